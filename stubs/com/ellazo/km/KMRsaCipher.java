/*
 * Stand-in for the key management (KM) module's RSA cipher, which can't be had: decrypts
 * (PKCS#1 v1.5) with a key the module holds, here through javax.crypto.Cipher.
 */
package com.ellazo.km;

import com.sg.welleza.api.exception.SGCryptoException;

import java.security.PrivateKey;

import javax.crypto.Cipher;

public class KMRsaCipher {
	private Cipher cipher;

	public void init(PrivateKey key) throws SGCryptoException {
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		try {
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
