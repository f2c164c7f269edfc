/*
 * Runs the small UCPID command-line programs on input the tests make at fixed paths, then checks
 * the printed text or the written file bytes. run captures System.out and strips carriage returns,
 * so expected strings can use "\n" alone. Tail is instead driven through its static setters and
 * fields. cleanUp deletes the files, then D_FILE, then its parent.
 */
package com.ellazo.ucpid.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ellazo.ucpid.util.Hex;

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
import org.junit.Test;

/** The small UCPID command-line programs, each run on input the test makes. */
public class UcpidToolProgramsTest {
	static final File D_FILE = new File("d:/file");
	static final File SIGN_CERT = new File("d:\\kica\\svr_cert\\web\\signCert.der");
	static final File LOG = new File("D:\\Workspace_2048\\UCPIDServer\\log4j-daily.log");

	@After
	public void cleanUp() {
		for (File f : new File[] {new File(D_FILE, "asntest.der"), new File(D_FILE, "bitstring.ber"), D_FILE, D_FILE.getParentFile(), SIGN_CERT, LOG})
			f.delete();
	}

	interface Program {
		void run() throws Exception;
	}

	static String run(Program program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		// Removing "\r" makes the comparisons hold whichever line separator println writes.
		return new String(printed.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
	}

	static void writeSignCert() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		// The serial is fixed and the issuer and subject names differ. NameTest's output is
		// checked against the subject's CN and O.
		gen.setSerialNumber(BigInteger.valueOf(5));
		gen.setIssuerDN(new X500Principal("CN=Test CA,O=KICA,C=KR"));
		gen.setSubjectDN(new X500Principal("CN=web server,O=KICA,C=KR"));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		Files.write(SIGN_CERT.toPath(), gen.generate(kp.getPrivate()).getEncoded());
	}

	@Test
	public void asn1TestWritesTheNumericString() throws Exception {
		D_FILE.mkdirs();
		ASN1Test.main(new String[0]);
		// The program's DER output is compared with the exact expected bytes.
		assertArrayEquals(Hex.decode("120431313131"), Files.readAllBytes(new File(D_FILE, "asntest.der").toPath()));
	}

	@Test
	public void bitStringTestWritesBitZero() throws Exception {
		D_FILE.mkdirs();
		String printed = run(() -> BitStringTest.main(new String[0]));
		assertTrue(printed, printed.contains("비트열 표현: 10000000\n"));
		assertTrue(printed, printed.contains("필요바이트수: 1\n"));
		assertArrayEquals(Hex.decode("03020780"), Files.readAllBytes(new File(D_FILE, "bitstring.ber").toPath()));
	}

	@Test
	public void binaryStringTestTurnsTheBitsIntoAByteAndBack() throws Exception {
		// 0xf8 is 11111000 in binary, so the two lines show the same byte both ways.
		assertEquals("f8\n11111000\n", run(() -> BinaryStringTest.main(new String[0])));
	}

	@Test
	public void testPrintsTheModuleMessage() throws Exception {
		assertEquals("UCPID module\n", run(() -> com.ellazo.ucpid.test.Test.main(new String[0])));
	}

	@Test
	public void bitWiseTestPrintsFifteen() throws Exception {
		assertEquals("15\n", run(() -> BitWiseTest.main(new String[0])));
	}

	@Test
	public void octetTestPrintsTwoFreshDraws() throws Exception {
		String[] lines = run(() -> OctetTest.main(new String[0])).split("\n");
		assertEquals(2, lines.length);
		// Each line has 128 lowercase hex digits, that is 64 bytes per draw. The two lines must
		// differ.
		assertTrue(lines[0], lines[0].matches("[0-9a-f]{128}"));
		assertTrue(lines[1], lines[1].matches("[0-9a-f]{128}"));
		assertNotEquals(lines[0], lines[1]);
	}

	@Test
	public void bitUtilAndTestBitSetRunAndPrintNothing() throws Exception {
		assertEquals("", run(() -> {
			BitUtil.main(new String[0]);
			TestBitSet.main(new String[0]);
		}));
	}

	@Test
	public void nameTestRebuildsTheSubjectName() throws Exception {
		writeSignCert();
		String[] lines = run(() -> NameTest.main(new String[0])).split("\n");
		assertEquals(String.join("\n", lines), 4, lines.length);
		assertTrue(lines[0], lines[0].contains("CN=web server"));
		assertTrue(lines[1], lines[1].matches("30[0-9a-f]+"));
		assertTrue(lines[3], lines[3].contains("CN=web server") && lines[3].contains("O=KICA"));
	}

	@Test
	public void sgCertificateTestPrintsTheKeySize() throws Exception {
		writeSignCert();
		// The printed size matches the 1024 passed to the key generator in writeSignCert.
		assertEquals("1024\n", run(() -> SGCertificateTest.main(new String[0])));
	}

	/**
	 * The timeout stops the test if Tail never sees its exit line.
	 */
	@Test(timeout = 30000)
	public void tailShowsTheLastLinesUntilTheExitLine() throws Exception {
		StringBuilder log = new StringBuilder();
		// The log has line1 to line12 and then the exit line. Tail must print the nine lines line4
		// to line12 and leave out the exit line itself.
		for (int i = 1; i <= 12; i++)
			log.append("line").append(i).append('\n');
		log.append("server STOP\n");
		Files.write(LOG.toPath(), log.toString().getBytes(StandardCharsets.US_ASCII));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Tail.setExitCase("STOP");
		Tail.setWriter(new PrintStream(printed, true, "UTF-8"));
		try {
			Tail.main(new String[0]);
		} finally {
			// The writer is cleared so that later uses of Tail do not write into this buffer.
			Tail.writer = null;
		}
		// result holds the exit case that ended the run.
		assertEquals("STOP", Tail.result);
		assertEquals("line4\nline5\nline6\nline7\nline8\nline9\nline10\nline11\nline12\n", printed.toString("UTF-8"));
	}
}
