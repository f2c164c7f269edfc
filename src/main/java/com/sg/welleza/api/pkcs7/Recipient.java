package com.sg.welleza.api.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.pkcs7.CMSException;
import com.ellazo.zenvetia.asn1.pkcs7.IssuerAndSerialNumber;
import com.ellazo.zenvetia.asn1.pkcs7.RecipientInfo;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * One recipient of an enveloped message, known by issuer and serial number: from its
 * certificate it wraps the content encryption key with RSA (rsaEncryption) into a RecipientInfo;
 * from a received RecipientInfo it opens the wrapped key with the recipient's private key.
 */
public class Recipient {
	private static final String RSA_ENCRYPTION = "1.2.840.113549.1.1.1";

	private SGCertificate cert;
	private RecipientInfo info;
	private final IssuerAndSerialNumber issuerAndSerialNumber;

	public Recipient(SGCertificate cert) throws Asn1Exception {
		this.cert = cert;
		this.issuerAndSerialNumber = new IssuerAndSerialNumber(cert);
	}

	public Recipient(RecipientInfo info) {
		this.info = info;
		this.issuerAndSerialNumber = info.getRecipientIdentifier();
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	public RecipientInfo encryptKey(byte[] key) throws CMSException {
		if (cert == null)
			throw new CMSException("no certificate for this recipient");
		try {
			SGRsaCipher rsa = new SGRsaCipher("RSA");
			rsa.init(cert);
			info = new RecipientInfo(issuerAndSerialNumber, new AlgorithmId(RSA_ENCRYPTION), rsa.doFinal(key));
			return info;
		} catch (Exception e) {
			throw new CMSException(e.toString());
		}
	}

	public byte[] decryptKey(SGPrivateKey key) throws CMSException {
		if (info == null)
			throw new CMSException("no encrypted key for this recipient");
		try {
			SGRsaCipher rsa = new SGRsaCipher("RSA");
			rsa.init(key);
			return rsa.doFinal(info.getEncryptedKey());
		} catch (Exception e) {
			throw new CMSException(e.toString());
		}
	}
}
