/*
 * Stand-in for the key management (KM) module's key-derivation key parameter, which can't be had:
 * the raw bytes of a derived key (BouncyCastle's KeyParameter).
 */
package com.ellazo.km.kd;

public class KeyParameter extends org.bouncycastle.crypto.params.KeyParameter {
	public KeyParameter(byte[] key, int keyOff, int keyLen) {
		super(key, keyOff, keyLen);
	}
}
