/*
 * Writes a two-entry jar and a key store to files in the working directory, runs the JarSigner and
 * JarVerifier command-line mains on them, and judges each run only by what it printed to
 * System.out. sign puts the key and chain in the store under alias "signer", using one password
 * for both store and key, then has JarSigner write the signed copy. verify runs JarVerifier on a
 * single file. Both tests share the fixed file names, and the files are removed after each test.
 */
package zenvetia.core.jarsigner;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;

/** JarSigner signs a jar with a key from a key store; JarVerifier accepts it and refuses it once an entry changed. */
public class JarSignerProgramsTest {
	static final File JAR = new File("jarsigner-in.jar");
	static final File KEYSTORE = new File("jarsigner-keys.p12");
	static final File SIGNED = new File("jarsigner-signed.jar");
	static final File CHANGED = new File("jarsigner-changed.jar");

	/**
	 * Deletes the four files after every test, whether it passed or not; delete just returns false
	 * for a file the test never made.
	 */
	@After
	public void cleanUp() {
		JAR.delete();
		KEYSTORE.delete();
		SIGNED.delete();
		CHANGED.delete();
	}

	/**
	 * Swaps System.out for a stream into a buffer, runs the program, and restores the old stream
	 * in finally even when the program throws; the captured text is decoded with the platform's
	 * default charset.
	 */
	static String run(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static String verify(File jar) {
		return run(() -> {
			try {
				JarVerifier.main(new String[] { jar.getPath() });
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so main's are wrapped; such a failure
				// escapes run only after System.out is restored.
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Makes a certificate for key under the given subject, signed by issuerKey under the issuer
	 * name; the fixed validity window keeps it valid and its encoding the same whenever the test
	 * runs.
	 */
	static java.security.cert.X509Certificate cert(long serial, String subject, PublicKey key, String issuer, PrivateKey issuerKey) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(serial));
		gen.setIssuerDN(new X500Principal(issuer));
		gen.setSubjectDN(new X500Principal(subject));
		gen.setNotBefore(new Date(1_600_000_000_000L));
		gen.setNotAfter(new Date(2_200_000_000_000L));
		gen.setPublicKey(key);
		gen.setSignatureAlgorithm("SHA1withRSA");
		return gen.generate(issuerKey);
	}

	/** Signs JAR (two entries) into SIGNED with the key and chain, through a PKCS12 key store; returns what JarSigner printed. */
	static String sign(PrivateKey key, Certificate... chain) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty store, which must happen before an entry is set.
		ks.load(null, null);
		// The chain must start with the certificate for key; the CA case passes the end entity
		// first.
		ks.setKeyEntry("signer", key, "pw1234".toCharArray(), chain);
		try (FileOutputStream o = new FileOutputStream(KEYSTORE)) {
			ks.store(o, "pw1234".toCharArray());
		}
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		try (JarOutputStream j = new JarOutputStream(new FileOutputStream(JAR), mf)) {
			j.putNextEntry(new JarEntry("app/config.txt"));
			j.write("mode=test".getBytes());
			j.putNextEntry(new JarEntry("readme.txt"));
			j.write("hello".getBytes());
		}
		return run(() -> {
			try {
				// The arguments in order are the input jar, the alias, the key store path, the
				// password and the output jar.
				JarSigner.main(new String[] { JAR.getPath(), "signer", KEYSTORE.getPath(), "pw1234", SIGNED.getPath() });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void signsAJarThatVerifiesAndRefusesAChangedEntry() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		// Self-signed: subject and issuer are the same name, and the certificate is signed by its
		// own key.
		String signed = sign(kp.getPrivate(), cert(7, "CN=jar signer,O=test,C=KR", kp.getPublic(), "CN=jar signer,O=test,C=KR", kp.getPrivate()));
		assertTrue(signed, signed.contains("signed JAR file Success"));
		String verified = verify(SIGNED);
		assertTrue(verified, verified.contains("jar verified."));

		try (ZipInputStream in = new ZipInputStream(new FileInputStream(SIGNED));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(CHANGED))) {
			// Copies every entry under its name only, so each one is recompressed; only
			// app/config.txt gets new content, while the manifest and signature files stay as they
			// were signed.
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				out.putNextEntry(new ZipEntry(e.getName()));
				// readAllBytes stops at the end of the current entry.
				byte[] b = in.readAllBytes();
				out.write(e.getName().equals("app/config.txt") ? "mode=live".getBytes() : b);
			}
		}
		String refused = verify(CHANGED);
		// For the changed copy the verifier prints "jar is unsigned." and must not also print "jar
		// verified.".
		assertTrue(refused, refused.contains("jar is unsigned.") && !refused.contains("jar verified."));
	}

	@Test
	public void verifiesAJarSignedWithAKeyThatACaCertified() throws Exception {
		// fixed keys and dates: the signature block's set of two certificates then reads back with the CA's first
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		// Seeding SHA1PRNG before its first output makes it deterministic, and the fixed
		// SunRsaSign generator draws from it, so the same two key pairs come out on every run.
		random.setSeed(1);
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		g.initialize(1024, random);
		KeyPair ca = g.generateKeyPair();
		KeyPair kp = g.generateKeyPair();
		// The chain is the signer's certificate, serial 2 issued by the CA, followed by the CA's
		// self-signed certificate, serial 1.
		String signed = sign(kp.getPrivate(), cert(2, "CN=jar signer,O=test,C=KR", kp.getPublic(), "CN=Test CA,O=test,C=KR", ca.getPrivate()),
				cert(1, "CN=Test CA,O=test,C=KR", ca.getPublic(), "CN=Test CA,O=test,C=KR", ca.getPrivate()));
		assertTrue(signed, signed.contains("signed JAR file Success"));
		String verified = verify(SIGNED);
		assertTrue(verified, verified.contains("jar verified."));
	}
}
