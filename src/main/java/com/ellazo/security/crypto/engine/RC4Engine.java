package com.ellazo.security.crypto.engine;

/**
 * RC4, a stream cipher, as a BlockCipher (BouncyCastle's engine).
 */
public class RC4Engine extends BlockCipher {
	public RC4Engine() {
		super(new org.bouncycastle.crypto.engines.RC4Engine());
	}
}
