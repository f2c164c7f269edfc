/*
 * Signals certificate failures as an SGException subtype. Each constructor hands its arguments
 * unchanged to the SGException constructor of the same shape, so message lookup and cause handling
 * stay in SGException.
 */
package com.sg.welleza.api.exception;

/**
 * Raised by the CertificateException operations; the message comes from SGI18n by message id.
 */
public class SGCertificateException extends SGException {
	/**
	 * Fixed serial version for Java's serialization check.
	 */
	private static final long serialVersionUID = 1L;

	public SGCertificateException() {
		super();
	}

	public SGCertificateException(Exception e) {
		super(e);
	}

	public SGCertificateException(String messageId) {
		super(messageId);
	}

	public SGCertificateException(String messageId, Exception originalException) {
		super(messageId, originalException);
	}

	public SGCertificateException(String messageId, Object[] exArgs) {
		super(messageId, exArgs);
	}

	public SGCertificateException(String messageId, Object[] exArgs, Exception originalException) {
		super(messageId, exArgs, originalException);
	}
}
