/*
 * Runs a block cipher in output feedback. The cipher only ever encrypts: it turns the IV into a
 * key stream one block at a time, and each data byte is XORed with the next stream byte.
 * Encrypting and decrypting are therefore the same operation. coreInit sets the IV and resets the
 * position; coreUpdate keeps both between calls.
 */
package com.sg.welleza.api.crypto.pbe.mode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

/**
 * Output feedback: a key stream from encrypting the IV again and again, XORed with the data.
 */
class ModeOFB extends Mode {
	private byte[] iv;
	private final byte[] stream;
	private int pos;

	ModeOFB(BlockCipher cipher) {
		super(cipher);
		stream = new byte[CIPHER_BLOCK_SIZE];
	}

	byte[] coreGetIV() {
		return iv;
	}

	int coreGetOutputSize(int size) {
		return size;
	}

	AlgorithmParameterSpec coreGetParamSpec() {
		return iv == null ? null : new IvParameterSpec(iv);
	}

	void coreInit(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		iv = ivOf(encrypt, ivps, "OFB");
		// Encrypt direction even when decrypting, because decryption must regenerate the same key
		// stream.
		cipher.init(true, key);
		System.arraycopy(iv, 0, stream, 0, Math.min(iv.length, CIPHER_BLOCK_SIZE));
		// Marking the stream as used up makes the first coreUpdate byte encrypt the IV before any
		// XOR.
		pos = CIPHER_BLOCK_SIZE;
	}

	int coreUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		for (int i = 0; i < inputLen; i++) {
			if (pos == CIPHER_BLOCK_SIZE) {
				// Encrypts in place, so each stream block is fed back as the input for the next.
				cipher.processBlock(stream, 0, stream, 0);
				pos = 0;
			}
			output[outputOffset + i] = (byte) (input[inputOffset + i] ^ stream[pos++]);
		}
		return inputLen;
	}

	public boolean needsPadding() {
		return false;
	}
}
