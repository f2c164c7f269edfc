package com.fendaro.sktdr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** UrlDecoding gives back the text that UrlEncoding escaped; an image that can't be downloaded gives no bytes. */
public class ComUtilsTest {

	@Test
	public void urlDecodingReversesUrlEncoding() {
		String text = "영수증 a b&c=1";
		assertEquals(text, ComUtils.UrlDecoding(ComUtils.UrlEncoding(text, "UTF-8"), "UTF-8"));
		assertEquals("a b&c", ComUtils.UrlDecoding("a+b%26c", "UTF-8"));
	}

	@Test
	public void byteFromUrlOfFailedDownloadIsNull() {
		assertNull(ComUtils.getByteFromUrl("http://127.0.0.1:1/logo.png"));
	}
}
