package com.ellazo.security.provider;

import com.ellazo.zenvetia.asn1.x509.X509CertImpl;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.util.StreamParsingException;

/**
 * BouncyCastle's X.509 parser (DER, PEM or PKCS#7) for this package: the certificates it gives
 * are the library's X509CertImpl, answer as BouncyCastle's do, name their signature algorithm the way this library's provider set does, looking in the "KICA"
 * provider and then in the registered providers, not in a foreign "BC" provider, and their issuer and
 * subject names in the library's order.
 */
public class X509CertParser {
	private final org.bouncycastle.jce.provider.X509CertParser parser = new org.bouncycastle.jce.provider.X509CertParser();

	public void engineInit(InputStream in) {
		parser.engineInit(in);
	}

	/** The next certificate, or null at the end of the stream. */
	public Object engineRead() throws StreamParsingException {
		Object cert = parser.engineRead();
		return cert == null ? null : wrap((X509Certificate) cert);
	}

	public Collection engineReadAll() throws StreamParsingException {
		Collection all = new ArrayList();
		for (Iterator it = parser.engineReadAll().iterator(); it.hasNext();)
			all.add(wrap((X509Certificate) it.next()));
		return all;
	}

	private static X509Certificate wrap(X509Certificate cert) throws StreamParsingException {
		try {
			return new Certificate(cert);
		} catch (Exception e) {
			throw new StreamParsingException(e.toString(), e);
		}
	}

	/**
	 * The library's own certificate class (its OCSP request and time-stamp check take the issuer name as it encodes it),
	 * answering the X509Certificate methods as BouncyCastle's certificate does.
	 */
	static final class Certificate extends X509CertImpl {
		private final X509Certificate bc;

		Certificate(X509Certificate bc) throws Exception {
			super(bc.getEncoded());
			this.bc = bc;
		}

		public String getSigAlgName() {
			String oid = getSigAlgOID();
			String name = alias(Security.getProvider("KICA"), oid);
			Provider[] providers = Security.getProviders();
			for (int i = 0; name == null && i < providers.length; i++)
				if (!providers[i].getName().equals("BC"))
					name = alias(providers[i], oid);
			return name == null ? oid : name;
		}

		private static String alias(Provider p, String oid) {
			return p == null ? null : p.getProperty("Alg.Alias.Signature." + oid);
		}

		public Principal getIssuerDN() {
			return new Name((X509Name) bc.getIssuerDN());
		}

		public Principal getSubjectDN() {
			return new Name((X509Name) bc.getSubjectDN());
		}

		public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
			bc.checkValidity();
		}

		public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
			bc.checkValidity(date);
		}

		public int getBasicConstraints() {
			return bc.getBasicConstraints();
		}

		public Set getCriticalExtensionOIDs() {
			return bc.getCriticalExtensionOIDs();
		}

		public Set getNonCriticalExtensionOIDs() {
			return bc.getNonCriticalExtensionOIDs();
		}

		public boolean hasUnsupportedCriticalExtension() {
			return bc.hasUnsupportedCriticalExtension();
		}

		public byte[] getExtensionValue(String oid) {
			return bc.getExtensionValue(oid);
		}

		public byte[] getEncoded() throws CertificateEncodingException {
			return bc.getEncoded();
		}

		public byte[] getTBSCertificate() throws CertificateEncodingException {
			return bc.getTBSCertificate();
		}

		public boolean[] getIssuerUniqueID() {
			return bc.getIssuerUniqueID();
		}

		public boolean[] getSubjectUniqueID() {
			return bc.getSubjectUniqueID();
		}

		public boolean[] getKeyUsage() {
			return bc.getKeyUsage();
		}

		public Date getNotAfter() {
			return bc.getNotAfter();
		}

		public Date getNotBefore() {
			return bc.getNotBefore();
		}

		public PublicKey getPublicKey() {
			return bc.getPublicKey();
		}

		public BigInteger getSerialNumber() {
			return bc.getSerialNumber();
		}

		public String getSigAlgOID() {
			return bc.getSigAlgOID();
		}

		public byte[] getSigAlgParams() {
			return bc.getSigAlgParams();
		}

		public byte[] getSignature() {
			return bc.getSignature();
		}

		public int getVersion() {
			return bc.getVersion();
		}

		public String toString() {
			return bc.toString();
		}

		public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
				NoSuchProviderException, SignatureException {
			bc.verify(key);
		}

		public void verify(PublicKey key, String provider) throws CertificateException, NoSuchAlgorithmException,
				InvalidKeyException, NoSuchProviderException, SignatureException {
			bc.verify(key, provider);
		}
	}

	/** A name as this library writes it: most specific part first ("CN=CA1,O=Org,C=KR"), as the CA's directory names it. */
	static final class Name extends X509Principal {
		Name(X509Name name) {
			super(name);
		}

		public String toString() {
			return toString(true, DefaultSymbols);
		}
	}
}
