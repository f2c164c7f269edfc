/*
 * Stand-in for the GPKI library's signature, which can't be had: RSA PKCS#1 v1.5 signatures
 * with the hash named ("SHA1", "SHA256"), made and checked through the platform's providers.
 */
package com.gpki.gpkiapi.crypto;

import com.gpki.gpkiapi.exception.GpkiApiException;

public class Signature {
	private java.security.Signature sig;

	public void initVerify(PublicKey key, String hashAlgorithm) throws GpkiApiException {
		try {
			sig = java.security.Signature.getInstance(hashAlgorithm + "withRSA");
			sig.initVerify(key.key());
		} catch (Exception e) {
			throw new GpkiApiException(e.toString(), e);
		}
	}

	public void initSign(PrivateKey key, String hashAlgorithm) throws GpkiApiException {
		try {
			sig = java.security.Signature.getInstance(hashAlgorithm + "withRSA");
			sig.initSign(java.security.KeyFactory.getInstance("RSA")
					.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(key.getKey())));
		} catch (Exception e) {
			throw new GpkiApiException(e.toString(), e);
		}
	}

	public byte[] sign(byte[] data) throws GpkiApiException {
		try {
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new GpkiApiException(e.toString(), e);
		}
	}

	/** Throws when the signature does not match the data. */
	public void verify(byte[] data, byte[] signature) throws GpkiApiException {
		try {
			sig.update(data);
			if (!sig.verify(signature))
				throw new GpkiApiException("signature verification failed");
		} catch (GpkiApiException e) {
			throw e;
		} catch (Exception e) {
			throw new GpkiApiException(e.toString(), e);
		}
	}
}
