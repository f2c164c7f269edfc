package com.daldator.stock;

import android.util.Base64;

/** Base64 of the payloads exchanged with the certificate service (one line, no wrapping). */
public class CustomBase64 {
	private CustomBase64() {
	}

	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return text == null ? null : Base64.decode(text, Base64.DEFAULT);
	}
}
