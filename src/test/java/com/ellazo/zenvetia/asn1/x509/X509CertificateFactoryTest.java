/*
 * Checks that X509CertificateFactory reads a whole DER certificate from a stream whose available()
 * undercounts. A freshly generated certificate is split over a SequenceInputStream, and the result
 * must keep its serial and re-encode to exactly the input bytes.
 */
package com.ellazo.zenvetia.asn1.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

/** Certificates read by X509CertificateFactory from a stream. */
public class X509CertificateFactoryTest {

	@Test
	public void readsTheWholeCertificateWhenTheStreamReportsLessThanItHolds() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		// Issued with serial 7, valid one day either side of now, and signed by the same key pair
		// whose public half it carries.
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(7));
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=KR"));
		gen.setSubjectDN(new X500Principal("CN=user,O=test,C=KR"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		byte[] der = gen.generate(kp.getPrivate()).getEncoded();

		// available() of a stream made of two parts counts only the part being read
		SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream(der, 0, 100),
				new ByteArrayInputStream(der, 100, der.length - 100));
		X509Certificate c = (X509Certificate) new X509CertificateFactory().engineGenerateCertificate(in);
		assertEquals(BigInteger.valueOf(7), c.getSerialNumber());
		// Byte equality shows that nothing was dropped or reordered across the split.
		assertArrayEquals(der, c.getEncoded());
	}
}
