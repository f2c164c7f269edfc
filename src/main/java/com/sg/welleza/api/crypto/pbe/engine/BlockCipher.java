package com.sg.welleza.api.crypto.pbe.engine;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * A block cipher for the modes of com.sg.welleza.api.crypto.pbe.mode: its name, block size, key
 * set-up and one-block transformation.
 */
public abstract class BlockCipher {
	/** "SEED", "ARIA", "DES", ... */
	public final String algorithm;
	private final int blockSize;

	protected BlockCipher(String algorithm, int blockSize) {
		this.algorithm = algorithm;
		this.blockSize = blockSize;
	}

	public int getBlockSize() {
		return blockSize;
	}

	/** Sets the key for encryption (true) or decryption (false). */
	public abstract void init(boolean encrypt, Key key) throws InvalidKeyException;

	/** Transforms one block of in at inOff into out at outOff. */
	public abstract void processBlock(byte[] in, int inOff, byte[] out, int outOff);
}
