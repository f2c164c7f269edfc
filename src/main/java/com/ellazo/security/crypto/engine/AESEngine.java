package com.ellazo.security.crypto.engine;

/**
 * AES as a BlockCipher (BouncyCastle's engine).
 */
public class AESEngine extends BlockCipher {
	public AESEngine() {
		super(new org.bouncycastle.crypto.engines.AESEngine());
	}
}
