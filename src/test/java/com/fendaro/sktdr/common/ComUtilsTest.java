/*
 * Exercises ComUtils helpers one at a time: a URL-escaping round trip, a failed download, a
 * difference in minutes, and a file saved to and read from the app's files directory.
 */
package com.fendaro.sktdr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** UrlDecoding gives back the text that UrlEncoding escaped; an image that can't be downloaded gives no bytes; minutes and saved text come back whole. */
public class ComUtilsTest {

	@Test
	public void urlDecodingReversesUrlEncoding() {
		String text = "영수증 a b&c=1";
		assertEquals(text, ComUtils.UrlDecoding(ComUtils.UrlEncoding(text, "UTF-8"), "UTF-8"));
		// '+' decodes to a space and %26 decodes to '&'.
		assertEquals("a b&c", ComUtils.UrlDecoding("a+b%26c", "UTF-8"));
	}

	@Test
	public void byteFromUrlOfFailedDownloadIsNull() {
		// Nothing is expected to listen on port 1 of the loopback address, so the download fails
		// without leaving the machine.
		assertNull(ComUtils.getByteFromUrl("http://127.0.0.1:1/logo.png"));
	}

	@Test
	public void dateDiffMinuteCountsAllMinutes() {
		// 90 × 60 000 ms after the epoch is exactly 90 minutes.
		assertEquals(90, ComUtils.DateDiffMinute(new Date(0), new Date(90 * 60_000L)));
	}

	@Test
	public void savedKoreanTextReadsBackWhole() throws Exception {
		File dir = Files.createTempDirectory("files").toFile();
		// Only getFilesDir is overridden; the wrapper has no base context, so any other Context
		// call would reach the null base.
		ContextWrapper ctx = new ContextWrapper(null) {
			@Override
			public File getFilesDir() {
				return dir;
			}
		};
		ComUtils.saveDataFile(ctx, "영수증 memo", "memo.txt");
		assertEquals("영수증 memo", ComUtils.readDataFile(ctx, "memo.txt"));
	}
}
