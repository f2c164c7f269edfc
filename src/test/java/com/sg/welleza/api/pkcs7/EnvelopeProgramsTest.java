package com.sg.welleza.api.pkcs7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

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
import org.junit.Before;
import org.junit.Test;

/**
 * SGEnvelopedDataTest seals a text for the km certificates of "d:/downloads/cert" and "d:/downloads/cert2" and
 * opens it with each key; SGSignedAndEnvelopedDataTest signs and seals a text with the certificates and keys of
 * "myCert" and opens it. Keys are NPKI key files under the password "<key-password>" the programs use; the CA's
 * name has several parts, as every real CA's.
 */
public class EnvelopeProgramsTest {
	static final String PW = "<key-password>";
	static final String[] MADE = { "d:", "myCert" };
	static long serial;
	PrintStream out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		SGAPI.init();
		out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
	}

	@After
	public void cleanUp() throws IOException {
		System.setOut(out);
		for (String f : MADE)
			if (new File(f).exists())
				try (Stream<Path> s = Files.walk(Paths.get(f))) {
					s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
	}

	static KeyPair write(String cert, String key, String subject, int usage) throws Exception {
		KeyPair kp = CaDirectory.keys();
		Files.createDirectories(Paths.get(cert).getParent());
		Files.write(Paths.get(cert), CaDirectory.cert(++serial, subject, kp.getPublic(), "CN=CA1,OU=AccreditedCA,O=Test,C=KR", kp.getPrivate(), false, usage, null));
		Files.write(Paths.get(key), new NPKIPrivateKey(kp.getPrivate(), PW, null).getEncoded());
		return kp;
	}

	@Test
	public void envelopedTextOpensForBothRecipients() throws Exception {
		write("d:/downloads/cert/kmCert.der", "d:/downloads/cert/kmPri.key", "CN=first", KeyUsage.keyEncipherment);
		write("d:/downloads/cert2/kmCert.der", "d:/downloads/cert2/kmPri.key", "CN=second", KeyUsage.keyEncipherment);
		SGEnvelopedDataTest.main(new String[0]);
		String text = printed.toString("UTF-8");
		assertEquals(text, 2, text.split("decodedText = \nddddddddddddddsewefwsf12한글#\\$", -1).length - 1);
		assertTrue(new File("d:/downloads/test.der").isFile());
	}

	@Test
	public void signedAndEnvelopedTextOpensForTheRecipientOnly() throws Exception {
		KeyPair signer = write("myCert/999Test001_sig.cer", "myCert/999Test001_sig.key", "CN=999Test001",
				KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
		write("myCert/999Test001_env.cer", "myCert/999Test001_env.key", "CN=999Test001", KeyUsage.keyEncipherment);
		SGSignedAndEnvelopedDataTest.main(new String[0]);
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("decodedBytes: 이것은 원문입니다....."));

		String sealed = text.substring(text.indexOf("encodedBytes: ") + 14).split("\\s")[0];
		try {
			SGSignedAndEnvelopedDataTest.decodeTest(com.sg.welleza.common.util.Base64.decode(sealed),
					SGCertificateFactory.getInstance().generateCertificate(Files.readAllBytes(Paths.get("myCert/999Test001_sig.cer"))),
					new NPKIPrivateKey(signer.getPrivate(), PW, null));
			fail("opened with a key that is not the recipient's");
		} catch (SGPkcs7Exception expected) {
		}
	}

	@Test
	public void aSignerAddedBeforeInitSignsAndTheOpenedMessageEncodesAsSent() throws Exception {
		KeyPair sign = CaDirectory.keys(), env = CaDirectory.keys();
		SGCertificate signCert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(++serial, "CN=999Test001",
				sign.getPublic(), "CN=CA1,OU=AccreditedCA,O=Test,C=KR", sign.getPrivate(), false, KeyUsage.digitalSignature, null));
		SGCertificate envCert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(++serial, "CN=999Test001",
				env.getPublic(), "CN=CA1,OU=AccreditedCA,O=Test,C=KR", sign.getPrivate(), false, KeyUsage.keyEncipherment, null));
		SGSignedAndEnvelopedDataGenerator gen = new SGSignedAndEnvelopedDataGenerator("SEED/CBC/PKCS5", "SHA1");
		gen.addRecipient(envCert);
		gen.addSignerCertificate(signCert, new NPKIPrivateKey(sign.getPrivate(), PW, null));
		gen.init(SGSignedAndEnvelopedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		gen.update("이것은 원문입니다.....".getBytes("UTF-8"));
		gen.doFinal();
		byte[] message = gen.getEncoded();

		SGSignedAndEnvelopedData data = new SGSignedAndEnvelopedData();
		data.initAttached(envCert, new NPKIPrivateKey(env.getPrivate(), PW, null));
		assertEquals("이것은 원문입니다.....", new String(data.doFinal(message), "UTF-8"));
		assertArrayEquals(message, data.getEncoded());
	}
}
