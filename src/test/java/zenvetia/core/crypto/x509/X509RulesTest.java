/*
 * Makes two RSA key pairs once, builds certificates and CRLs with Bouncy Castle generators, and
 * reads their DER back through X509CertificateFactory to check what X509CertImpl and X509CRLImpl
 * report. Each certificate carries the key "other" and is signed with "ca", so verifying under ca
 * passes and under other fails. Extensions are optional per certificate. The subject alternative
 * name holds an email and an otherName with a real name and a hashed VID, read back through the
 * library's ext classes. CertificatePolicy is fed encoded extension bytes directly.
 */
package zenvetia.core.crypto.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DisplayText;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvetia.core.crypto.x509.ext.CertificatePolicy;
import zenvetia.core.crypto.x509.ext.SubjectAltName;
import zenvetia.core.crypto.x509.valid.TempVariable;
import zenvetia.core.provider.ZenveTia;

/** Certificates and CRLs read by X509CertificateFactory, and what they refuse. */
public class X509RulesTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000; validity windows and update times are offsets
	 * of it from now.
	 */
	static final long DAY = 86_400_000L;
	/**
	 * Shared by all tests and set once in keys().
	 */
	static KeyPair ca, other;

	@BeforeClass
	public static void keys() throws Exception {
		// Registers the library's provider before any key or certificate work.
		ZenveTia.addProvider();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		ca = g.generateKeyPair();
		other = g.generateKeyPair();
	}

	/**
	 * Builds a v3 certificate with subject CN=user<serial>. With extensions it gets a critical CA
	 * basic constraint with path length 0, critical key usage for signing and certificate signing,
	 * and a non-critical subject alternative name.
	 */
	static X509Certificate cert(long serial, Date from, Date to, boolean extensions) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(serial));
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=KR"));
		gen.setSubjectDN(new X500Principal("CN=user" + serial + ",O=test,C=KR"));
		gen.setNotBefore(from);
		gen.setNotAfter(to);
		gen.setPublicKey(other.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		if (extensions) {
			gen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(0));
			gen.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyCertSign));
			// rfc822Name and the identify data of a Korean certificate: real name and its VID
			DERSequence vid = new DERSequence(new ASN1Encodable[] { new AlgorithmIdentifier(new DERObjectIdentifier("2.16.840.1.101.3.4.2.1")),
					new DERTaggedObject(true, 0, new DEROctetString(new byte[] { 1, 2, 3, 4 })) });
			// The identify data is a sequence of the real name and a sequence holding the VID's
			// type OID and the VID itself: a hash algorithm identifier with the hashed value
			// tagged [0].
			DERSequence identifyData = new DERSequence(new ASN1Encodable[] { new DERUTF8String("홍길동"), new DERSequence(
					new DERSequence(new ASN1Encodable[] { new DERObjectIdentifier("1.2.410.200004.10.1.1.1"), vid })) });
			// The otherName is its type OID with the identify data as an explicit [0];
			// SubjectAltName reads the name, hash algorithm and VID from it.
			GeneralName otherName = new GeneralName(GeneralName.otherName, new DERSequence(
					new ASN1Encodable[] { new DERObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData) }));
			gen.addExtension(X509Extensions.SubjectAlternativeName, false, new GeneralNames(new DERSequence(
					new ASN1Encodable[] { new GeneralName(GeneralName.rfc822Name, "user@test.example"), otherName })));
		}
		// Signed with ca's private key, though the key inside is other's public key.
		return gen.generate(ca.getPrivate());
	}

	static X509CertImpl parse(X509Certificate c) throws Exception {
		// Goes through getEncoded, so the factory parses DER bytes and never the Bouncy Castle
		// object.
		return (X509CertImpl) new X509CertificateFactory().engineGenerateCertificate(c.getEncoded());
	}

	@Test
	public void readsACertificateAndItsExtensions() throws Exception {
		X509Certificate bc = cert(41, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY), true);
		X509CertImpl c = parse(bc);

		// The re-encoding matches the original byte for byte, so the parse changed no field.
		assertArrayEquals(bc.getEncoded(), c.getEncoded());
		assertEquals(BigInteger.valueOf(41), c.getSerialNumber());
		assertEquals(bc.getNotAfter(), c.getNotAfter());
		assertEquals(3, c.getVersion());
		assertEquals("CN=user41,O=test,C=KR", c.getSubjectDN().getName());
		assertEquals("SHA256withRSA", c.getSigAlgName());
		assertEquals(other.getPublic(), c.getPublicKey());
		// verify throws if ca's key did not sign the certificate; returning normally means it
		// passed.
		c.verify(ca.getPublic());

		assertTrue(c.getCriticalExtensionOIDs().contains("2.5.29.19"));
		assertTrue(c.getCriticalExtensionOIDs().contains("2.5.29.15"));
		assertTrue(c.getNonCriticalExtensionOIDs().contains("2.5.29.17"));
		// Fully qualified because the Bouncy Castle class of the same name is imported.
		zenvetia.core.crypto.x509.ext.BasicConstraints bcons = new zenvetia.core.crypto.x509.ext.BasicConstraints(c.getExtension("2.5.29.19"));
		assertTrue(bcons.isCaCert());
		assertEquals(0, bcons.getPathLenConstraint());
		assertEquals("CA", bcons.getSubjectType());
		boolean[] usage = c.getKeyUsage();
		assertTrue(usage[0]); // digitalSignature
		assertFalse(usage[2]); // keyEncipherment
		assertTrue(usage[5]); // keyCertSign

		SubjectAltName san = new SubjectAltName(c.getExtension("2.5.29.17"));
		assertEquals("user@test.example", san.getEmail());
		assertEquals("홍길동", san.getName());
		assertEquals("SHA256", san.getHashAlgo());
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, san.getVID());
	}

	@Test
	public void basicConstraintsTellACaFromAnEndEntity() throws Exception {
		long now = System.currentTimeMillis();
		// The CA certificate gives its path length 0; without the extension the result is -1.
		assertEquals(0, parse(cert(47, new Date(now - DAY), new Date(now + DAY), true)).getBasicConstraints());
		assertEquals(-1, parse(cert(48, new Date(now - DAY), new Date(now + DAY), false)).getBasicConstraints());
	}

	@Test
	public void refusesACertificateOutsideItsValidityOrUnderAnotherKey() throws Exception {
		long now = System.currentTimeMillis();
		X509CertImpl expired = parse(cert(42, new Date(now - 3 * DAY), new Date(now - DAY), false));
		try {
			// notAfter is a day ago.
			expired.checkValidity();
			fail("an expired certificate was valid");
		} catch (CertificateExpiredException expected) {
		}
		X509CertImpl future = parse(cert(43, new Date(now + DAY), new Date(now + 3 * DAY), false));
		try {
			// notBefore is a day ahead.
			future.checkValidity();
			fail("a certificate not yet valid was valid");
		} catch (CertificateNotYetValidException expected) {
		}
		// A date two days ahead lies inside the window from one to three days ahead, so no
		// exception is thrown.
		future.checkValidity(new Date(now + 2 * DAY));
		assertNull(future.getExtension("2.5.29.19"));

		// TempVariable pairs the signature algorithm with a key and the issuer name; under ca's
		// key the check passes.
		future.verify(new TempVariable("SHA256withRSA", ca.getPublic(), null, future.getIssuerX500Name()));
		try {
			// Under other's key the refusal is a CertificateException, unlike the
			// SignatureException the CRL throws below.
			future.verify(new TempVariable("SHA256withRSA", other.getPublic(), null, future.getIssuerX500Name()));
			fail("verified under a key that did not sign it");
		} catch (CertificateException expected) {
		}
	}

	@Test
	public void aCrlMarksItsSerialsRevokedAndRefusesAnotherKey() throws Exception {
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=KR"));
		// CRL times are encoded to whole seconds, so thisUpdate is cut to a second boundary (1 234
		// 567 ms becomes 1 234 000) and compares equal after parsing.
		Date thisUpdate = new Date((System.currentTimeMillis() - DAY) / 1000 * 1000);
		gen.setThisUpdate(thisUpdate);
		gen.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		gen.setSignatureAlgorithm("SHA1withRSA");
		// The reason given to each entry makes the generator add a reason code extension to it.
		gen.addCRLEntry(BigInteger.valueOf(44), new Date(), CRLReason.keyCompromise);
		gen.addCRLEntry(BigInteger.valueOf(46), new Date(), CRLReason.superseded);
		byte[] der = gen.generate(ca.getPrivate()).getEncoded();

		X509CRLImpl crl = (X509CRLImpl) new X509CertificateFactory().engineGenerateCRL(new ByteArrayInputStream(der));
		long now = System.currentTimeMillis();
		assertTrue(crl.isRevoked(cert(44, new Date(now - DAY), new Date(now + DAY), false)));
		// Serial 45 is not listed, so a certificate with it is not revoked and has no entry.
		assertFalse(crl.isRevoked(cert(45, new Date(now - DAY), new Date(now + DAY), false)));
		assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(46)));
		assertTrue(crl.getRevokedCertificate(BigInteger.valueOf(46)).hasExtensions());
		assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(46)).getExtensionValue("2.5.29.21"));
		assertNull(crl.getRevokedCertificate(BigInteger.valueOf(45)));
		assertEquals("CN=Test CA,O=test,C=KR", crl.getIssuerDN().getName());
		// The generator writes a v2 CRL, which is reported as 2.
		assertEquals(2, crl.getVersion());
		assertEquals(thisUpdate, crl.getThisUpdate());

		crl.verify(ca.getPublic());
		try {
			// Under a key that did not sign the CRL, verify throws SignatureException.
			crl.verify(other.getPublic());
			fail("a CRL verified under a key that did not sign it");
		} catch (SignatureException expected) {
		}
	}

	@Test
	public void aRevokedEntryGivesItsReasonCode() throws Exception {
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=KR"));
		gen.setThisUpdate(new Date());
		gen.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		gen.setSignatureAlgorithm("SHA1withRSA");
		gen.addCRLEntry(BigInteger.valueOf(44), new Date(), CRLReason.keyCompromise);
		byte[] der = gen.generate(ca.getPrivate()).getEncoded();
		X509CRLImpl crl = (X509CRLImpl) new X509CertificateFactory().engineGenerateCRL(new ByteArrayInputStream(der));
		long now = System.currentTimeMillis();
		assertTrue(crl.isRevoked(cert(44, new Date(now - DAY), new Date(now + DAY), false)));
		// Takes no serial and is read after isRevoked matched serial 44 in a one-entry CRL;
		// keyCompromise is reason code 1.
		assertEquals("1", crl.getRevokedReasonCode());
	}

	@Test
	public void aPolicyReadFromBytesGivesItsCpsAndNotice() throws Exception {
		// A CPS qualifier built from a URI string, and a user notice whose explicit text is a
		// BMPString.
		PolicyQualifierInfo cps = new PolicyQualifierInfo("http://ca.test.example/cps.html");
		PolicyQualifierInfo notice = new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice,
				new UserNotice(null, new DisplayText(DisplayText.CONTENT_TYPE_BMPSTRING, "공인인증서")));
		DERSequence policies = new DERSequence(new PolicyInformation(new DERObjectIdentifier("1.2.410.200004.5.1.1.5"),
				new DERSequence(new ASN1Encodable[] { cps, notice })));
		// The bytes form an extension without the critical flag: the certificatePolicies OID
		// followed by an OCTET STRING that wraps the policy sequence.
		CertificatePolicy p = new CertificatePolicy(new DERSequence(new ASN1Encodable[] { X509Extensions.CertificatePolicies,
				new DEROctetString(policies) }).getEncoded());
		// The policy OID, the CPS URI and the notice text come back as built.
		assertEquals("1.2.410.200004.5.1.1.5", p.getCertificatePolicyOid());
		assertEquals("http://ca.test.example/cps.html", p.getCPSUri());
		assertEquals("공인인증서", p.getUserNotice());
	}
}
