/*
 * ECB, and the base of ModeCBC. coreUpdate collects input bytes in buf, and each time buf fills it
 * hands the block to block(), which ModeCBC overrides to add chaining. A trailing partial block
 * stays in buf, counted by bufCount, across calls, and needsPadding reports that the input must be
 * padded to whole blocks.
 */
package com.sg.welleza.api.crypto.pbe.mode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

/**
 * Electronic code book: each whole block on its own; a partial block waits for more input.
 */
class ModeECB extends Mode {
	protected final byte[] buf;

	ModeECB(BlockCipher cipher) {
		super(cipher);
		buf = new byte[CIPHER_BLOCK_SIZE];
	}

	byte[] coreGetIV() {
		return null;
	}

	int coreGetOutputSize(int size) {
		// Only whole blocks come out: with 5 bytes buffered, 30 more bytes and 16-byte blocks, (5
		// + 30) / 16 * 16 = 32.
		return (bufCount + size) / CIPHER_BLOCK_SIZE * CIPHER_BLOCK_SIZE;
	}

	AlgorithmParameterSpec coreGetParamSpec() {
		return null;
	}

	void coreInit(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.init(encrypt, key);
		// Setting up again drops any bytes buffered from earlier input.
		bufCount = 0;
	}

	/** Transforms one full block in buf into out at outOff. */
	protected void block(byte[] out, int outOff) {
		cipher.processBlock(buf, 0, out, outOff);
	}

	int coreUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		int written = 0;
		for (int i = 0; i < inputLen; i++) {
			buf[bufCount++] = input[inputOffset + i];
			if (bufCount == CIPHER_BLOCK_SIZE) {
				block(output, outputOffset + written);
				written += CIPHER_BLOCK_SIZE;
				bufCount = 0;
			}
		}
		return written;
	}

	public boolean needsPadding() {
		return true;
	}
}
