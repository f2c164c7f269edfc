/*
 * Gathers all data fed to engineUpdate in a byte buffer and signs it in a single GPKI
 * Signature.sign call, which takes the whole message at once. The algorithm name becomes the GPKI
 * identifier through GPKISignVerifier.parseAlgorithm. engineInit must come before engineSign,
 * since sign stays null until then.
 */
package com.sg.welleza.api.crypto.impl;

import com.gpki.gpkiapi.crypto.Signature;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.sg.welleza.api.crypto.SignerSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.GPKIPrivateKey;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;

/**
 * Signs with a GPKI key through the GPKI library (SGSigner loads it by name for "GPKI" keys); the
 * data is gathered and signed at once, as GPKISignVerifier verifies it.
 */
public class GPKISigner extends SignerSPI
{
	private Signature sign = null;

	private String algorithm = "SHA1withRSA";

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public GPKISigner(String algorithm)
	{
		this.algorithm = algorithm;
	}

	public void engineInit(SGPrivateKey privKey) throws SGCryptoException
	{
		try {
			sign = new Signature();
			// Only a GPKIPrivateKey fits this cast; any other SGPrivateKey fails with a
			// ClassCastException. Resetting the buffer makes a new init start from empty data.
			sign.initSign(((GPKIPrivateKey) privKey).getPrivateKey(), GPKISignVerifier.parseAlgorithm(algorithm));
			buffer.reset();
		} catch (GpkiApiException ge) {
			throw new SGCryptoException(ge);
		}
	}

	public void engineInit(SGPrivateKey privKey, SGCertificate cert) throws SGCryptoException
	{
		engineInit(privKey);
	}

	public void engineInit(PrivateKey privateKey)
	{
		throw new IllegalStateException("not supported with GPKI");
	}

	public void engineUpdate(byte[] input)
	{
		if (input != null)
			buffer.write(input, 0, input.length);
	}

	public void engineUpdate(byte[] input, int offset, int len)
	{
		buffer.write(input, offset, len);
	}

	/**
	 * Nothing to finish here, because engineSign does all the work on the gathered buffer.
	 */
	public void engineDoFinal()
	{
	}

	public void engineReset()
	{
		buffer.reset();
	}

	public byte[] engineSign() throws SGCryptoException
	{
		try {
			return sign.sign(buffer.toByteArray());
		} catch (GpkiApiException ge) {
			throw new SGCryptoException(ge);
		} finally {
			// The buffer is emptied whether signing succeeds or fails, so the next message starts
			// from empty data without an engineReset call.
			buffer.reset();
		}
	}
}
