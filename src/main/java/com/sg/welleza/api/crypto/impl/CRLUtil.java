package com.sg.welleza.api.crypto.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DEROctetString;

import com.ellazo.zenvetia.asn1.x509.Extension;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;
import com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier;
import com.ellazo.zenvetia.asn1.x509.ext.IssuingDistributionPoint;
import com.sg.welleza.api.exception.CertValidatorException;

/**
 * A CRL (or ARL) as certificate validation reads it: its validity, signature, authority key
 * identifier, issuing distribution point and whether a certificate is on it (with the reason of the
 * last one found).
 */
public class CRLUtil {
	private final X509CRL crl;
	private int revokedReasonCode = -1;

	public CRLUtil(byte[] der) throws Exception {
		crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(der));
	}

	/** True until the CRL's nextUpdate has passed. */
	public boolean checkValidity() {
		Date next = crl.getNextUpdate();
		return next == null || new Date().before(next);
	}

	public boolean verify(PublicKey key) {
		try {
			crl.verify(key);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private byte[] extensionDer(String oid) throws IOException {
		byte[] v = crl.getExtensionValue(oid);
		if (v == null)
			return null;
		byte[] inner = ((DEROctetString) ASN1Object.fromByteArray(v)).getOctets();
		return new Extension(oid, inner).encode();
	}

	public AuthorityKeyIdentifier getAuthorityKeyIdentifierObject() throws CertValidatorException {
		try {
			byte[] der = extensionDer("2.5.29.35");
			if (der == null)
				throw new CertValidatorException("CRL has no AuthorityKeyIdentifier");
			return new AuthorityKeyIdentifier(der);
		} catch (CertValidatorException e) {
			throw e;
		} catch (Exception e) {
			throw new CertValidatorException(e);
		}
	}

	/** The issuing distribution point, or null when the CRL has none. */
	public IssuingDistributionPoint getIssueringDistributionPoint() throws CertValidatorException {
		try {
			byte[] der = extensionDer("2.5.29.28");
			return der == null ? null : new IssuingDistributionPoint(der);
		} catch (Exception e) {
			throw new CertValidatorException(e);
		}
	}

	public SGX500Name getIssuerX500Name() throws CertValidatorException {
		try {
			return new SGX500Name(crl.getIssuerX500Principal().getEncoded());
		} catch (Exception e) {
			throw new CertValidatorException(e);
		}
	}

	/** Whether the certificate is listed; if so its reasonCode (0 unspecified) is kept. */
	public boolean isRevoked(X509Certificate cert) {
		X509CRLEntry entry = crl.getRevokedCertificate(cert.getSerialNumber());
		if (entry == null)
			return false;
		revokedReasonCode = 0;
		byte[] v = entry.getExtensionValue("2.5.29.21");
		if (v != null) {
			try {
				byte[] inner = ((DEROctetString) ASN1Object.fromByteArray(v)).getOctets();
				revokedReasonCode = ((DEREnumerated) ASN1Object.fromByteArray(inner)).getValue().intValue();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public int getRevokedReasonCode() {
		return revokedReasonCode;
	}
}
