/*
 * Signals key store failures as an SGException subtype. Each constructor passes its arguments
 * unchanged to the SGException constructor of the same shape, so message lookup and cause handling
 * stay in SGException.
 */
package com.sg.welleza.api.exception;

/**
 * Raised by the KeyStoreException operations; the message comes from SGI18n by message id.
 */
public class SGKeyStoreException extends SGException {
	/**
	 * Fixed serial version for Java's serialization check.
	 */
	private static final long serialVersionUID = 1L;

	public SGKeyStoreException() {
		super();
	}

	public SGKeyStoreException(Exception e) {
		super(e);
	}

	public SGKeyStoreException(String messageId) {
		super(messageId);
	}

	public SGKeyStoreException(String messageId, Exception originalException) {
		super(messageId, originalException);
	}

	public SGKeyStoreException(String messageId, Object[] exArgs) {
		super(messageId, exArgs);
	}

	public SGKeyStoreException(String messageId, Object[] exArgs, Exception originalException) {
		super(messageId, exArgs, originalException);
	}
}
