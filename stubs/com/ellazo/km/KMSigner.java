/*
 * Stand-in for the key management (KM) module's signer, which can't be had: signs with a key
 * the module holds, here through java.security.Signature.
 */
package com.ellazo.km;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;

import java.security.PrivateKey;
import java.security.Signature;

public class KMSigner {
	private final String algorithm;
	private Signature signature;

	/** algorithm: a signature name such as SHA256withRSA. */
	public KMSigner(String algorithm) {
		this.algorithm = algorithm;
	}

	public void init(PrivateKey key, SGCertificate cert) throws SGCryptoException {
		try {
			signature = Signature.getInstance(algorithm);
			signature.initSign(key);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public byte[] sign(byte[] data) throws SGCryptoException {
		try {
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
