package com.ellazo.security.certpath.exception;

/**
 * The certificate store a collector was asked to use can't be had.
 */
public class NoSuchStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchStoreException(String msg) {
		super(msg);
	}
}
