package com.ellazo.security.crypto.engine;

/**
 * DES as a BlockCipher (BouncyCastle's engine).
 */
public class DESEngine extends BlockCipher {
	public DESEngine() {
		super(new org.bouncycastle.crypto.engines.DESEngine());
	}
}
