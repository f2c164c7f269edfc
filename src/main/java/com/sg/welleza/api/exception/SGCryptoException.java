/*
 * Signals cryptographic failures as an SGException subtype. Each constructor passes its arguments
 * unchanged to the SGException constructor of the same shape, so message lookup and cause handling
 * stay in SGException.
 */
package com.sg.welleza.api.exception;

/**
 * Raised by the CryptoException operations; the message comes from SGI18n by message id.
 */
public class SGCryptoException extends SGException {
	/**
	 * Fixed serial version for Java's serialization check.
	 */
	private static final long serialVersionUID = 1L;

	public SGCryptoException() {
		super();
	}

	public SGCryptoException(Exception e) {
		super(e);
	}

	public SGCryptoException(String messageId) {
		super(messageId);
	}

	public SGCryptoException(String messageId, Exception originalException) {
		super(messageId, originalException);
	}

	public SGCryptoException(String messageId, Object[] exArgs) {
		super(messageId, exArgs);
	}

	public SGCryptoException(String messageId, Object[] exArgs, Exception originalException) {
		super(messageId, exArgs, originalException);
	}
}
