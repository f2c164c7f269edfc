/*
 * Runs the main methods of SGFile and SimpleCertificate against files written to the working
 * directory, and checks the files they produce, what they print and how they fail, along with
 * SimpleCertificate's getters. setUp captures System.out in a buffer; cleanUp puts it back and
 * deletes every file and the folder the tests may create.
 */
package com.sg.welleza.api.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.asn1.x509.SimpleCertificate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SGFile copies "SVR1311113001_sig.cer" to "temp.cer" and prints the copy; SimpleCertificate reads
 * "cert/signCert.der" 10000 times and prints the times taken.
 */
public class FileProgramsTest {
	PrintStream out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		out = System.out;
		// Autoflush makes each println reach the buffer before the assertions read it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void cleanUp() {
		System.setOut(out);
		new File("SVR1311113001_sig.cer").delete();
		new File("temp.cer").delete();
		new File("cert/signCert.der").delete();
		new File("cert").delete();
	}

	@Test
	public void sgFileCopiesTheCertificateAndFailsWithoutIt() throws Exception {
		KeyPair kp = CaDirectory.keys();
		// One key pair serves as both subject key and signing key; SGFile.main finds the file by
		// this name in the working directory.
		byte[] cert = CaDirectory.cert(3, "CN=SVR1311113001", kp.getPublic(), "CN=CA1", kp.getPrivate(), false, KeyUsage.digitalSignature, null);
		Files.write(Paths.get("SVR1311113001_sig.cer"), cert);
		SGFile.main(new String[0]);
		assertArrayEquals(cert, Files.readAllBytes(Paths.get("temp.cer")));
		assertTrue(printed.toString().startsWith(File.separator));
		assertTrue(printed.toString().contains("SVR1311113001"));

		new File("SVR1311113001_sig.cer").delete();
		// With the source gone, the missing file must surface as an IOException.
		try {
			SGFile.main(new String[0]);
			fail("read a file that is not there");
		} catch (IOException expected) {
		}
	}

	@Test
	public void simpleCertificateReadsSubjectEndDateAndPoliciesAndRefusesOtherData() throws Exception {
		KeyPair kp = CaDirectory.keys();
		org.bouncycastle.x509.X509V3CertificateGenerator gen = new org.bouncycastle.x509.X509V3CertificateGenerator();
		gen.setSerialNumber(java.math.BigInteger.ONE);
		gen.setIssuerDN(new javax.security.auth.x500.X500Principal("CN=CA1,C=KR"));
		gen.setSubjectDN(new javax.security.auth.x500.X500Principal("CN=user,C=KR"));
		gen.setNotBefore(new java.util.Date(0));
		// Parsed in the default time zone; getEndDateString must give the same digits back.
		gen.setNotAfter(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse("20301231235959"));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		// One certificate-policies extension with a single policy OID, which getPolicyIdentifiers
		// must return alone.
		gen.addExtension("2.5.29.32", false, new DERSequence(new PolicyInformation(new DERObjectIdentifier("1.2.410.200004.5.2.1.2"))));
		new File("cert").mkdir();
		Files.write(Paths.get("cert/signCert.der"), gen.generate(kp.getPrivate()).getEncoded());

		SimpleCertificate.main(new String[0]);
		// main prints the times it measured, and exactly three whitespace-separated tokens are
		// expected.
		assertEquals(printed.toString(), 3, printed.toString().trim().split("\\s+").length);

		SimpleCertificate c = new SimpleCertificate("cert/signCert.der");
		assertEquals("20301231235959", c.getEndDateString());
		// Accepts either RDN order, either case, and a space after the comma or none, since the
		// string form of the DN can differ.
		assertTrue(c.getSubjectDN(), c.getSubjectDN().matches("(?i)c=kr, ?cn=user|cn=user, ?c=kr"));
		assertArrayEquals(new String[] { "1.2.410.200004.5.2.1.2" }, c.getPolicyIdentifiers());

		// A valid DER sequence that is not a certificate must be refused with
		// IllegalArgumentException.
		Files.write(Paths.get("cert/signCert.der"), new DERSequence(new DERObjectIdentifier("1.2.3")).getDEREncoded());
		try {
			SimpleCertificate.main(new String[0]);
			fail("read something that is no certificate");
		} catch (IllegalArgumentException expected) {
		}
	}
}
