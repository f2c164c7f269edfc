/*
 * Checks what TlsServer refuses and that it resumes sessions. Handshake refusals need no network:
 * clientHello builds a raw TLS 1.0 record, serverAnswer feeds it to a TlsServer over in-memory
 * streams, and the bytes the server writes back are compared with records from alert. The MAC test
 * pairs two 0x96 cipher suites keyed with the same secrets. Resumption and client-certificate
 * refusals use localhost sockets, with a Served runnable running one echoing TlsServer on its own
 * thread while talk drives a TlsClient against it. The server certificate set good is built once
 * for all tests.
 */
package com.ellazo.tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvetia.core.provider.ZenveTia;

/** What the TLS server refuses, with which alert, and the resumption of a session. */
public class TlsRulesTest {
	/**
	 * Both the servers and the clients that are meant to succeed use this set.
	 */
	static TlsCertificateSet good;

	@BeforeClass
	public static void setUp() throws Exception {
		ZenveTia.addProvider();
		good = certSet(KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
	}

	/** A signing and a key-management pair, self-signed; the signing certificate with the given key usage. */
	static TlsCertificateSet certSet(int signUsage) throws Exception {
		// Both private keys are wrapped under the same password. Only the signing certificate's
		// key usage varies, so a test can give a client a certificate without the signing bits.
		SGCertificateSet set = new SGCertificateSet();
		KeyPair sign = keyPair();
		KeyPair km = keyPair();
		set.setSignCertificate(SGCertificateFactory.getInstance().generateCertificate(cert(sign, "sign", signUsage)));
		set.setSignPrivateKey(new NPKIPrivateKey(sign.getPrivate(), "pw", null));
		set.setKmCertificate(SGCertificateFactory.getInstance().generateCertificate(cert(km, "km", KeyUsage.keyEncipherment)));
		set.setKmPrivateKey(new NPKIPrivateKey(km.getPrivate(), "pw", null));
		return new TlsCertificateSet(set);
	}

	static KeyPair keyPair() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	static byte[] cert(KeyPair kp, String cn, int usage) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		// nanoTime keeps the serials of certificates made one after another distinct.
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		X500Principal dn = new X500Principal("CN=" + cn + ",O=test,C=kr");
		gen.setIssuerDN(dn);
		gen.setSubjectDN(dn);
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		// The key usage is marked critical and holds only the bits passed in.
		gen.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(usage));
		return gen.generate(kp.getPrivate()).getEncoded();
	}

	/** The alert record (fatal) TLS 1.0 puts on the wire. */
	static byte[] alert(int description) {
		// The record header is content type 21, version 3.1 and a two-byte length of 2. Then come
		// level 2 and the description byte, so alert(40) ends in 2, 40.
		return new byte[] { 21, 3, 1, 0, 2, 2, (byte) description };
	}

	/** A ClientHello record of version 3.minor offering the suites. */
	static byte[] clientHello(int minor, int[] suites) throws IOException {
		// The default compression list holds only the null method, 0.
		return clientHello(minor, suites, new byte[] { 0 });
	}

	/** A ClientHello record of version 3.minor offering the suites and the compression methods. */
	static byte[] clientHello(int minor, int[] suites, byte[] compressions) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The body is the client version, a 32-byte random, an empty session id (one length byte
		// of 0), the suites, and the compression methods with a one-byte length.
		body.write(3);
		body.write(minor);
		body.write(new byte[32]);
		TlsUtils.writeOpaque8(new byte[0], body);
		// The length prefix counts bytes, two per suite, so { 0x2f, 0x0a } gives 4.
		TlsUtils.writeUint16(suites.length * 2, body);
		for (int i = 0; i < suites.length; i++)
			TlsUtils.writeUint16(suites[i], body);
		TlsUtils.writeOpaque8(compressions, body);
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		// The record header always says type 22 (handshake) and version 3.1, so only the version
		// inside the hello follows minor.
		record.write(new byte[] { 22, 3, 1 });
		// The record length adds the 4-byte handshake header (type 1 and a 3-byte length) to the
		// body. With one suite and one compression method the body is 2+32+1+2+2+2 = 41 bytes, so
		// the record length is 45.
		TlsUtils.writeUint16(body.size() + 4, record);
		record.write(1);
		TlsUtils.writeUint24(body.size(), record);
		body.writeTo(record);
		return record.toByteArray();
	}

	/** What a server sends back to these records before it gives up. */
	static byte[] serverAnswer(byte[] records) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input holds only the given records, so the server has nothing more to read after
		// them. The first application read is expected to throw, and whatever the server wrote
		// before that (an alert or its hello) is returned.
		TlsServer server = new TlsServer(new ByteArrayInputStream(records), out);
		server.init(TlsSimpleSessionManager.getInstance(), good, new AlwaysValidVerifyer());
		server.start();
		try {
			server.getInputStream().read(new byte[16]);
			fail("the handshake went on");
		} catch (IOException expected) {
		}
		return out.toByteArray();
	}

	@Test
	public void clientHelloWithoutTheSeedSuiteOrOfAnotherVersionIsRefused() throws Exception {
		// handshake_failure: only TLS_RSA_WITH_SEED_CBC_SHA (0x96) is taken
		assertArrayEquals(alert(40), serverAnswer(clientHello(1, new int[] { 0x2f, 0x0a })));
		// protocol_version: only TLS 1.0 (3.1)
		assertArrayEquals(alert(70), serverAnswer(clientHello(0, new int[] { 0x96 })));
	}

	@Test
	public void clientHelloOfferingNullCompressionAfterAnotherIsAnswered() throws Exception {
		// deflate (1) then null (0): the server answers with its hello (a handshake record)
		assertEquals(22, serverAnswer(clientHello(1, new int[] { 0x96 }, new byte[] { 1, 0 }))[0]);
	}

	@Test
	public void aRecordWithABadMacIsRefusedWithBadRecordMac() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// This server is used only as the place the alert is written to. Its empty input is not
		// read in this test.
		TlsServer server = new TlsServer(new ByteArrayInputStream(new byte[0]), out);
		// Two instances of suite 0x96 are set up with the same master secret and randoms, one as
		// client and one as server, so the records one writes the other can read.
		TlsCipherSuite client = TlsCipherSuiteManager.getCipherSuite(0x96, server);
		TlsCipherSuite serverSuite = TlsCipherSuiteManager.getCipherSuite(0x96, server);
		byte[] ms = new byte[48], cr = new byte[32], sr = new byte[32];
		// One byte is set in each input so that the three secrets differ from one another.
		ms[0] = 1;
		cr[0] = 2;
		sr[0] = 3;
		client.initClient(ms, cr, sr);
		serverSuite.initServer(ms, cr, sr);

		byte[] data = "bill 2010-12".getBytes("UTF-8");
		byte[] record = client.encodePlaintext((short) 23, data, 0, data.length);
		// A record the client encoded first decodes back to the plaintext. This shows that the
		// later failure comes only from the changed byte.
		assertArrayEquals(data, serverSuite.decodeCiphertext((short) 23, record, 0, record.length, server));

		// A second record is encoded instead of reusing the first, so both suites have handled the
		// same number of records. Flipping the low bit of its first byte changes the protected
		// data.
		record = client.encodePlaintext((short) 23, data, 0, data.length);
		record[0] ^= 1;
		try {
			serverSuite.decodeCiphertext((short) 23, record, 0, record.length, server);
			fail("a changed record was taken");
		} catch (IOException expected) {
		}
		// Only the alert with description 20 was written, because the successful decode wrote
		// nothing.
		assertArrayEquals(alert(20), out.toByteArray());
	}

	/** Serves one connection: echoes what it reads, or keeps its failure. */
	static class Served implements Runnable {
		/**
		 * The socket is bound at construction (any free port, backlog 1, loopback only), so talk
		 * can read the port and connect before the thread reaches accept.
		 */
		final ServerSocket ss = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		/**
		 * volatile, so the test thread sees the exception after joining the server thread.
		 */
		volatile Exception failure;

		Served() throws IOException {
		}

		public void run() {
			try {
				Socket s = ss.accept();
				try {
					// A 20-second read timeout keeps a stalled handshake from hanging the test.
					s.setSoTimeout(20000);
					TlsServer server = new TlsServer(s.getInputStream(), s.getOutputStream());
					server.init(TlsSimpleSessionManager.getInstance(), good, new AlwaysValidVerifyer());
					server.start();
					byte[] b = new byte[100];
					// A single read of up to 100 bytes is written back unchanged.
					int n = server.getInputStream().read(b);
					server.getOutputStream().write(b, 0, n);
				} finally {
					// Both sockets are closed whatever happens, so each Served handles at most one
					// connection.
					s.close();
					ss.close();
				}
			} catch (Exception e) {
				// Any failure, including the server refusing the handshake, is kept for the test
				// to inspect instead of being lost on this thread.
				failure = e;
			}
		}
	}

	/** Connects a TlsClient with the session to a new server and has the text echoed. */
	static TlsSession talk(Served served, TlsCertificateSet clientSet, TlsSession session, String text) throws Exception {
		Thread t = new Thread(served);
		t.start();
		Socket s = new Socket("127.0.0.1", served.ss.getLocalPort());
		try {
			s.setSoTimeout(20000);
			TlsClient client = new TlsClient(s.getInputStream(), s.getOutputStream());
			// The session passed in is the one the client is given before connecting. The session
			// returned below is what a caller passes to the next talk.
			client.setSession(session);
			client.connect(clientSet, new AlwaysValidVerifyer());
			client.getOutputStream().write(text.getBytes("UTF-8"));
			byte[] b = new byte[100];
			int n = client.getInputStream().read(b);
			assertEquals(text, new String(b, 0, n, "UTF-8"));
			// The session the client ended with is returned; the resumption test compares it by
			// identity.
			return client.getSession();
		} finally {
			s.close();
			// The join is bounded, so a server thread that never finishes cannot hang the test.
			t.join(20000);
		}
	}

	@Test
	public void aSessionIsResumedOnTheNextConnection() throws Exception {
		TlsSession first = talk(new Served(), good, null, "first");
		// The session id is 32 bytes long.
		assertEquals(32, first.getId().length);
		TlsSession second = talk(new Served(), good, first, "second");
		// Getting the very same object back means the client kept the session it offered.
		assertSame(first, second);
		// a session the server does not know gets a full handshake and a new id
		TlsSession unknown = new TlsSession(new byte[32], first.getPreMasterSecret(), new java.security.SecureRandom());
		// A different object coming back shows that the offered session was replaced.
		assertNotSame(unknown, talk(new Served(), good, unknown, "third"));
	}

	@Test
	public void aSessionUnusedForADayIsNeitherResumedNorKept() throws Exception {
		// The manager is a shared singleton that earlier tests may already have filled, so sizes
		// are checked relative to before.
		TlsSimpleSessionManager mgr = TlsSimpleSessionManager.getInstance();
		int before = mgr.size();
		TlsSession old = mgr.newSession();
		old.newPreMasterSecret();
		// Reflection moves lastAccessed 25 hours back, an hour beyond a day.
		java.lang.reflect.Field stamp = TlsSession.class.getDeclaredField("lastAccessed");
		stamp.setAccessible(true);
		stamp.set(old, new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
		assertNull(mgr.getSession(old.getId()));
		// Had the old session been kept, the size would be before+2 after this call. before+1
		// means it was dropped and only the new one remains.
		mgr.newSession();
		assertEquals(before + 1, mgr.size());
	}

	@Test
	public void aClientCertificateThatCannotSignIsRefusedWithCertificateUnknown() throws Exception {
		Served served = new Served();
		try {
			talk(served, certSet(KeyUsage.keyEncipherment), null, "hello");
			fail("the handshake went through");
		} catch (IOException expected) {
		}
		// The refusal shows on both sides: the client gets an IOException, and the server's kept
		// exception names the alert. Reading failure here is safe because talk has already joined
		// the server thread.
		assertTrue(String.valueOf(served.failure), served.failure.getMessage().contains("AP_certificate_unknown"));
	}

	@Test
	public void aClientSigningWithAKeyNotOfItsCertificateIsRefusedWithDecryptError() throws Exception {
		// The signing certificate is good's own, but its private key is an unrelated fresh one.
		// The km half is copied from good unchanged, so the signature is the only thing that does
		// not match.
		SGCertificateSet set = new SGCertificateSet();
		set.setSignCertificate(good.getCertificate(TlsCertificateSet.SIGN));
		set.setSignPrivateKey(new NPKIPrivateKey(keyPair().getPrivate(), "pw", null));
		set.setKmCertificate(good.getCertificate(TlsCertificateSet.KM));
		set.setKmPrivateKey(good.getPrivateKey(TlsCertificateSet.KM));
		Served served = new Served();
		try {
			talk(served, new TlsCertificateSet(set), null, "hello");
			fail("the handshake went through");
		} catch (IOException expected) {
		}
		assertTrue(String.valueOf(served.failure), served.failure.getMessage().contains("AP_decrypt_error"));
	}
}
