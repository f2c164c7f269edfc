package com.sg.welleza.api.pkcs12;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs12.test.PKCS12Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

/**
 * PKCS12Util and PKCS12Test put the sign and km keys of "newCert/init" into "newCert/pfx/savedCert.pfx" (with the
 * issuer's certificate from the CA's directory), read it back, write the keys and certificates to "newCert/pfx" and
 * print the VID random of the sign key written out.
 */
public class PKCS12ProgramsTest {
	static final String PW = "a123456A";

	@After
	public void cleanUp() throws IOException {
		if (new File("newCert").exists())
			try (Stream<Path> s = Files.walk(Paths.get("newCert"))) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
	}

	static byte[] read(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}

	@Test
	public void bothProgramsStoreAndReadBackThePfxAndAWrongPasswordIsRefused() throws Exception {
		SGAPI.init();
		KeyPair root = CaDirectory.keys(), sign = CaDirectory.keys(), km = CaDirectory.keys();
		try (CaDirectory dir = new CaDirectory("CN=Root", "CN=CRL1")) {
			byte[] rootCert = CaDirectory.cert(1, "CN=Root", root.getPublic(), "CN=Root", root.getPrivate(), true,
					KeyUsage.keyCertSign | KeyUsage.cRLSign, null);
			dir.put("CN=Root", "cACertificate;binary", rootCert);
			byte[] signCert = CaDirectory.cert(2, "CN=user", sign.getPublic(), "CN=Root", root.getPrivate(), false,
					KeyUsage.digitalSignature | KeyUsage.nonRepudiation, dir.url("CN=CRL1"));
			byte[] kmCert = CaDirectory.cert(3, "CN=user", km.getPublic(), "CN=Root", root.getPrivate(), false,
					KeyUsage.keyEncipherment, dir.url("CN=CRL1"));
			Files.createDirectories(Paths.get("newCert/init"));
			Files.createDirectories(Paths.get("newCert/pfx"));
			Files.write(Paths.get("newCert/init/signCert.der"), signCert);
			Files.write(Paths.get("newCert/init/kmCert.der"), kmCert);
			byte[] random = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
			Files.write(Paths.get("newCert/init/signPri.key"), new NPKIPrivateKey(sign.getPrivate(), PW, random).getEncoded());
			Files.write(Paths.get("newCert/init/kmPri.key"), new NPKIPrivateKey(km.getPrivate(), PW, null).getEncoded());

			for (int run = 0; run < 2; run++) {
				ByteArrayOutputStream printed = new ByteArrayOutputStream();
				PrintStream out = System.out;
				System.setOut(new PrintStream(printed, true));
				try {
					if (run == 0)
						PKCS12Util.main(new String[0]);
					else
						PKCS12Test.main(new String[0]);
				} finally {
					System.setOut(out);
				}
				assertEquals("0102030405060708090a0b0c0d0e0f1011121314", printed.toString().trim());
				assertArrayEquals(signCert, read("newCert/pfx/signCert.der"));
				assertArrayEquals(kmCert, read("newCert/pfx/kmCert.der"));
				assertArrayEquals(new DERSequence(ASN1Object.fromByteArray(rootCert)).getDEREncoded(), read("newCert/pfx/caPubs2"));
				assertEquals(((RSAPrivateCrtKey) km.getPrivate()).getPrivateExponent(), ((RSAPrivateCrtKey) SGKeyFactory
						.getInstance("NPKI").generatePrivate(read("newCert/pfx/kmPri.key"), PW).getPrivateKey()).getPrivateExponent());
			}

			SGPKCS12 pfx = new SGPKCS12();
			try {
				pfx.load(read("newCert/pfx/savedCert.pfx"), "a123456B");
				fail("the PFX opened with a wrong password");
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void anEntryWithoutKeyUsageDoesNotHideTheSignCertificate() throws Exception {
		SGAPI.init();
		KeyPair other = CaDirectory.keys(), sign = CaDirectory.keys();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(4));
		gen.setIssuerDN(new X500Principal("CN=Root"));
		gen.setSubjectDN(new X500Principal("CN=other"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(other.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		byte[] signCert = CaDirectory.cert(2, "CN=user", sign.getPublic(), "CN=Root", sign.getPrivate(), false, KeyUsage.digitalSignature, null);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("01000000", other.getPrivate(), PW.toCharArray(), new Certificate[] { gen.generate(other.getPrivate()) });
		ks.setKeyEntry("02000000", sign.getPrivate(), PW.toCharArray(),
				new Certificate[] { CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signCert)) });
		ByteArrayOutputStream pfx = new ByteArrayOutputStream();
		ks.store(pfx, PW.toCharArray());

		PKCS12Util util = new PKCS12Util();
		util.decode(pfx.toByteArray(), PW);
		assertArrayEquals(signCert, util.getCertificateBytes(0));
	}
}
