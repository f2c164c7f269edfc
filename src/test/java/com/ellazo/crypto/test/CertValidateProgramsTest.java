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

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Test;

/**
 * CertValidateTest checks "./cert/signCert.der" by CRL (caching under "./cache"), CertVerifierTest checks
 * "c://temp/gpkicert/999보안모듈테스트001_sig.cer" (caching under "./gpkiapi.conf"): CA and root certificates, ARL
 * and CRL come from the CA's directory that the certificates name; a revoked certificate is refused.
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

	@Test
	public void validatesByTheCaDirectoryAndRefusesARevokedCertificate() throws Exception {
		KeyPair root = CaDirectory.keys(), ca = CaDirectory.keys(), user = CaDirectory.keys();
		try (CaDirectory dir = new CaDirectory("CN=Root", "CN=CA1", "CN=ARL", "CN=CRL1")) {
			int caUsage = KeyUsage.keyCertSign | KeyUsage.cRLSign;
			dir.put("CN=Root", "cACertificate;binary",
					CaDirectory.cert(1, "CN=Root", root.getPublic(), "CN=Root", root.getPrivate(), true, caUsage, dir.url("CN=ARL")));
			dir.put("CN=CA1", "cACertificate;binary",
					CaDirectory.cert(2, "CN=CA1", ca.getPublic(), "CN=Root", root.getPrivate(), true, caUsage, dir.url("CN=ARL")));
			dir.put("CN=ARL", "authorityRevocationList;binary", CaDirectory.crl("CN=Root", root.getPrivate()));
			dir.put("CN=CRL1", "certificateRevocationList;binary", CaDirectory.crl("CN=CA1", ca.getPrivate()));
			byte[] userCert = CaDirectory.cert(5, "CN=user", user.getPublic(), "CN=CA1", ca.getPrivate(), false,
					KeyUsage.digitalSignature | KeyUsage.nonRepudiation, dir.url("CN=CRL1"));

			new File("cert").mkdir();
			new File("cache").mkdir();
			Files.write(Paths.get("cert/signCert.der"), userCert);
			CertValidateTest.main(new String[0]);

			new File("gpkiapi.conf").mkdir();
			Files.createDirectories(Paths.get("c://temp/gpkicert"));
			Files.write(Paths.get("c://temp/gpkicert/999보안모듈테스트001_sig.cer"), userCert);
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true));
			try {
				CertVerifierTest.main(new String[0]);
			} finally {
				System.setOut(out);
			}
			assertTrue(printed.toString(), printed.toString().contains("success"));

			dir.put("CN=CRL1", "certificateRevocationList;binary", CaDirectory.crl("CN=CA1", ca.getPrivate(), 5));
			try {
				CertValidateTest.main(new String[0]);
				fail("a revoked certificate was accepted");
			} catch (CertValidatorException expected) {
				assertTrue(expected.toString(), expected.toString().contains("폐지된 인증서"));
			}
		}
	}
}
