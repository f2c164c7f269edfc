/*
 * Runs the block cipher directly with no chaining, IV or buffering: init only keys the cipher and
 * ignores ivps and random, and update hands its input straight to the cipher.
 */
package com.sg.welleza.api.crypto.pbe.mode;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

final class ModeNone extends Mode {
	ModeNone(BlockCipher cipher) {
		super(cipher);
	}

	@Override
	final byte[] coreGetIV() {
		// This mode has no IV or parameter spec, so both getters return null.
		return null;
	}

	@Override
	final int coreGetOutputSize(int size) {
		return size;
	}

	@Override
	final AlgorithmParameterSpec coreGetParamSpec() {
		return null;
	}

	@Override
	final void coreInit(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		cipher.init(encrypt, key);
	}

	@Override
	int coreUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		// Copies the input range to offset 0 of a new array for processBlock, then reports
		// inputLen as the number of bytes written.
		byte data[] = new byte[inputLen];
		System.arraycopy(input, inputOffset, data, 0, inputLen);
		cipher.processBlock(data, 0, output, outputOffset);
		return inputLen;
	}

	@Override
	public final boolean needsPadding() {
		return false;
	}
}
