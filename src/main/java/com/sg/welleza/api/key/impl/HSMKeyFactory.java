/*
 * Converts HSMPrivateKeySpec into HSM key handles and back again. No key material passes through,
 * only usage, alias, password and module config. Any other spec or key type is rejected with
 * SGCryptoException.
 */
package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.KeyFactorySPI;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.spec.HSMPrivateKeySpec;

import java.security.Key;
import java.security.spec.KeySpec;

public class HSMKeyFactory implements KeyFactorySPI {

	
	@Override
	public SGPrivateKey engineGeneratePrivate(KeySpec keySpec)
			throws SGCryptoException {
		// A null keySpec fails this test and then throws NullPointerException at toString, not
		// SGCryptoException.
		if(!(keySpec instanceof HSMPrivateKeySpec)) {
			throw new SGCryptoException((new StringBuffer("KeySpec is invalided: ")).append(keySpec.toString()).toString());
		}
		
		HSMPrivateKeySpec spec = (HSMPrivateKeySpec)keySpec;
		// The four-argument constructor is used, so the new key's getIsEncPassword reports false.
		return new HSMPrivateKey(spec.getKeyUsage(), spec.getAlias(), spec.getPassword(), spec.getModuleConfig());
	}

	@Override
	public KeySpec engineGetKeySpec(Key keyStore, Class keySpec)
			throws SGCryptoException {
		if(keyStore instanceof HSMPrivateKey) {
			HSMPrivateKey hsmKey = (HSMPrivateKey)keyStore;
			return new HSMPrivateKeySpec(hsmKey.getUseType(), hsmKey.getAlias(), hsmKey.getPassword(), hsmKey.getModuleConfig());
		} else {
			throw new SGCryptoException( (new StringBuffer("not PrivateKeyImpl: ")).append(keyStore.toString()).toString() );
		}
		
	}
}
