/*
 * Runs the TlsServerTest and TlsClientTest programs in one JVM and checks what they print.
 * writePair creates a signing pair and a key-management pair under ./cert. The test then picks a
 * free port and hands it to both programs through the tls.port system property, and captures
 * System.out while they run. cleanUp removes the files and the property after each test, so every
 * run starts with no certificate directory.
 */
package com.ellazo.tls;

import static org.junit.Assert.assertEquals;

import com.ellazo.tls.test.TlsClientTest;
import com.ellazo.tls.test.TlsServerTest;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

import zenvetia.core.provider.ZenveTia;

/** TlsServerTest and TlsClientTest talk over localhost with the certificate set in ./cert: the text comes back. */
public class TlsProgramsTest {
	/**
	 * A relative path, resolved against the working directory in which the programs run.
	 */
	static final File DIR = new File("cert");

	@After
	public void cleanUp() {
		// listFiles returns null when the directory does not exist, which the loop guard covers.
		// The directory is deleted only after it is emptied, because File.delete does not remove a
		// non-empty directory.
		File[] files = DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		DIR.delete();
		System.clearProperty("tls.port");
	}

	/** A self-signed certificate with the key usage bits and its key under the password, as name+Cert.der and name+Pri.key. */
	static void writePair(File dir, String name, int keyUsage) throws Exception {
		ZenveTia.addProvider();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		// nanoTime gives the two certificates written one after the other different serial
		// numbers.
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		X500Principal dn = new X500Principal("CN=" + name + ",O=test,C=kr");
		gen.setIssuerDN(dn);
		gen.setSubjectDN(dn);
		// Validity runs from one day before now to one day after (86,400,000 ms is one day), so
		// the certificate is valid throughout the test.
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		// The KeyUsage extension is marked critical and carries exactly the bits passed in, for
		// example keyEncipherment alone for the km pair.
		gen.addExtension(X509Extensions.KeyUsage, true, new org.bouncycastle.asn1.x509.KeyUsage(keyUsage));
		dir.mkdirs();
		write(new File(dir, name + "Cert.der"), gen.generate(kp.getPrivate()).getEncoded());
		// The DER certificate and the NPKIPrivateKey encoding under the password are written side
		// by side, as name+Cert.der and name+Pri.key.
		write(new File(dir, name + "Pri.key"), new NPKIPrivateKey(kp.getPrivate(), "PASSWORD", null).getEncoded());
	}

	static void write(File f, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	@Test
	public void theClientsTextComesBackThroughTheServer() throws Exception {
		writePair(DIR, "sign", org.bouncycastle.asn1.x509.KeyUsage.digitalSignature | org.bouncycastle.asn1.x509.KeyUsage.nonRepudiation);
		writePair(DIR, "km", org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment);
		// Binding port 0 lets the operating system choose a free port. The socket is closed at
		// once so that the server program can bind the same port itself.
		ServerSocket free = new ServerSocket(0);
		System.setProperty("tls.port", String.valueOf(free.getLocalPort()));
		free.close();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The two programs are called in turn on this thread, and the client connects to the
			// port set above.
			TlsServerTest.main(new String[0]);
			TlsClientTest.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps later tests printing to the real console even
			// when a program throws.
			System.setOut(out);
		}
		// once from the server as it reads the text, once from the client as the echo comes back
		String text = printed.toString("UTF-8");
		// A limit of -1 keeps trailing empty strings, so the number of pieces minus one equals the
		// number of matches even when the output ends with a match. The dot is escaped so that it
		// matches literally, and passing text as the message shows the whole output on failure.
		assertEquals(text, 2, text.split("received: 안녕하세요\\.1234567890", -1).length - 1);
	}
}
