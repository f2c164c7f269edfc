/*
 * Parses a CRL once, in the constructor, with the platform's X.509 CertificateFactory. Every
 * X509CRL method then forwards to that parsed object, so callers get the standard CRL API and its
 * results unchanged.
 */
package com.ellazo.zenvetia.asn1.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.Principal;
import java.util.Date;
import java.util.Set;

import com.ellazo.zenvetia.asn1.Asn1Exception;

/**
 * An X.509 CRL read from its DER encoding (parsed by the platform's X.509 CRL reader).
 */
public class X509CRLImpl extends X509CRL {
	private final X509CRL crl;

	public X509CRLImpl(byte[] encoded) throws Asn1Exception {
		try {
			// generateCRL reads one CRL from the stream. Any failure, such as malformed DER, a
			// missing factory or null input, is rethrown as Asn1Exception carrying only the
			// cause's text.
			crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(encoded));
		} catch (Exception e) {
			throw new Asn1Exception("Bad CRL: " + e);
		}
	}

	public byte[] getEncoded() throws java.security.cert.CRLException { return crl.getEncoded(); }
	public void verify(PublicKey key) throws java.security.cert.CRLException, java.security.NoSuchAlgorithmException,
			java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException {
		// This throws SignatureException when the signature does not check against the key.
		crl.verify(key);
	}
	public void verify(PublicKey key, String sigProvider) throws java.security.cert.CRLException,
			java.security.NoSuchAlgorithmException, java.security.InvalidKeyException,
			java.security.NoSuchProviderException, java.security.SignatureException {
		// sigProvider names the provider whose signature engine does the check.
		crl.verify(key, sigProvider);
	}
	public int getVersion() { return crl.getVersion(); }
	public Principal getIssuerDN() { return crl.getIssuerDN(); }
	public Date getThisUpdate() { return crl.getThisUpdate(); }
	public Date getNextUpdate() { return crl.getNextUpdate(); }
	/**
	 * The result is null when the serial number is not listed.
	 */
	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber) { return crl.getRevokedCertificate(serialNumber); }
	/**
	 * The result is null when the CRL lists no revoked certificates.
	 */
	public Set<? extends X509CRLEntry> getRevokedCertificates() { return crl.getRevokedCertificates(); }
	public byte[] getTBSCertList() throws java.security.cert.CRLException { return crl.getTBSCertList(); }
	public byte[] getSignature() { return crl.getSignature(); }
	public String getSigAlgName() { return crl.getSigAlgName(); }
	public String getSigAlgOID() { return crl.getSigAlgOID(); }
	public byte[] getSigAlgParams() { return crl.getSigAlgParams(); }
	/**
	 * This is true when some critical extension is one the platform's parser does not handle.
	 */
	public boolean hasUnsupportedCriticalExtension() { return crl.hasUnsupportedCriticalExtension(); }
	public Set<String> getCriticalExtensionOIDs() { return crl.getCriticalExtensionOIDs(); }
	public Set<String> getNonCriticalExtensionOIDs() { return crl.getNonCriticalExtensionOIDs(); }
	/**
	 * The result is the DER-encoded OCTET STRING of the extension value, or null if there is none.
	 */
	public byte[] getExtensionValue(String oid) { return crl.getExtensionValue(oid); }
	public String toString() { return crl.toString(); }
	public boolean isRevoked(java.security.cert.Certificate cert) { return crl.isRevoked(cert); }
}
