/*
 * CBC on top of ModeECB's block buffering: ModeECB gathers input into buf and calls block for each
 * full one, and this override adds the chaining, keeping the last ciphertext block in chain.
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
 * Cipher block chaining: each block is XORed with the previous ciphertext block (the IV first).
 * Encryption without an IV makes a random one.
 */
class ModeCBC extends ModeECB {
	private byte[] iv;
	private final byte[] chain;

	ModeCBC(BlockCipher cipher) {
		super(cipher);
		chain = new byte[CIPHER_BLOCK_SIZE];
	}

	byte[] coreGetIV() {
		return iv;
	}

	AlgorithmParameterSpec coreGetParamSpec() {
		return iv == null ? null : new IvParameterSpec(iv);
	}

	void coreInit(boolean encrypt, Key key, AlgorithmParameterSpec ivps, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		// ivOf, from Mode, gives the IV for this direction; it must be exactly one block long, and
		// chain starts as a copy of it.
		iv = ivOf(encrypt, ivps, "CBC");
		if (iv.length != CIPHER_BLOCK_SIZE)
			throw new InvalidAlgorithmParameterException("IV must be " + CIPHER_BLOCK_SIZE + " bytes");
		System.arraycopy(iv, 0, chain, 0, CIPHER_BLOCK_SIZE);
		super.coreInit(encrypt, key, ivps, random);
	}

	protected void block(byte[] out, int outOff) {
		if (forEncryption) {
			for (int i = 0; i < CIPHER_BLOCK_SIZE; i++)
				buf[i] ^= chain[i];
			cipher.processBlock(buf, 0, out, outOff);
			// The ciphertext block just written becomes the chain value for the next block.
			System.arraycopy(out, outOff, chain, 0, CIPHER_BLOCK_SIZE);
		} else {
			// Decryption computes plaintext = D(ciphertext) XOR previous ciphertext; the incoming
			// block is kept in c so it can become the chain value for the next block.
			byte[] c = buf.clone();
			cipher.processBlock(buf, 0, out, outOff);
			for (int i = 0; i < CIPHER_BLOCK_SIZE; i++)
				out[outOff + i] ^= chain[i];
			System.arraycopy(c, 0, chain, 0, CIPHER_BLOCK_SIZE);
		}
	}
}
