package com.ellazo.ucpid.asn1.contentinfo;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.pkcs7.SGEnvelopedData;

/**
 * PKCS#7 EnvelopedData of the UCPID messages (a response's content, enveloped for the requester's
 * km certificate).
 */
public final class EnvelopedData {
	private EnvelopedData() {
	}

	/**
	 * Opens the EnvelopedData as the recipient with the km certificate and its private key and
	 * returns the content; a key that is no recipient's throws SGCryptoException.
	 */
	public static byte[] verify(byte[] envelopedData, SGCertificate kmCert, SGPrivateKey kmKey) throws SGCryptoException {
		try {
			SGEnvelopedData ed = new SGEnvelopedData();
			ed.initAttached(kmCert, kmKey);
			return ed.doFinal(envelopedData);
		} catch (SGPkcs7Exception e) {
			throw new SGCryptoException(e);
		}
	}
}
