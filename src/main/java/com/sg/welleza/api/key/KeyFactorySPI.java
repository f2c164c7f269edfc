package com.sg.welleza.api.key;

import java.security.Key;
import java.security.spec.KeySpec;

import com.sg.welleza.api.exception.SGCryptoException;

/**
 * A kind of private key (NPKI, GPKI, HSM) as SGKeyFactory builds it.
 */
public interface KeyFactorySPI {
	SGPrivateKey engineGeneratePrivate(KeySpec keySpec) throws SGCryptoException;

	KeySpec engineGetKeySpec(Key key, Class keySpec) throws SGCryptoException;
}
