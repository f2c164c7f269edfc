package com.sg.welleza.api.crypto.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellazo.zenvetia.asn1.x509.ocsp.OCSPResponse;
import com.ellazo.zenvetia.asn1.x509.ocsp.SingleResponse;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.ocsp.BasicOCSPRespGenerator;
import org.bouncycastle.ocsp.CertificateID;
import org.bouncycastle.ocsp.CertificateStatus;
import org.bouncycastle.ocsp.OCSPRespGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

/** An OCSP response is taken only while its update times hold. */
public class OCSPCertValidatorTest {
	static final long DAY = 86_400_000L;
	static KeyPair keys;
	static X509Certificate responder;

	@BeforeClass
	public static void setUp() throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		keys = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.ONE);
		gen.setIssuerDN(new X500Principal("CN=ocsp,O=test,C=KR"));
		gen.setSubjectDN(new X500Principal("CN=ocsp,O=test,C=KR"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - DAY));
		gen.setNotAfter(new Date(System.currentTimeMillis() + DAY));
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		responder = gen.generate(keys.getPrivate());
	}

	/** The single response of a signed OCSP response with these update times, as the validator reads it. */
	static SingleResponse response(long thisUpdate, Long nextUpdate) throws Exception {
		long now = System.currentTimeMillis();
		BasicOCSPRespGenerator basic = new BasicOCSPRespGenerator(keys.getPublic());
		basic.addResponse(new CertificateID(CertificateID.HASH_SHA1, responder, BigInteger.TEN, "BC"), CertificateStatus.GOOD,
				new Date(now + thisUpdate), nextUpdate == null ? null : new Date(now + nextUpdate), null);
		byte[] encoded = new OCSPRespGenerator().generate(OCSPRespGenerator.SUCCESSFUL,
				basic.generate("SHA256withRSA", keys.getPrivate(), new X509Certificate[] { responder }, new Date(now), "BC"))
				.getEncoded();
		return (SingleResponse) new OCSPResponse(encoded).getResponseBytes().getBasicOCSPResponse().getResponseData()
				.getResponseList().getSingleResponseHashSet().iterator().next();
	}

	@Test
	public void refusesAResponseWhoseTimesAreOutOfRange() throws Exception {
		OCSPCertValidator validator = new OCSPCertValidator();
		assertTrue(validator.isTimeCorrect(response(-DAY / 24, 2 * DAY)));
		assertFalse("next update passed", validator.isTimeCorrect(response(-3 * DAY, -2 * DAY)));
		assertFalse("this update after next update", validator.isTimeCorrect(response(3 * DAY, 2 * DAY)));
		assertFalse("no next update and this update too old", validator.isTimeCorrect(response(-2 * DAY, null)));
	}
}
