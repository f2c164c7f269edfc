/*
 * Stand-in for the GPKI library's private key, which can't be had: an opened RSA key with the
 * VID random value kept in its key file.
 */
package com.gpki.gpkiapi.crypto;

import com.gpki.gpkiapi.exception.GpkiApiException;

public class PrivateKey implements java.security.PrivateKey {
	private static final long serialVersionUID = 1L;
	private final java.security.PrivateKey key;
	private final byte[] random;

	public PrivateKey(java.security.PrivateKey key, byte[] random) {
		this.key = key;
		this.random = random;
	}

	/** The key's PKCS#8 encoding. */
	public byte[] getKey() {
		return key.getEncoded();
	}

	public byte[] getRandomForVID() throws GpkiApiException {
		if (random == null)
			throw new GpkiApiException("no VID random in key");
		return random;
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
