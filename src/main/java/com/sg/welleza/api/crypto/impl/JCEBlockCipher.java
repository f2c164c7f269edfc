/*
 * Wraps one javax.crypto Cipher for SGBlockCipher. The constructor picks the provider, engineInit
 * sets key and IV, and the update and doFinal calls pass straight through, with cipher failures
 * turned into SGCryptoException. The Cipher is created once and set up again by each engineInit.
 */
package com.sg.welleza.api.crypto.impl;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;

/**
 * A block cipher ("SEED/CBC/PKCS5Padding", ...) from the registered providers, the
 * "ZenveTia_advance" provider first.
 */
public class JCEBlockCipher implements SGBlockCipher.SPI {
	private final String algorithm;
	private final Cipher cipher;

	/** Fails when no provider has the algorithm. */
	public JCEBlockCipher(String algorithm) throws Exception {
		this.algorithm = algorithm;
		Cipher c;
		// Any failure with the named provider, such as it not being registered, falls back to the
		// default provider search; only a failure there too leaves the constructor.
		try {
			c = Cipher.getInstance(algorithm, "ZenveTia_advance");
		} catch (Exception e) {
			c = Cipher.getInstance(algorithm);
		}
		cipher = c;
	}

	public void engineInit(int mode, SGSecretKey key) throws SGCryptoException {
		// The key algorithm is the transformation's first part, e.g. "SEED" from
		// "SEED/CBC/PKCS5Padding".
		String alg = algorithm.split("/")[0];
		try {
			// An IV is passed only when the key has one and the mode is not ECB, so
			// "SEED/ECB/PKCS5Padding" with an IV is set up with the key alone.
			if (key.getIv() != null && algorithm.toUpperCase().indexOf("/ECB") < 0)
				cipher.init(mode, new SecretKeySpec(key.getKey(), alg), new IvParameterSpec(key.getIv()));
			else
				cipher.init(mode, new SecretKeySpec(key.getKey(), alg));
		} catch (Exception e) {
			throw new SGCryptoException("sg.common.invalidKey", e);
		}
	}

	public byte[] engineUpdate(byte[] in) {
		return engineUpdate(in, 0, in.length);
	}

	public byte[] engineUpdate(byte[] in, int inOffset, int inLength) {
		byte[] out = cipher.update(in, inOffset, inLength);
		// Cipher.update returns null when it produces no output, so callers get an empty array
		// instead.
		return out == null ? new byte[0] : out;
	}

	public byte[] engineDoFinal(byte[] in) throws SGCryptoException {
		return in == null ? engineDoFinal() : engineDoFinal(in, 0, in.length);
	}

	public byte[] engineDoFinal(byte[] in, int inOffset, int inLength) throws SGCryptoException {
		try {
			return cipher.doFinal(in, inOffset, inLength);
		} catch (Exception e) {
			throw new SGCryptoException("sg.crypto.blockCipherFail", e);
		}
	}

	public byte[] engineDoFinal() throws SGCryptoException {
		try {
			return cipher.doFinal();
		} catch (Exception e) {
			throw new SGCryptoException("sg.crypto.blockCipherFail", e);
		}
	}

	public void reset() {
		try {
			// Finishing the operation returns the Cipher to the state of its last init; its output
			// and any padding error are thrown away.
			cipher.doFinal();
		} catch (Exception e) {
			// nothing left to reset
		}
	}

	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	public int getOutputSize(int inputLength) {
		return cipher.getOutputSize(inputLength);
	}

	public byte[] getIV() {
		return cipher.getIV();
	}
}
