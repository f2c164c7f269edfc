/*
 * Tests OCSPCertValidator and OCSPCertValidator2 against a live OCSP responder built on the JDK
 * HTTP server and Bouncy Castle's OCSP generators, and checks the time rules on single responses.
 * setUp adds the Bouncy Castle and ZenveTia providers and makes one self-signed responder
 * certificate valid a day either side of now. response() uses that certificate to build signed
 * responses with chosen update times, which the project's OCSPResponse parses back into a
 * SingleResponse. The live test builds a root, a CA, an OCSP signer and a user certificate whose
 * access information points at the server, then changes the shared revoked set and the signer's
 * chain between runs.
 */
package com.sg.welleza.api.crypto.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.crypto.test.CaDirectory;

import com.ellazo.zenvetia.asn1.x509.ocsp.OCSPResponse;
import com.ellazo.zenvetia.asn1.x509.ocsp.SingleResponse;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.ocsp.BasicOCSPRespGenerator;
import org.bouncycastle.ocsp.CertificateID;
import org.bouncycastle.ocsp.CertificateStatus;
import org.bouncycastle.ocsp.OCSPReq;
import org.bouncycastle.ocsp.OCSPRespGenerator;
import org.bouncycastle.ocsp.Req;
import org.bouncycastle.ocsp.RevokedStatus;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvetia.core.provider.ZenveTia;

/**
 * Each OCSP validator asks the responder that the certificate's authority information access names and takes its
 * answer; a response is taken only while its update times hold.
 */
public class OCSPCertValidatorTest {
	/**
	 * One day in milliseconds; the offsets below are fractions or multiples of it.
	 */
	static final long DAY = 86_400_000L;
	static KeyPair keys;
	/**
	 * Self-signed; it also serves as the issuer in the CertificateID, with serial 10, that the
	 * built responses describe.
	 */
	static X509Certificate responder;

