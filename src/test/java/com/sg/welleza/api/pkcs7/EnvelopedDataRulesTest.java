package com.sg.welleza.api.pkcs7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

/** Enveloped messages: each recipient opens the message with its km key; anyone else is refused. */
public class EnvelopedDataRulesTest {
	static SGCertificate[] certs = new SGCertificate[3];
	static SGPrivateKey[] keys = new SGPrivateKey[3];

	@BeforeClass
	public static void setUp() throws Exception {
		SGAPI.init();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		for (int i = 0; i < 3; i++) {
			KeyPair kp = g.generateKeyPair();
			X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
			gen.setSerialNumber(BigInteger.valueOf(100 + i));
			gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=kr"));
			gen.setSubjectDN(new X500Principal("CN=user" + i + ",O=test,C=kr"));
			gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
			gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
			gen.setPublicKey(kp.getPublic());
			gen.setSignatureAlgorithm("SHA256withRSA");
			certs[i] = SGCertificateFactory.getInstance().generateCertificate(gen.generate(kp.getPrivate()).getEncoded());
			keys[i] = new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null);
		}
	}

	static byte[] open(byte[] message, int who) throws SGPkcs7Exception {
		SGEnvelopedData data = new SGEnvelopedData();
		data.initAttached(certs[who], keys[who]);
		return data.doFinal(message);
	}

	@Test
	public void everyRecipientOpensItAndOthersAreRefused() throws Exception {
		SGEnvelopedDataGenerator gen = new SGEnvelopedDataGenerator("SEED/CBC/PKCS5");
		gen.addRecipient(certs[0]);
		gen.addRecipient(certs[1]);
		gen.init();
		gen.doFinal("청구서 본문 12345".getBytes("UTF-8"));
		byte[] message = gen.getEncoded();

		assertEquals("청구서 본문 12345", new String(open(message, 0), "UTF-8"));
		assertEquals("청구서 본문 12345", new String(open(message, 1), "UTF-8"));
		try {
			open(message, 2);
			fail("opened by someone who is no recipient");
		} catch (SGPkcs7Exception expected) {
		}
	}
}
