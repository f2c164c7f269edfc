package com.ellazo.security.crypto.engine;

/**
 * RC2 as a BlockCipher (BouncyCastle's engine).
 */
public class RC2Engine extends BlockCipher {
	public RC2Engine() {
		super(new org.bouncycastle.crypto.engines.RC2Engine());
	}
}
