package com.ellazo.android.util.certcopy;

/**
 * A certificate-copy request failed (connection, URL or reply).
 */
public class ResponseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ResponseException(String msg) {
		super(msg);
	}
}
