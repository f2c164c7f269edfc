package com.ellazo.crypto.test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * For tests: certificates, CRLs and a CA directory (LDAP, in memory, on 127.0.0.1) that serves
 * them as the CA's directory does ("cACertificate;binary", "certificateRevocationList;binary",
 * "authorityRevocationList;binary" of each entry). Entry names are LDAP names, most specific part first
 * ("CN=CA1,O=Test,C=KR").
 */
public class CaDirectory implements AutoCloseable {
	/**
	 * One day in milliseconds.
	 */
	static final long DAY = 86_400_000L;
	private final InMemoryDirectoryServer server;

	public CaDirectory(String... entries) throws Exception {
		// Each entry name is also a base name of the directory, so each entry can be added at the
		// top level without a parent.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(entries);
		// With no schema, entries that have only objectClass "top" still accept the ";binary"
		// attributes put stores.
		config.setSchema(null);
		// Port 0 lets the system choose a free port; url reads the port back.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		server = new InMemoryDirectoryServer(config);
		server.startListening();
		for (String dn : entries)
			server.add(new Entry(dn, new Attribute("objectClass", "top")));
	}

	/** "ldap://127.0.0.1:port/" + dn, as a CRL distribution point names it. */
	public String url(String dn) {
		// The port is only known once the server is listening, so urls are built from the running
		// server.
		return "ldap://127.0.0.1:" + server.getListenPort() + "/" + dn;
	}

	public void put(String dn, String attribute, byte[] value) throws Exception {
		// REPLACE drops any earlier values of the attribute, so a later put swaps in a new
		// certificate or CRL.
		server.modify(dn, new Modification(ModificationType.REPLACE, attribute, value));
	}

	@Override
	public void close() {
		// Shutting down with true also closes the client connections that are still open.
		server.shutDown(true);
	}

	public static KeyPair keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	/** A certificate of subject, issued by issuer; crlDp null for none. */
	public static byte[] cert(long serial, String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca, int usage,
			String crlDp) throws Exception {
		// Passes null for issuersIssuer, which gives an authority key identifier holding only the
		// key identifier.
		return cert(serial, subject, key, issuer, issuerKey, ca, usage, crlDp, null, 0);
	}

	/**
	 * As above; with issuersIssuer, of the RFC 3280 profile: its authority key identifier also names the issuer's certificate
	 * by its issuer and serial number.
	 */
	public static byte[] cert(long serial, String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca, int usage,
			String crlDp, String issuersIssuer, long issuerSerial) throws Exception {
		return cert(serial, subject, key, issuer, issuerKey, ca, usage, crlDp, issuersIssuer, issuerSerial, null, null);
	}

	/** As above; ocsp (or null) is the OCSP responder its authority information access names, purpose its extended key usage. */
	public static byte[] cert(long serial, String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca, int usage,
			String crlDp, String issuersIssuer, long issuerSerial, String ocsp, KeyPurposeId purpose) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(serial));
		gen.setIssuerDN(new X500Principal(issuer));
		gen.setSubjectDN(new X500Principal(subject));
		gen.setNotBefore(new Date(System.currentTimeMillis() - DAY));
		gen.setNotAfter(new Date(System.currentTimeMillis() + DAY));
		gen.setPublicKey(key);
		gen.setSignatureAlgorithm("SHA256withRSA");
		// Key usage is marked critical, so a verifier that does not accept usage must refuse the
		// certificate.
		gen.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(usage));
		// For example, subject "CN=CA1,OU=AccreditedCA,O=Test,C=KR" gets the UTF-8 bytes of that
		// string as its identifier, and any certificate whose issuer is that name carries the same
		// bytes as its authority key identifier.
		gen.addExtension(X509Extensions.SubjectKeyIdentifier, false, new SubjectKeyIdentifier(subject.getBytes("UTF-8")));
		// With issuersIssuer, the identifier also names the issuer's certificate by that
		// certificate's issuer and serial number (issuerSerial), as well as the key identifier.
		gen.addExtension(X509Extensions.AuthorityKeyIdentifier, false, issuersIssuer == null ? new AuthorityKeyIdentifier(issuer.getBytes("UTF-8"))
				: new AuthorityKeyIdentifier(issuer.getBytes("UTF-8"), new GeneralNames(new GeneralName(
						X509Name.getInstance(new X500Principal(issuersIssuer).getEncoded()))), BigInteger.valueOf(issuerSerial)));
		// Only CA certificates get basic constraints, marked critical; the others have none.
		if (ca)
			gen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		if (crlDp != null)
			gen.addExtension(X509Extensions.CRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
					new DistributionPoint(new DistributionPointName(DistributionPointName.FULL_NAME,
							new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlDp))), null, null) }));
		if (ocsp != null)
			gen.addExtension(X509Extensions.AuthorityInfoAccess, false, new AuthorityInformationAccess(X509ObjectIdentifiers.ocspAccessMethod,
					new GeneralName(GeneralName.uniformResourceIdentifier, ocsp)));
		if (purpose != null)
			gen.addExtension(X509Extensions.ExtendedKeyUsage, false, new ExtendedKeyUsage(purpose));
		// The certificate is signed with issuerKey; when issuerKey belongs to key itself, the
		// certificate is self-signed.
		return gen.generate(issuerKey).getEncoded();
	}

	/** A CRL of issuer listing the revoked serial numbers. */
	public static byte[] crl(String issuer, PrivateKey issuerKey, long... revoked) throws Exception {
		// Without an issuing distribution point.
		return crl(issuer, issuerKey, null, revoked);
	}

	/** A CRL of issuer listing the revoked serial numbers, with this issuing distribution point if one is given. */
	public static byte[] crl(String issuer, PrivateKey issuerKey, IssuingDistributionPoint idp, long... revoked) throws Exception {
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		if (idp != null)
			gen.addExtension(X509Extensions.IssuingDistributionPoint, true, idp);
		gen.setIssuerDN(new X500Principal(issuer));
		gen.setThisUpdate(new Date(System.currentTimeMillis() - DAY));
		gen.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		gen.setSignatureAlgorithm("SHA256withRSA");
		gen.addExtension(X509Extensions.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifier(issuer.getBytes("UTF-8")));
		// With no serials given, the CRL revokes nothing; each serial listed is entered as revoked
		// at the time of the call, for key compromise.
		for (long serial : revoked)
			gen.addCRLEntry(BigInteger.valueOf(serial), new Date(), CRLReason.keyCompromise);
		return gen.generate(issuerKey).getEncoded();
	}
}