	@BeforeClass
	public static void setUp() throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		ZenveTia.addProvider();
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
		return response(CertificateStatus.GOOD, thisUpdate, nextUpdate);
	}

	static SingleResponse response(CertificateStatus status, long thisUpdate, Long nextUpdate) throws Exception {
		// Update times are offsets from this moment, and a null next update leaves that field out.
		long now = System.currentTimeMillis();
		BasicOCSPRespGenerator basic = new BasicOCSPRespGenerator(keys.getPublic());
		basic.addResponse(new CertificateID(CertificateID.HASH_SHA1, responder, BigInteger.TEN, "BC"), status,
				new Date(now + thisUpdate), nextUpdate == null ? null : new Date(now + nextUpdate), null);
		byte[] encoded = new OCSPRespGenerator().generate(OCSPRespGenerator.SUCCESSFUL,
				basic.generate("SHA256withRSA", keys.getPrivate(), new X509Certificate[] { responder }, new Date(now), "BC"))
				.getEncoded();
		// Parses the DER with the project's OCSPResponse and takes the single response from its
		// set, the only one added.
		return (SingleResponse) new OCSPResponse(encoded).getResponseBytes().getBasicOCSPResponse().getResponseData()
				.getResponseList().getSingleResponseHashSet().iterator().next();
	}

	/**
	 * A CA's OCSP responder on 127.0.0.1: answers each certificate of a request good, or revoked for key compromise when
	 * its serial is in revoked, with the request's nonce, signed by the first of chain.
	 */
	static HttpServer responder(PrivateKey key, X509Certificate[] chain, Set<BigInteger> revoked) throws IOException {
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				OCSPReq req = new OCSPReq(exchange.getRequestBody().readAllBytes());
				// The responder is identified by the public key of chain[0], whose private key
				// signs; chain is read on each request, so replacing its entries changes the next
				// answers.
				BasicOCSPRespGenerator basic = new BasicOCSPRespGenerator(chain[0].getPublicKey());
				long now = System.currentTimeMillis();
				for (Req r : req.getRequestList())
					basic.addResponse(r.getCertID(), revoked.contains(r.getCertID().getSerialNumber())
							? new RevokedStatus(new Date(now), CRLReason.keyCompromise) : CertificateStatus.GOOD, new Date(now), new Date(now + DAY), null);
				DERObjectIdentifier nonce = OCSPObjectIdentifiers.id_pkix_ocsp_nonce;
				// The request's nonce extension is copied into the response; a request without one
				// throws here and gets status 500.
				basic.setResponseExtensions(new X509Extensions(new Vector<>(List.of(nonce)),
						new Vector<>(List.of(req.getRequestExtensions().getExtension(nonce)))));
				byte[] body = new OCSPRespGenerator().generate(OCSPRespGenerator.SUCCESSFUL,
						basic.generate("SHA1withRSA", key, chain, new Date(now), "BC")).getEncoded();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} catch (Exception e) {
				// Any failure while building the answer becomes a 500 reply with no body.
				exchange.sendResponseHeaders(500, -1);
			}
			// Closing after either branch lets the client's read end.
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Each validator, pointed by the certificate's authority information access at the CA's responder, takes a good answer
	 * and refuses a revoked one with its reason (OCSPCertValidator2 keeps request and answer under "./test"), and refuses a good answer from a responder that another CA certified.
	 */
	@Test
	public void eachValidatorTakesTheResponderAnswer() throws Exception {
		// Root certifies CA1, and CA1 certifies both the OCSP signer and the user; serials are 1
		// for the root, 2 for CA1, 3 for the signer and 5 for the user.
		String root = "CN=Root,OU=RootCA,O=Test,C=KR", ca = "CN=CA1,OU=AccreditedCA,O=Test,C=KR";
		KeyPair rootKeys = CaDirectory.keys(), caKeys = CaDirectory.keys(), ocspKeys = CaDirectory.keys(), user = CaDirectory.keys();
		int caUsage = KeyUsage.keyCertSign | KeyUsage.cRLSign;
		byte[] caCert = CaDirectory.cert(2, ca, caKeys.getPublic(), root, rootKeys.getPrivate(), true, caUsage, null);
		CertificateFactory x509 = CertificateFactory.getInstance("X.509");
		// The responder's chain is signer, CA1, root, and the signer certificate carries the
		// OCSP-signing extended key usage.
		X509Certificate[] chain = { (X509Certificate) x509.generateCertificate(new ByteArrayInputStream(CaDirectory.cert(3,
				"CN=OCSP,OU=AccreditedCA,O=Test,C=KR", ocspKeys.getPublic(), ca, caKeys.getPrivate(), false, KeyUsage.digitalSignature,
				null, null, 0, null, KeyPurposeId.id_kp_OCSPSigning))),
				(X509Certificate) x509.generateCertificate(new ByteArrayInputStream(caCert)),
				(X509Certificate) x509.generateCertificate(new ByteArrayInputStream(
						CaDirectory.cert(1, root, rootKeys.getPublic(), root, rootKeys.getPrivate(), true, caUsage, null))) };
		Set<BigInteger> revoked = new HashSet<>();
		HttpServer server = responder(ocspKeys.getPrivate(), chain, revoked);
		try (CaDirectory dir = new CaDirectory(root, ca)) {
			// CaDirectory publishes CA1's certificate; the user certificate is given that
			// directory's URL and the server's /ocsp address.
			dir.put(ca, "cACertificate;binary", caCert);
			SGCertificate cert = new NPKICertificate(CaDirectory.cert(5, "CN=user,OU=Personal,O=Test,C=KR", user.getPublic(), ca,
					caKeys.getPrivate(), false, KeyUsage.digitalSignature, dir.url(ca), null, 0,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/ocsp", null));
			// OCSPCertValidator2 keeps its request and answer under ./test, so the folder must
			// exist first; finally removes it.
			new File("test").mkdir();
			// Both validators must accept the good answer, each with a fresh parameter.
			for (CertValidatorSPI validator : new CertValidatorSPI[] { new OCSPCertValidator(), new OCSPCertValidator2() }) {
				validator.init(new OCSPValidateParameter());
				validator.validate(cert);
			}
			// Serial 5 now gets revoked answers, and both validators must report keyCompromise.
			revoked.add(BigInteger.valueOf(5));
			for (CertValidatorSPI validator : new CertValidatorSPI[] { new OCSPCertValidator(), new OCSPCertValidator2() }) {
				validator.init(new OCSPValidateParameter());
				try {
					validator.validate(cert);
					fail(validator + " took a revoked certificate");
				} catch (CertValidatorException expected) {
					assertTrue(expected.toString(), expected.toString().contains("keyCompromise"));
				}
			}
			revoked.clear();
			String ca2 = "CN=CA2,OU=AccreditedCA,O=Test,C=KR";
			KeyPair ca2Keys = CaDirectory.keys();
			// The signing key stays the same, but it is now certified by CA2 under the same root,
			// so both validators must refuse the answer with "without authority".
			chain[0] = (X509Certificate) x509.generateCertificate(new ByteArrayInputStream(CaDirectory.cert(4, "CN=OCSP,OU=AccreditedCA,O=Test,C=KR",
					ocspKeys.getPublic(), ca2, ca2Keys.getPrivate(), false, KeyUsage.digitalSignature, null, null, 0, null, KeyPurposeId.id_kp_OCSPSigning)));
			chain[1] = (X509Certificate) x509.generateCertificate(new ByteArrayInputStream(
					CaDirectory.cert(6, ca2, ca2Keys.getPublic(), root, rootKeys.getPrivate(), true, caUsage, null)));
			for (CertValidatorSPI validator : new CertValidatorSPI[] { new OCSPCertValidator(), new OCSPCertValidator2() }) {
				validator.init(new OCSPValidateParameter());
				try {
					validator.validate(cert);
					fail(validator + " took the answer of another CA's responder");
				} catch (CertValidatorException expected) {
					assertTrue(expected.toString(), expected.toString().contains("without authority"));
				}
			}
		} finally {
			// Stops the server at once and clears the test folder even when an assertion failed.
			server.stop(0);
			File[] made = new File("test").listFiles();
			for (int i = 0; made != null && i < made.length; i++)
				made[i].delete();
			new File("test").delete();
		}
	}

	@Test
	public void refusesAResponseWhoseTimesAreOutOfRange() throws Exception {
		OCSPCertValidator validator = new OCSPCertValidator();
		// From one hour ago to two days ahead, the times hold.
		assertTrue(validator.isTimeCorrect(response(-DAY / 24, 2 * DAY)));
		assertFalse("next update passed", validator.isTimeCorrect(response(-3 * DAY, -2 * DAY)));
		assertFalse("this update after next update", validator.isTimeCorrect(response(3 * DAY, 2 * DAY)));
		// Without a next update, the this-update time must be recent; two days old is refused.
		assertFalse("no next update and this update too old", validator.isTimeCorrect(response(-2 * DAY, null)));
	}

	@Test
	public void readsARevokedStatusThatGivesNoReason() throws Exception {
		// A RevokedInfo with no reason: status 1 means revoked, and the reason falls back to
		// "revoked".
		SingleResponse r = response(new RevokedStatus(new RevokedInfo(new DERGeneralizedTime(new Date()), null)), -DAY / 24, DAY);
		assertEquals(1, r.getCertStatus());
		assertEquals("revoked", r.getFailReason());
	}

	/** Update times are UTC: on a clock outside Korean time, a next update an hour past is past for both validators. */
	@Test
	public void refusesAResponseWhoseNextUpdatePassedAnHourAgo() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is UTC during the checks and is restored in finally, so later tests see
		// the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertFalse(new OCSPCertValidator().isTimeCorrect(response(-2 * DAY, -DAY / 24)));
			// OCSPCertValidator2 takes the times as strings with a trailing Z, formatted here in
			// UTC.
			SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			long now = System.currentTimeMillis();
			// This update two days ago and next update one hour ago, so the response has expired
			// and timeCheck must give false.
			assertFalse(new OCSPCertValidator2().timeCheck(utc.format(new Date(now - 2 * DAY)), utc.format(new Date(now - DAY / 24))));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
