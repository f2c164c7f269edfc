package com.sg.welleza.api.crypto;

import com.sg.welleza.common.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
public final class SGBase64 {
	private SGBase64() {
	}

	public static String encode(byte[] data) {
		return Base64.encode(data);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data);
	}
}
