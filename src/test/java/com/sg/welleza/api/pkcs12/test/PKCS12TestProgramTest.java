package com.sg.welleza.api.pkcs12.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

/** The PKCS12Test program: stores a sign and a km key pair in a PFX and reads them back out. */
public class PKCS12TestProgramTest {
	static final File HOME = new File("newCert");

	static byte[] cert(KeyPair keys, String cn) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=kr"));
		gen.setSubjectDN(new X500Principal("CN=" + cn + ",O=test,C=kr"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA256WithRSAEncryption");
		return gen.generate(keys.getPrivate()).getEncoded();
	}

	@After
	public void cleanUp() {
		for (String d : new String[] { "init", "pfx" }) {
			File[] files = new File(HOME, d).listFiles();
			if (files != null)
				for (File f : files)
					f.delete();
			new File(HOME, d).delete();
		}
		HOME.delete();
	}

	@Test
	public void keysAndCertificatesComeBackOutOfThePfx() throws Exception {
		SGAPI.init();
		new File(HOME, "init").mkdirs();
		new File(HOME, "pfx").mkdirs();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair sign = g.generateKeyPair();
		KeyPair km = g.generateKeyPair();
		byte[] signCert = cert(sign, "signer");
		SGFile.writeBytes(new NPKIPrivateKey(sign.getPrivate(), "a123456A", new byte[20]).getEncoded(), "newCert/init/signPri.key");
		SGFile.writeBytes(signCert, "newCert/init/signCert.der");
		SGFile.writeBytes(new NPKIPrivateKey(km.getPrivate(), "a123456A", new byte[20]).getEncoded(), "newCert/init/kmPri.key");
		SGFile.writeBytes(cert(km, "signer"), "newCert/init/kmCert.der");

		PKCS12Test.main(new String[0]);

		assertArrayEquals(signCert, SGFile.readBytes("newCert/pfx/signCert.der"));
		SGPrivateKey kmOut = SGKeyFactory.getInstance("NPKI").generatePrivate(SGFile.readBytes("newCert/pfx/kmPri.key"), "a123456A");
		assertEquals(((RSAPrivateCrtKey) km.getPrivate()).getPrivateExponent(),
				((RSAPrivateCrtKey) kmOut.getPrivateKey()).getPrivateExponent());
	}
}
