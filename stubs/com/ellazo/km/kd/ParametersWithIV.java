/*
 * Stand-in for the key management (KM) module's key-derivation output, which can't be had: a
 * derived key with its IV (BouncyCastle's ParametersWithIV).
 */
package com.ellazo.km.kd;

public class ParametersWithIV extends org.bouncycastle.crypto.params.ParametersWithIV {
	public ParametersWithIV(KeyParameter key, byte[] iv, int ivOff, int ivLen) {
		super(key, iv, ivOff, ivLen);
	}
}
