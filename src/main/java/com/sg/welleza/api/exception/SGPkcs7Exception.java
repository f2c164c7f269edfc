/*
 * Signals PKCS#7 failures as an SGException subtype. Each constructor passes its arguments
 * unchanged to the SGException constructor of the same shape, so message lookup and cause handling
 * stay in SGException.
 */
package com.sg.welleza.api.exception;

/**
 * Raised by the Pkcs7Exception operations; the message comes from SGI18n by message id.
 */
public class SGPkcs7Exception extends SGException {
	/**
	 * Fixed serial version for Java's serialization check.
	 */
	private static final long serialVersionUID = 1L;

	public SGPkcs7Exception() {
		super();
	}

	public SGPkcs7Exception(Exception e) {
		super(e);
	}

	public SGPkcs7Exception(String messageId) {
		super(messageId);
	}

	public SGPkcs7Exception(String messageId, Exception originalException) {
		super(messageId, originalException);
	}

	public SGPkcs7Exception(String messageId, Object[] exArgs) {
		super(messageId, exArgs);
	}

	public SGPkcs7Exception(String messageId, Object[] exArgs, Exception originalException) {
		super(messageId, exArgs, originalException);
	}
}
