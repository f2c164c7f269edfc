/*
 * Runs the UCPID client programs against a UcpidServer started once for the class with a freshly
 * made km certificate. The programs read and write fixed paths, so the tests write inputs there,
 * run the programs with System.out captured through run, and check the printed lines or the
 * written files. cleanUp deletes every such path after each test. framed prefixes a body with its
 * 4-byte length before ClientDataGenerator.sendData sends it to the server.
 */
package com.ellazo.ucpid.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDRequestEx;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.UcpidServer;

/**
 * The UCPID client programs against the stand-in UCPID server (ucpid.example:9090 through the
 * stand-in's hosts file): MultiThread asks for a person and opens the answer with the km key in
 * ./cert/server, UCPIDTestTest wraps a request file into a UCPIDRequestEx, LinkageTest opens a
 * UCPIDResponseEx file, SignedTest verifies a SignedData file.
 */
public class UcpidClientProgramsTest {
	/**
	 * Relative paths; cleanUp also removes their parent and grandparent directories.
	 */
	static final File KM_CERT = new File("cert/server/kmCert.der");
	static final File KM_KEY = new File("cert/server/kmPri.key");
	static final File D_FILE = new File("d:/file");
	static final File REQUEST = new File("d:/ucpid_request.ber");
	static final File REQUEST_EX = new File("d:\\requestEx.ber");
	static final File SIGNED = new File("D:\\UserHome\\Downloads\\새로운 폴더\\deocded_cms.ber");

	/**
	 * Set once in startServer and shared by every test.
	 */
	static KeyPair km;
	static SGCertificate kmCert;
	static UcpidServer server;

