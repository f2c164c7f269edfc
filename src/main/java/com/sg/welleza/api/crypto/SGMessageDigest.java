/*
 * Hashes bytes with one MessageDigest per instance. Data accumulates through update until a digest
 * call returns the hash, after which the JCA digest starts over. digestData does the whole job in
 * one call with the default algorithm.
 */
package com.sg.welleza.api.crypto;

import com.ellazo.crypto.config.CryptoConfig;
import com.sg.welleza.api.exception.SGCryptoException;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import java.security.MessageDigest;

/**
 * Wraps the zenvetia MessageDigest from the "ZenveTia_advance" provider. The default algorithm is
 * the configured one, or SHA1 when there is no configuration.
 */
public class SGMessageDigest {

	byte[] data = null;
	String algorithm = "SHA1";
	private MessageDigest md = null;

	public SGMessageDigest() throws SGCryptoException {
		if (CryptoConfig.getInstance() != null)
			algorithm = CryptoConfig.getInstance().getCryptoInfo().getMessageDigestAlg().getName();
		
		initAlgorithm(algorithm);
	}

	public SGMessageDigest(String algorithm) throws SGCryptoException {
		initAlgorithm(algorithm);
	}

	private void initAlgorithm(String algorithm) throws SGCryptoException {
		this.algorithm = algorithm;
		try {
			md = MessageDigest.getInstance(this.algorithm,
					"ZenveTia_advance");
		} catch (NoSuchAlgorithmException nsae) {
			Object args[] = {this.algorithm};
			throw new SGCryptoException("sg.cipher.invalidAlgorithm", args,
					nsae);
		} catch (NoSuchProviderException nspe) {
			throw new SGCryptoException("sg.common.noSuchPadding", nspe);
		}
	}

	public void update(byte[] input) {
		update(input, 0, input.length);
	}

	public void update(byte[] input, int offset, int len) {
		md.update(input, offset, len);
	}

	public byte[] digest() {
		return md.digest();
	}

	public byte[] digest(byte[] input) {
		// Only this overload checks for null; the offset form passes input straight to update.
		if (input == null) {
			throw new IllegalArgumentException("Input data is null.");
		}
		return digest(input, 0, input.length);
	}

	/**
	 * Appends to anything already passed to update, so update(a) followed by digest(b) returns the
	 * hash of a then b.
	 */
	public byte[] digest(byte[] input, int offset, int len) {
		update(input, offset, len);
		return md.digest();
	}

	/**
	 * Clears only the stored fields and leaves the digest state as it is, so getAlgorithm returns
	 * null afterwards.
	 */
	public void doFinal() {
		data = null;
		algorithm = null;
	}

	public void reset() {
		md.reset();
	}

	public int getDigestLength() {
		return md.getDigestLength();
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public static byte[] digestData(byte[] input) throws SGCryptoException {
		SGMessageDigest smd = new SGMessageDigest();
		smd.update(input);
		return smd.digest();
	}
}
