/*
 * Stand-in for the key management (KM) module's block cipher, which can't be had: it opens the
 * KM secret key through the store that KMInit opened and runs the library's SGBlockCipher with it.
 */
package com.ellazo.km;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.exception.SGCryptoException;

public class KMBlockCipher {
	private final SGBlockCipher cipher;

	public KMBlockCipher(String algorithm) {
		cipher = new SGBlockCipher(algorithm);
	}

	public void init(int mode, KMSecretKey key) throws SGCryptoException {
		cipher.init(mode, KMInit.store().transform(key));
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		return cipher.doFinal(data);
	}
}