	static SGCertificate cert(String dn, KeyPair kp) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		gen.setIssuerDN(new X500Principal(dn));
		gen.setSubjectDN(new X500Principal(dn));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		return SGCertificateFactory.getInstance().generateCertificate(gen.generate(kp.getPrivate()).getEncoded());
	}

	static KeyPair keys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		Utils.addProvider();
		km = keys();
		// The certificate is self-signed and handed to the server. writeKm later puts the same
		// certificate and its private key where the client programs read them.
		kmCert = cert("CN=cp server km,O=cp,C=KR", km);
		server = UcpidServer.start(UcpidServer.PORT, kmCert);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@After
	public void cleanUp() {
		// File.delete returns false for a missing path, so the list can name everything any test
		// might create. Files are listed before their directories because delete only removes
		// empty directories.
		for (File f : new File[] {KM_CERT, KM_KEY, KM_CERT.getParentFile(), KM_CERT.getParentFile().getParentFile(),
				new File(D_FILE, "unsigned_re.ber"), new File(D_FILE, "response_re.ber"), new File(D_FILE, "person.ber"), D_FILE,
				REQUEST, REQUEST.getParentFile(), REQUEST_EX, SIGNED})
			f.delete();
	}

	static void writeKm(String password) throws Exception {
		KM_CERT.getParentFile().mkdirs();
		Files.write(KM_CERT.toPath(), kmCert.getEncoded());
		// The private key is stored as its NPKIPrivateKey encoding under the given password.
		Files.write(KM_KEY.toPath(), new NPKIPrivateKey(km.getPrivate(), password, null).getEncoded());
	}

	static String run(ThrowingRunnable program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The autoflush PrintStream writes UTF-8, so Korean output decodes back intact below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	static byte[] framed(byte[] body) {
		// The result is 4 length bytes from Hex.intToByteArray followed by the body, so a 300-byte
		// body becomes 304 bytes.
		byte[] b = new byte[body.length + 4];
		System.arraycopy(Hex.intToByteArray(body.length), 0, b, 0, 4);
		System.arraycopy(body, 0, b, 4, body.length);
		return b;
	}

	@Test
	public void multiThreadGetsThePersonFromTheServer() throws Exception {
		writeKm("KEY_PASSWORD_PLACEHOLDER");
		MultiThread thread = new MultiThread(1, 1);
		// MultiThread's run is called directly on this thread, not started as a thread, so all its
		// output lands in the captured stream before run returns.
		String printed = run(thread::run);
		assertFalse(printed, thread.isErro());
		assertTrue(printed, printed.contains("personInfo realName: 홍길동"));
		assertTrue(printed, printed.contains("personInfo birth: 19800101"));
		assertTrue(printed, printed.contains("personInfo cpCode: KICA"));
		// The issuer hash printed by the program must match the hash of the server's key.
		assertTrue(printed, printed.contains("issuer 해쉬: " + Hex.encode(server.getKeyHash())));
	}

	@Test
	public void aVersionTwoPersonInfoIsReadBack() throws Exception {
		// version 2 carries di without ci
		PersonInfo sent = new PersonInfo(2, "nonce".getBytes(), "CA-0002", new Name(new X500Principal("CN=user,C=KR").getEncoded()),
				"KICA", "di0001", "홍길동", 0, 0, "19800101", 0, null, null);
		// The encoded form is decoded again to check the fields survive the round trip.
		PersonInfo read = new PersonInfo(sent.getEncoded());
		assertEquals("di0001", read.getDi());
		assertEquals("홍길동", read.getRealName());
		assertEquals("19800101", read.getBirth());
	}

	@Test
	public void ucpidTestTestWrapsTheRequestFile() throws Exception {
		REQUEST.getParentFile().mkdirs();
		byte[] request = ClientDataGenerator.getInstance().genRequest("KICA").getEncodedData();
		// The request is written where UCPIDTestTest reads it.
		Files.write(REQUEST.toPath(), request);
		UCPIDTestTest.main(new String[0]);

		// The program wraps the request in fixed field values, and the inner protocol must equal
		// the original request bytes.
		UCPIDRequestEx ex = new UCPIDRequestEx(Files.readAllBytes(REQUEST_EX.toPath()));
		assertEquals("caRequestNumber", ex.getCaRequestNumber());
		assertEquals("123456789", new String(ex.getAuthTicket(), StandardCharsets.US_ASCII));
		assertEquals("ae52fd0e0e01f83086377ef618c649254a600970", Hex.encode(ex.getCaKeyHash()));
		assertArrayEquals(request, ex.getProtocol().getEncodedData());
	}

	@Test
	public void linkageTestOpensTheExtendedResponse() throws Exception {
		writeKm("<key-password>");
		ClientDataGenerator client = ClientDataGenerator.getInstance();
		UCPIDRequest request = client.genRequest("KICA");
		// The extended request is built here with version 1, a ticket, the server's key hash and
		// request number CA-0001. The server's raw answer is then saved where LinkageTest reads
		// it.
		byte[] exRequest = new UCPIDRequestEx(1, "ticket".getBytes(), server.getKeyHash(), "CA-0001", request).getEncoded();
		byte[] answer = client.sendData(UcpidServer.HOST, UcpidServer.PORT, framed(exRequest));
		D_FILE.mkdirs();
		Files.write(new File(D_FILE, "unsigned_re.ber").toPath(), answer);

		String printed = run(() -> LinkageTest.main(new String[0]));
		assertTrue(printed, printed.contains("EX cpRequestNumber: CA-0001"));
		// The nonce printed for the response is the hex of the ticket sent in the request.
		assertTrue(printed, printed.contains("EX NONCE: " + Hex.encode("ticket".getBytes())));
		assertTrue(printed, printed.contains("caRequestNumber: CA-0001"));
		assertTrue(printed, printed.contains("realName: 홍길동"));
		// LinkageTest writes the inner response to response_re.ber, and that file must equal the
		// encoded protocol taken from the same answer.
		assertArrayEquals(new UCPIDResponseEx(answer).getProtocol().getEncoded(),
				Files.readAllBytes(new File(D_FILE, "response_re.ber").toPath()));
	}

	@Test
	public void signedTestVerifiesTheSignedFileAndRefusesAChangedOne() throws Exception {
		KeyPair kp = keys();
		SGSignedDataGenerator signer = new SGSignedDataGenerator();
		signer.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		// The signer key is wrapped with a null password.
		signer.addSignerCertificate(cert("CN=signer,O=test,C=KR", kp), new NPKIPrivateKey(kp.getPrivate(), null, null));
		signer.update("signed person info 0123456789".getBytes());
		byte[] p7 = signer.getEncoded();
		Files.write(SIGNED.toPath(), p7);
		// The message "signed person info 0123456789" is 29 characters long, and 29 is the single
		// value SignedTest must print.
		assertEquals("29", run(() -> SignedTest.main(new String[0])).trim());

		// ISO-8859-1 maps each byte to one character and back, so only the final digit of the
		// message changes. The length and the rest of the structure stay byte for byte the same,
		// leaving the signature as what no longer matches.
		String s = new String(p7, "ISO-8859-1");
		Files.write(SIGNED.toPath(), s.replace("0123456789", "0123456780").getBytes("ISO-8859-1"));
		try {
			SignedTest.main(new String[0]);
			fail("a changed message verified");
		} catch (Exception expected) {
		}
	}

	@Test
	public void onlyTheRegisteredKmKeyOpensTheAnswerAndJunkIsNoResponse() throws Exception {
		ClientDataGenerator client = ClientDataGenerator.getInstance();
		UCPIDResponse r = new UCPIDResponse(client.sendData(UcpidServer.HOST, UcpidServer.PORT,
				framed(client.genRequest("KICA").getEncodedData())));
		assertEquals(0, r.getStatus().getStatusCode());
		KeyPair other = keys();
		try {
			// The answer is opened with a freshly made key pair the server never saw, and verify
			// must throw SGCryptoException.
			EnvelopedData.verify(r.getContentInfo().getDERObject().getEncoded(), cert("CN=other,O=cp,C=KR", other),
					new NPKIPrivateKey(other.getPrivate(), null, null));
			fail("opened with a key that is no recipient's");
		} catch (SGCryptoException expected) {
		}
		try {
			// A SEQUENCE of length 3 holding only INTEGER 1 must be rejected with error code 1002.
			new UCPIDResponse(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
			fail("a lone version read as a response");
		} catch (ASN1Exception e) {
			assertEquals(1002, e.getCode());
		}
	}
}
