package com.sg.welleza.api.pkcs7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.crypto.test.CaDirectory;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

/** The SGSignedDataTest program verifies a signed file and prints what it carries; a changed message is refused. */
public class SGSignedDataTestProgramTest {
	static final File P7S = new File("L0011302010121000001_000.zip.p7s");

	@After
	public void cleanUp() {
		P7S.delete();
	}

	@Test
	public void verifiesTheSignedFileAndRefusesAChangedOne() throws Exception {
		SGAPI.init();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(77));
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=test,C=kr"));
		gen.setSubjectDN(new X500Principal("CN=signer,O=test,C=kr"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(gen.generate(kp.getPrivate()).getEncoded());

		SGSignedDataGenerator signer = new SGSignedDataGenerator();
		signer.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		signer.addSignerCertificate(cert, new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null));
		signer.update("bill L0011302010121000001".getBytes());
		byte[] p7 = signer.getEncoded();
		SGFile.writeBytes(p7, P7S.getPath());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SGSignedDataTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("bill L0011302010121000001"));

		List infos = SGSignedData.getSignatureInfos(p7);
		assertEquals(cert.getSubjectDN(), ((SGSignatureInfo) infos.get(0)).getSignCertificate().getSubjectDN());

		String s = new String(p7, "ISO-8859-1");
		byte[] changed = s.replace("L0011302010121000001", "L0011302010121000002").getBytes("ISO-8859-1");
		try {
			SGSignedDataTest.verifyTest(changed);
			fail("a changed message verified");
		} catch (SGPkcs7Exception expected) {
		}
	}

	@Test
	public void aSignerAddedBeforeInitSignsWithoutAttributes() throws Exception {
		SGAPI.init();
		KeyPair kp = CaDirectory.keys();
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(CaDirectory.cert(78, "CN=signer,O=test,C=kr",
				kp.getPublic(), "CN=Test CA,O=test,C=kr", kp.getPrivate(), false, KeyUsage.digitalSignature, null));
		SGSignedDataGenerator signer = new SGSignedDataGenerator();
		signer.addSignerCertificate(cert, new NPKIPrivateKey(kp.getPrivate(), "pw12345!", null));
		signer.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		signer.update("bill L0011302010121000001".getBytes());

		SGSignedData data = new SGSignedData();
		data.initAttached();
		data.update(signer.getEncoded());
		assertEquals("bill L0011302010121000001", new String(data.verify()));
	}
}
