package com.sg.welleza.api.crypto.pbe.mode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

import com.sg.welleza.api.crypto.pbe.engine.BlockCipher;

/**
 * Cipher feedback over segments of segmentBits (a whole block by default): the register of past
 * ciphertext is encrypted ("cranked") whenever needCrank says so, and its bytes are XORed with
 * the data.
 */
class ModeCFB extends Mode {
	private final int segment;
	private byte[] iv;
	private final byte[] register;
	private final byte[] stream;
	private int pos;
	/** Data bytes processed since init. */
	protected long byteCount;

	ModeCFB(BlockCipher cipher) {
		this(cipher, cipher.getBlockSize() * 8);
	}

	ModeCFB(BlockCipher cipher, int segmentBits) {
		super(cipher);
		if (segmentBits % 8 != 0 || segmentBits <= 0 || segmentBits > CIPHER_BLOCK_SIZE * 8)
			throw new IllegalArgumentException("CFB segment must be whole bytes up to a block: " + segmentBits);
		segment = segmentBits / 8;
		register = new byte[CIPHER_BLOCK_SIZE];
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
		iv = ivOf(encrypt, ivps, "CFB");
		cipher.init(true, key);
		System.arraycopy(iv, 0, register, 0, Math.min(iv.length, CIPHER_BLOCK_SIZE));
		byteCount = 0;
		pos = 0;
	}

	/** Whether the register is encrypted before the next byte: at every segment start. */
	protected boolean needCrank() {
		return byteCount % segment == 0;
	}

	int coreUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		for (int i = 0; i < inputLen; i++) {
			if (needCrank()) {
				cipher.processBlock(register, 0, stream, 0);
				pos = 0;
			}
			byte in = input[inputOffset + i];
			byte out = (byte) (in ^ stream[pos++ % CIPHER_BLOCK_SIZE]);
			byte c = forEncryption ? out : in;
			System.arraycopy(register, 1, register, 0, CIPHER_BLOCK_SIZE - 1);
			register[CIPHER_BLOCK_SIZE - 1] = c;
			output[outputOffset + i] = out;
			byteCount++;
		}
		return inputLen;
	}

	public boolean needsPadding() {
		return false;
	}
}
