/*
 * Checks that HTTPSUtil run as a program posts its fixed request to /applettest/ on the server
 * named by the httpsutil.server property, and prints what comes back. The test serves that path
 * from a local HTTPS server whose self-signed certificate the client is made to trust. A second
 * test checks that HTTPSUtil.SGITrustManager refuses a certificate that signs itself. The JVM-wide
 * socket factory, system property and standard output are changed only for the run and restored in
 * a finally block.
 */
package com.ellazo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

/**
 * HTTPSUtil posts the issue request ("발급비밀번호|주민(사업자)번호|성명") to the applet test page of the server set by
 * -Dhttpsutil.server=host:port (here a small HTTPS server on 127.0.0.1) and prints the reply.
 */
public class HTTPSUtilProgramTest {
	@Test
	public void postsTheRequestAndPrintsTheReply() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = selfSigned(kp);
		gen.addExtension(X509Extensions.SubjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
		gen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		X509Certificate cert = gen.generate(kp.getPrivate());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// Loading with a null stream makes an empty key store in memory; no file is read.
		ks.load(null, null);
		// The same certificate is the server's own chain here and, in ts below, the client's only
		// trust anchor.
		ks.setKeyEntry("server", kp.getPrivate(), "pw".toCharArray(), new X509Certificate[] { cert });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "pw".toCharArray());
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, null);
		ts.setCertificateEntry("server", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(ts);
		// The server context has only key managers and the client only trust managers; each side
		// needs just its own half of the handshake.
		SSLContext server = SSLContext.getInstance("TLS"), client = SSLContext.getInstance("TLS");
		server.init(kmf.getKeyManagers(), null, null);
		client.init(null, tmf.getTrustManagers(), null);

		// The handler runs on the server's thread and stores the method and body here so that the
		// asserts can check them after the run.
		String[] received = new String[2];
		// Port 0 lets the system pick a free port, which is read back from getAddress() when the
		// property is set.
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(server));
		https.createContext("/applettest/", exchange -> {
			received[0] = exchange.getRequestMethod();
			received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The reply counts the "|"-separated fields of the body, so the three-field request
			// gives "OK|3 fields".
			byte[] reply = ("OK|" + received[1].split("\\|").length + " fields").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream o = exchange.getResponseBody()) {
				o.write(reply);
			}
		});
		https.start();
		// The default factory is global to the JVM, so the old one is kept and put back in the
		// finally block.
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
			System.setProperty("httpsutil.server", "127.0.0.1:" + https.getAddress().getPort());
			// With autoflush on, everything HTTPSUtil prints is already in printed when main
			// returns.
			System.setOut(new PrintStream(printed, true));
			HTTPSUtil.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("httpsutil.server");
			HttpsURLConnection.setDefaultSSLSocketFactory(before);
			https.stop(0);
		}
		assertEquals("POST", received[0]);
		assertEquals("발급비밀번호|주민(사업자)번호|성명", received[1]);
		assertTrue(printed.toString(), printed.toString().contains("OK|3 fields"));
	}

	/**
	 * The trust manager is called directly, without a connection, and must throw
	 * CertificateException.
	 */
	@Test(expected = CertificateException.class)
	public void itsTrustManagerRefusesAServerCertificateThatNoTrustedAuthoritySigned() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		// This certificate's issuer is its own subject and its signature is its own, so no trusted
		// authority vouches for it.
		new HTTPSUtil.SGITrustManager().checkServerTrusted(new X509Certificate[] { selfSigned(kp).generate(kp.getPrivate()) }, "RSA");
	}

	/** A certificate for 127.0.0.1, a day either side of now, that kp signs itself. */
	private static X509V3CertificateGenerator selfSigned(KeyPair kp) {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.ONE);
		gen.setIssuerDN(new X500Principal("CN=127.0.0.1"));
		gen.setSubjectDN(new X500Principal("CN=127.0.0.1"));
		// Both bounds are 86,400,000 ms, one day, from now, which leaves the current time well
		// inside the validity window.
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		return gen;
	}
}
