package com.ellazo.crypto.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.crypto.test.CertVerifierTest;
import com.sg.welleza.api.exception.CertValidatorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Test;

/**
 * CertValidateTest checks "./cert/signCert.der" by CRL (caching under "./cache"), CertVerifierTest checks
 * "c://temp/gpkicert/999보안모듈테스트001_sig.cer" (caching under "./gpkiapi.conf"), one of the RFC 3280 profile, whose
 * path is built from the issuers the directory gives: CA and root certificates, ARL and CRL come from the CA's
 * directory that the certificates name (the ARL's address with its "?authorityRevocationList;binary", as a real
 * root's); a revoked certificate is refused.
 */
public class CertValidateProgramsTest {
	static final String[] MADE = { "cert", "cache", "gpkiapi.conf", "c:" };

	@After
	public void cleanUp() throws IOException {
		for (String f : MADE)
			if (new File(f).exists())
				try (Stream<Path> s = Files.walk(Paths.get(f))) {
					s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
	}

	/** CA names of several parts, as every real CA's; the directory names its entries most specific part first. */
	static final String ROOT = "CN=Root,OU=RootCA,O=Test,C=KR", CA = "CN=CA1,OU=AccreditedCA,O=Test,C=KR",
			ARL = "CN=ARL,OU=RootCA,O=Test,C=KR", CRL = "CN=CRL1,OU=AccreditedCA,O=Test,C=KR";

	@Test
	public void validatesByTheCaDirectoryAndRefusesARevokedCertificate() throws Exception {
		KeyPair root = CaDirectory.keys(), ca = CaDirectory.keys(), user = CaDirectory.keys();
		try (CaDirectory dir = new CaDirectory(ROOT, CA, ARL, CRL)) {
			int caUsage = KeyUsage.keyCertSign | KeyUsage.cRLSign;
			dir.put(ROOT, "cACertificate;binary",
					CaDirectory.cert(1, ROOT, root.getPublic(), ROOT, root.getPrivate(), true, caUsage,
					dir.url(ARL) + "?authorityRevocationList;binary"));
			dir.put(CA, "cACertificate;binary", CaDirectory.cert(2, CA, ca.getPublic(), ROOT, root.getPrivate(), true, caUsage,
					dir.url(ARL) + "?authorityRevocationList;binary", ROOT, 1));
			dir.put(ARL, "authorityRevocationList;binary", CaDirectory.crl(ROOT, root.getPrivate()));
			dir.put(CRL, "certificateRevocationList;binary", CaDirectory.crl(CA, ca.getPrivate()));
			byte[] userCert = CaDirectory.cert(5, "CN=user,OU=Personal,O=Test,C=KR", user.getPublic(), CA, ca.getPrivate(), false,
					KeyUsage.digitalSignature | KeyUsage.nonRepudiation, dir.url(CRL));

			new File("cert").mkdir();
			new File("cache").mkdir();
			Files.write(Paths.get("cert/signCert.der"), userCert);
			CertValidateTest.main(new String[0]);

			// the RFC 3280 profile reads the CRL's issuing distribution point: one that names no point covers all of
			// the CA's certificates
			dir.put(CRL, "certificateRevocationList;binary",
					CaDirectory.crl(CA, ca.getPrivate(), new IssuingDistributionPoint(null, true, false, null, false, false)));
			new File("gpkiapi.conf").mkdir();
			Files.createDirectories(Paths.get("c://temp/gpkicert"));
			Files.write(Paths.get("c://temp/gpkicert/999보안모듈테스트001_sig.cer"), CaDirectory.cert(6, "CN=user,OU=Personal,O=Test,C=KR",
					user.getPublic(), CA, ca.getPrivate(), false, KeyUsage.digitalSignature | KeyUsage.nonRepudiation,
					dir.url(CRL) + "?certificateRevocationList;binary", ROOT, 2));
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true));
			try {
				CertVerifierTest.main(new String[0]);
			} finally {
				System.setOut(out);
			}
			assertTrue(printed.toString(), printed.toString().contains("success"));

			dir.put(CRL, "certificateRevocationList;binary", CaDirectory.crl(CA, ca.getPrivate(), 5));
			try {
				CertValidateTest.main(new String[0]);
				fail("a revoked certificate was accepted");
			} catch (CertValidatorException expected) {
				assertTrue(expected.toString(), expected.toString().contains("폐지된 인증서"));
			}
		}
	}
}
