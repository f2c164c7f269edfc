/*
 * Symmetric encryption front end over a pluggable engine. Construction fixes the algorithm, taken
 * from CryptoConfig when one exists or the built-in default otherwise, and picks the engine.
 * Callers then call init with a mode and key, feed data through update, and finish with doFinal.
 * The static encrypt and decrypt helpers do all of that in one call with a fresh default-algorithm
 * instance.
 */
package com.sg.welleza.api.crypto;

import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.km.KMSecretKey;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.impl.JCEBlockCipher;
import com.sg.welleza.api.crypto.impl.PbeBlockCipher;
import com.sg.welleza.api.exception.SGCryptoException;

public class SGBlockCipher {

	private static Logger log = LoggerFactory.getInstance().getLogger(SGBlockCipher.class);

	public final static int ENCRYPT_MODE = 1;
	public final static int DECRYPT_MODE = 2;

	protected String algorithm = "SEED/CBC/PKCS5";
	protected SPI cipher = null;
	protected int blockSize = 0;

	public SGBlockCipher() {
		if (CryptoConfig.getInstance() != null)
			algorithm = CryptoConfig.getInstance().getCryptoInfo().getEncryptionAlg().getName();

		initBlockSize();
	}

	public SGBlockCipher(String algorithm) {
		this.algorithm = algorithm;
		initBlockSize();
	}

	private void initBlockSize() {
		try {
			// Any exception while building the JCE engine makes the PBE engine handle the same
			// algorithm name instead.
			cipher = new JCEBlockCipher(algorithm);
		} catch (Exception e) {
			cipher = new PbeBlockCipher(algorithm);
		}
		// KICA에 정의되어 있지 않은 Cipher에 대해서는 동작되지 않도록 한다.
		blockSize = cipher.getBlockSize();
	}

	public void init(int mode, SGSecretKey key) throws SGCryptoException {
		cipher.engineInit(mode, key);
	}

	// KM keys are accepted but not used; this does nothing
	public void init(int mode, KMSecretKey key) throws SGCryptoException {
	}

	public byte[] update(byte[] data) throws SGCryptoException {
		// A null array fails here with NullPointerException, since its length is read before
		// anything is forwarded.
		return update(data, 0, data.length);
	}

	public byte[] update(byte[] data, int offset, int length) throws SGCryptoException {
		byte[] ostemp = cipher.engineUpdate(data, offset, length);
		// Lengths are logged only at debug level, so the string building is skipped otherwise.
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("Data Length : ").append(data.length)
					.toString());
			log.debug(new StringBuffer("blockCipherData Length : ").append(
					ostemp.length).toString());
		}
		return ostemp;
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		return doFinal(data, 0, data.length);
	}

	public byte[] doFinal(byte[] data, int offset, int length)
			throws SGCryptoException {
		return cipher.engineDoFinal(data, offset, length);
	}

	public byte[] doFinal() throws SGCryptoException {
		return cipher.engineDoFinal();
	}

	/**
	 * Resets by driving the engine through a final step with null input, discarding both the
	 * output and any exception.
	 */
	public void reset() {
		try {
			if (cipher != null)
				cipher.engineDoFinal(null);
		} catch (Exception e) {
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

	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Each call builds a new instance from the current configuration, so data encrypted here
	 * decrypts with decrypt only while the configured algorithm stays the same.
	 */
	public static byte[] encrypt(byte[] data, SGSecretKey key) throws SGCryptoException {
		SGBlockCipher blockCipher = new SGBlockCipher();
		blockCipher.init(ENCRYPT_MODE, key);
		return blockCipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, SGSecretKey key)
			throws SGCryptoException {
		SGBlockCipher blockCipher = new SGBlockCipher();
		blockCipher.init(DECRYPT_MODE, key);
		return blockCipher.doFinal(data);
	}

	/**
	 * Engine contract the wrapper forwards to; JCEBlockCipher and PbeBlockCipher are the two
	 * implementations the constructor chooses between.
	 */
	public static interface SPI {
		void engineInit(int mode, SGSecretKey key) throws SGCryptoException;
		byte[] engineUpdate(byte[] in);
		byte[] engineUpdate(byte[] in, int inOffset, int inLength);
		byte[] engineDoFinal(byte[] in) throws SGCryptoException;
		byte[] engineDoFinal(byte[] in, int inOffset, int inLength) throws SGCryptoException;
		byte[] engineDoFinal() throws SGCryptoException;
		void reset();
		int getBlockSize();
		int getOutputSize(int inputLength);
		byte[] getIV();
	}
}
