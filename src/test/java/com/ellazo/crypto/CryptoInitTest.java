/*
 * Checks that CryptoInit, run as a program, reads the configuration and key store that
 * KmStoreFiles writes under "conf". It expects the decrypted text as the last printed line and, on
 * the line before it, Base64 ciphertext that decodes to 16 bytes.
 */
package com.ellazo.crypto;

import static org.junit.Assert.assertEquals;

import com.ellazo.km.KmStoreFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * The CryptoInit program reads ./conf/crypto-config.xml, opens the KM store it names and
 * round-trips "123456" through a KM secret key.
 */
public class CryptoInitTest {
	/**
	 * Set by the test and used by cleanUp, so the key files and configuration are removed even
	 * when the test fails.
	 */
	KmStoreFiles files;

	@After
	public void cleanUp() {
		files.delete();
	}

	@Test
	public void roundTripsThroughTheKeyStoreOfTheConfiguration() throws Exception {
		// The folder "conf" makes writeConfig put the file at conf/crypto-config.xml, the path
		// CryptoInit reads.
		files = new KmStoreFiles(new File("conf"), "km1234!");
		files.writeConfig("plain", "km1234!");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CryptoInit.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The last two lines are read, so any lines printed before them do not matter.
		String[] lines = printed.toString("UTF-8").trim().split("\\r?\\n");
		assertEquals("123456", lines[lines.length - 1]);
		// The ciphertext of "123456" is one 16-byte block once it is padded.
		assertEquals(16, java.util.Base64.getDecoder().decode(lines[lines.length - 2].trim()).length);
	}
}
