package com.ellazo.securekeypad.main;

/**
 * Keypad input could not be encrypted or decrypted.
 */
public class KeyDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public KeyDataException(String msg) {
		super(msg);
	}

	public KeyDataException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
