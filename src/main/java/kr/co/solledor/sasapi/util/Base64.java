package kr.co.solledor.sasapi.util;

import java.nio.charset.StandardCharsets;

/** Standard Base64. */
public class Base64 {
	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
	}
}
