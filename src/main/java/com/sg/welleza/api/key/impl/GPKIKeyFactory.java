/*
 * Converts key specs into GPKI private keys and converts those keys back into specs.
 * engineGeneratePrivate chooses a path from the spec's runtime type. A PrivateKeySpec goes to the
 * typed overload, a GPKIPrivateKeySpec becomes a GPKIPrivateKey built from its bytes, usage and
 * password, and any other spec is rejected. engineGetKeySpec reverses this, and only for
 * GPKIPrivateKey.
 */
package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.KeyFactorySPI;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.spec.GPKIPrivateKeySpec;
import com.sg.welleza.api.key.spec.PrivateKeySpec;

import java.security.Key;
import java.security.spec.KeySpec;

public class GPKIKeyFactory implements KeyFactorySPI {

	public GPKIKeyFactory() {
	}

	@Override
	public SGPrivateKey engineGeneratePrivate(KeySpec keySpec)
			throws SGCryptoException {
		// The PrivateKeySpec test runs first, so a spec that matches both types takes the overload
		// path.
		if (keySpec instanceof PrivateKeySpec)
			return engineGeneratePrivate((PrivateKeySpec) keySpec);
		if (keySpec instanceof GPKIPrivateKeySpec) {
			GPKIPrivateKeySpec spec = (GPKIPrivateKeySpec) keySpec;
			return new GPKIPrivateKey(spec.getKeyBytes(), spec.getKeyUsage(), spec.getPassword());
		} else {
			// A null keySpec passes neither instanceof test and reaches toString here, so it ends
			// in NullPointerException rather than SGCryptoException.
			throw new SGCryptoException((new StringBuffer("KeySpec is invalided: ")).append(keySpec.toString()).toString());
		}
	}

	@Override
	public KeySpec engineGetKeySpec(Key privateKey, Class keySpecClass)
			throws SGCryptoException {
		if (privateKey instanceof GPKIPrivateKey) {
			GPKIPrivateKey pKey = (GPKIPrivateKey) privateKey;
			// The spec carries the key's getEncoded bytes, which are the still-encrypted DER
			// input, so passing it back through engineGeneratePrivate decrypts the key again.
			return new GPKIPrivateKeySpec(pKey.getUseType(), pKey.getEncoded(), pKey.getPassword());
		} else {
			throw new SGCryptoException((new StringBuffer("not PrivateKeyImpl: ")).append(privateKey.toString()).toString());
		}
	}
	
	public SGPrivateKey engineGeneratePrivate(PrivateKeySpec keySpec) {
		return new GPKIPrivateKey(keySpec.getKeyBytes(), keySpec.getKeyUsage(), keySpec.getPassword());
	}

}
