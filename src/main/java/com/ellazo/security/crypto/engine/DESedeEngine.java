package com.ellazo.security.crypto.engine;

/**
 * DESede as a BlockCipher (BouncyCastle's engine).
 */
public class DESedeEngine extends BlockCipher {
	public DESedeEngine() {
		super(new org.bouncycastle.crypto.engines.DESedeEngine());
	}
}
