package com.ellazo.security.provider;

import java.io.InputStream;
import java.security.Principal;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.x509.util.StreamParsingException;

/**
 * BouncyCastle's X.509 parser (DER, PEM or PKCS#7) for this package: the certificates it gives
 * name their signature algorithm the way this library's provider set does, looking in the "KICA"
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
			return new Certificate(X509CertificateStructure.getInstance(ASN1Object.fromByteArray(cert.getEncoded())));
		} catch (Exception e) {
			throw new StreamParsingException(e.toString(), e);
		}
	}

	static final class Certificate extends X509CertificateObject {
		Certificate(X509CertificateStructure c) throws CertificateParsingException {
			super(c);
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
			return new Name((X509Name) super.getIssuerDN());
		}

		public Principal getSubjectDN() {
			return new Name((X509Name) super.getSubjectDN());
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
