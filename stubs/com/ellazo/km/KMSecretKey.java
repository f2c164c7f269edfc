/*
 * Stand-in for the key management (KM) module's secret key, which can't be had: a symmetric key
 * as the KM store keeps it, its bytes encrypted by the store, with its IV and the plain key's
 * length.
 */
package com.ellazo.km;

public class KMSecretKey {
	private final byte[] encoded;
	private final byte[] iv;
	private final int keyLength;

	public KMSecretKey(byte[] encoded, byte[] iv, int keyLength) {
		this.encoded = encoded;
		this.iv = iv;
		this.keyLength = keyLength;
	}

	public byte[] getEncoded() {
		return encoded;
	}

	public byte[] getIv() {
		return iv;
	}

	public int getKeyLength() {
		return keyLength;
	}
}
