/*
 * Stand-in for the key management (KM) module's cipher base class, which can't be had: the SHA-1
 * digest, RSA wrapping under a certificate and unwrapping with a private key, and block-cipher
 * runs that the KM stores build on, done through the library's SG* classes.
 */
package com.ellazo.km;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

abstract class CipherFunctions {
	/** The stores' session cipher. */
	static final String STORE_CIPHER = "ARIA/CBC/PKCS5";

	byte[] getSHA1Digest(byte[] data) throws SGCryptoException {
		return new SGMessageDigest("SHA1").digest(data);
	}

	byte[] encryptRSA(SGCertificate cert, byte[] data) throws SGCryptoException {
		SGRsaCipher rsa = new SGRsaCipher();
		rsa.init(cert);
		return rsa.doFinal(data);
	}

	/** A wrong key or damaged data gives IllegalArgumentException. */
	byte[] decryptRSA(SGPrivateKey key, byte[] data) {
		try {
			SGRsaCipher rsa = new SGRsaCipher();
			rsa.init(key);
			return rsa.doFinal(data);
		} catch (SGCryptoException e) {
			throw new IllegalArgumentException("SystemKey Decryption Failure: " + e.getMessage());
		}
	}

	byte[] encrypt(SGBlockCipher cipher, byte[] data) throws SGCryptoException {
		return cipher.doFinal(data);
	}

	byte[] decrypt(SGBlockCipher cipher, byte[] data) throws SGCryptoException {
		return cipher.doFinal(data);
	}

	/**
	 * With the store cipher under the given key. A key without IV is the encoded key||IV form the
	 * stores wrap: its last block is the IV.
	 */
	byte[] decrypt(SGSecretKey key, byte[] data) throws SGCryptoException {
		SGBlockCipher cipher = new SGBlockCipher(STORE_CIPHER);
		if (key.getIv() == null)
			key = SGSecretKeyFactory.getInstance().generate(key.getKey(), 0, key.getKey().length - cipher.getBlockSize());
		cipher.init(SGBlockCipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
