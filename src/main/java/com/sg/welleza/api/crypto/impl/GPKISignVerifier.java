/*
 * Checks signatures with the GPKI library. engineInit takes the public key from a GPKICertificate
 * and sets up a verifying Signature. engineUpdate calls gather the data in an in-memory buffer,
 * and engineVerify passes the whole buffer and the signature to the library in one call. The
 * buffer is state shared between updates and verify. It is cleared after each verify, whether it
 * succeeds or fails, and by engineReset.
 */
package com.sg.welleza.api.crypto.impl;

import com.gpki.gpkiapi.crypto.PublicKey;
import com.gpki.gpkiapi.crypto.Signature;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SignVerifierSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.GPKICertificate;
import com.sg.welleza.common.util.Base64;

import java.io.ByteArrayOutputStream;

public class GPKISignVerifier extends SignVerifierSPI
{
	private static Logger log = LoggerFactory.getInstance().getLogger(
			GPKISignVerifier.class);

	private Signature sign = null;

	private String algorithm = "SHA1withRSA";

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();	

	public GPKISignVerifier(String algorithm)
	{
		this.algorithm = algorithm;
	}

	public void engineInit(SGCertificate cert) throws SGException
	{
		try {
			PublicKey publicKey = ((GPKICertificate)cert).getPublicKey();
			sign = new Signature();
			sign.initVerify(publicKey, parseAlgorithm(algorithm));
			// A fresh buffer on each init drops any data left over from an earlier use of this
			// verifier.
			buffer = new ByteArrayOutputStream();
		} catch (GpkiApiException ge) {
			throw new SGCryptoException(ge);
		}
	}

	/**
	 * Maps a JCA-style name to a GPKI digest name by substring, testing HAS160, then SHA1, then
	 * SHA256. For example, " sha256withrsa " is trimmed and uppercased to SHA256WITHRSA, which
	 * matches only the last test. Any other name throws IllegalArgumentException.
	 */
	static String parseAlgorithm(String algorithm)
	{
		String upperAlgorithm = algorithm.trim().toUpperCase();

		if (upperAlgorithm.indexOf("HAS160") >= 0) {
			return "HAS160";
		} else if (upperAlgorithm.indexOf("SHA1") >= 0) {
			return "SHA1";
		} else if (upperAlgorithm.indexOf("SHA256") >= 0) {
			return "SHA256";
		} else {
			throw new IllegalArgumentException("not supported algorithm: " + algorithm);
		}
	}
		
    public void engineInit(java.security.PublicKey publicKey)
    {
    	throw new IllegalStateException("not supported with GPKI");
	}

	/**
	 * ZENVETIA signVerifier API (update)
	 * 
	 * @param sourceData
	 *            전자서명을 수행되어질 원문 Data
	 */
	public void engineUpdate(byte[] sourceData)
	{
		if (sourceData == null) {
			return;
		}

		engineUpdate(sourceData, 0, sourceData.length);
	}

	/**
	 * ZENVETIA signVerifier API (update)
	 * 
	 * @param sourceData
	 *            전자서명을 수행되어질 원문 Data
	 * @param offset
	 *            Starting offset in the byte array
	 * @param len
	 *            Length of the input slice
	 */
	public void engineUpdate(byte[] sourceData, int offset, int len)
	{
		// DEBUG
		if (log.isDebugEnabled())
			log.debug("Data Length : " + len);

		buffer.write(sourceData, offset, len);
	}

	public boolean engineVerify(byte[] signedData) throws SGException
	{
		try {
			// A mismatch shows up only as a GpkiApiException, which becomes an SGException, so
			// engineVerify returns true or throws and never returns false.
			sign.verify(buffer.toByteArray(), signedData);
			buffer.reset();
		} catch (GpkiApiException ge) {
			buffer.reset();
			throw new SGException("sg.verifier.failVerify", ge);
		}

		if (log.isDebugEnabled()) {
			log.debug("signedData : " + Base64.encode(signedData));
			log.debug("isVerified : " + true);
		}

		return true;
	}
	
	public void engineReset()
	{
		buffer.reset();
	}
}
