package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * Signs with a key held by the key management (KM) store: the store hands out the key as an
 * SGPrivateKey of type "KM", and signing goes through the same provider as NPKI keys.
 */
public class KMSignerWrapper extends NPKISigner {
	public KMSignerWrapper(String algorithm) {
		super(algorithm);
	}

	public void engineInit(SGPrivateKey privKey) throws SGCryptoException {
		if (privKey.getPrivateKey() == null)
			throw new SGCryptoException("invalid PrivateKey Object keyType: " + privKey.getKeyType());
		engineInit(privKey.getPrivateKey());
	}
}
