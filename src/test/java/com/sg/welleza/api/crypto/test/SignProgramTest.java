package com.sg.welleza.api.crypto.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.Security;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.After;
import org.junit.Test;

/**
 * SignTest signs a text with the GPKI key "c://temp/gpkicert/999보안모듈테스트001_sig.key" (password
 * "<PRIVATE_KEY_PASSWORD>") and verifies it with the certificate beside it; a key that is not the certificate's
 * fails.
 */
public class SignProgramTest {
	static final String KEY = "c://temp/gpkicert/999보안모듈테스트001_sig.key";
	static final String CERT = "c://temp/gpkicert/999보안모듈테스트001_sig.cer";

	@After
	public void cleanUp() throws IOException {
		if (new File("c:").exists())
			try (Stream<Path> s = Files.walk(Paths.get("c:"))) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
	}

	static String run() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SignTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void signsAndVerifiesWithTheKeyOfTheCertificateOnly() throws Exception {
		KeyPair kp = CaDirectory.keys(), other = CaDirectory.keys();
		Files.createDirectories(Paths.get("c://temp/gpkicert"));
		Files.write(Paths.get(CERT), CaDirectory.cert(7, "CN=999보안모듈테스트001", kp.getPublic(), "CN=GPKIRootCA", other.getPrivate(),
				false, KeyUsage.digitalSignature, null));
		// The provider makes the key files only: SignTest registers none, so the program runs without it.
		com.sg.welleza.api.SGAPI.init();
		byte[] key = new NPKIPrivateKey(kp.getPrivate(), "<PRIVATE_KEY_PASSWORD>", null).getEncoded();
		byte[] otherKey = new NPKIPrivateKey(other.getPrivate(), "<PRIVATE_KEY_PASSWORD>", null).getEncoded();
		Security.removeProvider("ZenveTia_advance");
		Files.write(Paths.get(KEY), key);
		assertTrue(run().contains("success"));

		Files.write(Paths.get(KEY), otherKey);
		assertFalse(run().contains("success"));
	}
}
