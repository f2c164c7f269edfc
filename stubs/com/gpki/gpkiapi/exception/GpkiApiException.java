/*
 * Stand-in for the GPKI (government PKI) library's exception; the library can't be had. Unchecked, as its
 * callers throw it from methods that declare nothing.
 */
package com.gpki.gpkiapi.exception;

public class GpkiApiException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GpkiApiException(String msg) {
		super(msg);
	}

	public GpkiApiException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
