/*
 * Builds throwaway certificates signed with one RSA key pair and writes them into folders under a
 * temporary directory as signCert.der, with or without a signPri.key beside them. It checks which
 * of them CertinfoList.load lists for a given allowed-OID pattern. It also checks how CommonUtil
 * reads a subject DN and a 14-digit date. The key pair is made once per class, while the folder is
 * fresh for each test.
 */
package com.ellazo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Which stored certificates the certificate screens list. */
public class CertinfoListTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	static KeyPair keys;

	@BeforeClass
	public static void keys() throws Exception {
		// The BC provider must be registered before cert() asks the generator for it by name; the
		// check avoids adding it twice.
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
	}

	static byte[] cert(String dn, String policy) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.TEN);
		gen.setIssuerDN(new X500Principal("CN=CA,O=yessign,C=kr"));
		gen.setSubjectDN(new X500Principal(dn));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA256WithRSAEncryption");
		// A null policy leaves out the certificate-policies extension, giving a certificate with
		// no policy OID.
		if (policy != null)
			gen.addExtension(X509Extensions.CertificatePolicies, false,
					new DERSequence(new PolicyInformation(new DERObjectIdentifier(policy))));
		return gen.generate(keys.getPrivate(), "BC").getEncoded();
	}

	File store(String folder, byte[] cert, boolean withKey) throws Exception {
		File d = new File(dir.getRoot(), folder);
		d.mkdirs();
		Files.write(new File(d, "signCert.der").toPath(), cert);
		if (withKey)
			Files.write(new File(d, "signPri.key").toPath(), new byte[] { 0x30, 0 });
		return d;
	}

	CertinfoList load(String pattern) {
		CertinfoList ls = new CertinfoList();
		// A null pattern leaves CertinfoList with no allowed-OID pattern set, the case the last
		// assertion of patternAndPolicyDecideWhatIsListed covers.
		if (pattern != null)
			ls.setAllowOidPattern(pattern);
		ls.load(dir.getRoot().getPath());
		return ls;
	}

	@Test
	public void listsCertificatesWithSigningKeyUnderAnyFolder() throws Exception {
		File d = store("yessign/USER/cn=a", cert("CN=a,O=yessign,C=kr", "1.2.410.200005.1.1.1"), true);
		// Folder b has no signPri.key, so only folder a is expected, and its path comes back with
		// a trailing separator.
		store("yessign/USER/cn=b", cert("CN=b,O=yessign,C=kr", "1.2.410.200005.1.1.1"), false);

		CertinfoList ls = load("*");
		assertEquals(1, ls.getCertSetList().size());
		CertSet set = ls.getCertSetList().get(0);
		assertEquals(d.getPath() + File.separator, set.getCertPath());
		assertEquals("1.2.410.200005.1.1.1", set.getPolicyOid());
		assertEquals("a", CommonUtil.getName(set.getSubjectDN()));
		assertTrue(set.getNotAfter().matches("\\d{14}"));
	}

	@Test
	public void patternAndPolicyDecideWhatIsListed() throws Exception {
		store("x/USER/cn=p", cert("CN=p,O=SignKorea,C=kr", "1.2.410.200004.5.1.1.5"), true);
		store("x/USER/cn=none", cert("CN=none,O=SignKorea,C=kr", null), true);

		// A '*' pattern admits any certificate with a policy, and a '|'-separated list admits one
		// matching any entry. A list without the policy admits none. With no pattern both count,
		// the policy-less one included.
		assertEquals("only a certificate with a policy", 1, load("*").getCertSetList().size());
		assertEquals(1, load("1.2.410.200004.5.1.1.5|1.2.410.200005.1.1.1").getCertSetList().size());
		assertEquals(0, load("1.2.410.200005.1.1.1").getCertSetList().size());
		assertEquals("without an allowed OID or pattern every certificate is listed", 2, load(null).getCertSetList().size());
	}

	@Test
	public void aDamagedCertificateFileIsSkippedAndTheOthersListed() throws Exception {
		byte[] good = cert("CN=a,O=yessign,C=kr", "1.2.410.200005.1.1.1");
		store("yessign/USER/cn=a", good, true);
		// Half of the DER encoding gives an unreadable certificate; load must skip it rather than
		// fail the whole listing.
		store("yessign/USER/cn=b", java.util.Arrays.copyOf(good, good.length / 2), true);

		assertEquals(1, load("*").getCertSetList().size());
	}

	@Test
	public void readsHolderIssuerAndDateFromDn() {
		String dn = "CN=홍길동()0011234,OU=personal4IB,O=SignKorea,C=kr";
		assertEquals("signkorea", CommonUtil.getOrgName(dn));
		assertEquals("코스콤", CommonUtil.getCertOrg(dn));
		assertEquals("홍길동()0011234", CommonUtil.getName(dn));
		// getLastDate turns yyyyMMddHHmmss into yyyy.MM.dd, dropping the time.
		assertEquals("2027.01.31", CommonUtil.getLastDate("20270131235959"));
	}
}
