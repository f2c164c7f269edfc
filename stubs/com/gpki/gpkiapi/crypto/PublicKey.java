/*
 * Stand-in for the GPKI library's public key, which can't be had: an RSA public key of a GPKI
 * certificate.
 */
package com.gpki.gpkiapi.crypto;

public class PublicKey implements java.security.PublicKey {
	private static final long serialVersionUID = 1L;
	private final java.security.PublicKey key;

	public PublicKey(java.security.PublicKey key) {
		this.key = key;
	}

	java.security.PublicKey key() {
		return key;
	}

	public String getAlgorithm() {
		return key.getAlgorithm();
	}

	public String getFormat() {
		return key.getFormat();
	}

	public byte[] getEncoded() {
		return key.getEncoded();
	}
}
