/*
 * Runs GPKICertVerify as a program against two files it writes in the working folder: a
 * self-signed root and a user certificate. A user certificate that the root key signed must pass.
 * One signed by an unrelated key under the same issuer name must make the program throw
 * GpkiApiException. cleanUp deletes both files after the test.
 */
package com.ellazo.crypto.test;

import static org.junit.Assert.fail;

import com.gpki.gpkiapi.exception.GpkiApiException;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

/** The GPKICertVerify program checks "999홍길동001.der" against the root in "GPKIRoot.der". */
public class GPKICertVerifyTest {
	static final File ROOT = new File("GPKIRoot.der");
	static final File USER = new File("999홍길동001.der");

	/**
	 * Builds a certificate with a critical key usage and a one-day window on either side of now.
	 * The serial comes from System.nanoTime, so two certificates made in turn get different
	 * numbers.
	 */
	static byte[] cert(String subject, KeyPair keys, String issuer, PrivateKey issuerKey, int usage) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		gen.setIssuerDN(new X500Principal(issuer));
		gen.setSubjectDN(new X500Principal(subject));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		gen.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(usage));
		return gen.generate(issuerKey).getEncoded();
	}

	@After
	public void cleanUp() {
		ROOT.delete();
		USER.delete();
	}

	@Test
	public void acceptsACertificateOfTheRootAndRefusesAForgedOne() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair root = g.generateKeyPair(), user = g.generateKeyPair(), forger = g.generateKeyPair();
		String rootDn = "CN=GPKIRootCA,O=Government of Korea,C=KR";
		String userDn = "CN=999홍길동001,OU=people,O=Government of Korea,C=KR";
		// The root names itself as issuer and signs with its own key, so it can only be trusted as
		// the anchor.
		Files.write(ROOT.toPath(), cert(rootDn, root, rootDn, root.getPrivate(), KeyUsage.keyCertSign));
		Files.write(USER.toPath(), cert(userDn, user, rootDn, root.getPrivate(), KeyUsage.digitalSignature));
		GPKICertVerify.main(new String[0]);

		// Same subject, issuer name and key as the accepted certificate; only the signing key
		// differs, so only the signature check can reject it.
		Files.write(USER.toPath(), cert(userDn, user, rootDn, forger.getPrivate(), KeyUsage.digitalSignature));
		try {
			GPKICertVerify.main(new String[0]);
			fail("a certificate the root did not sign was accepted");
		} catch (GpkiApiException expected) {
		}
	}
}
