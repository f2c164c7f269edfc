package com.sg.welleza.common.util;

/**
 * Base64 text of bytes (RFC 2045 alphabet), optionally broken into 64-character lines.
 */
public final class Base64 {
	private Base64() {
	}

	public static String encode(byte[] data) {
		return encode(data, false);
	}

	public static String encode(byte[] data, boolean lineBreak) {
		String s = new String(org.bouncycastle.util.encoders.Base64.encode(data));
		if (!lineBreak)
			return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += 64)
			sb.append(s, i, Math.min(s.length(), i + 64)).append('\n');
		return sb.toString();
	}

	/** Decodes Base64 text; line breaks and spaces are skipped. */
	public static byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Base64.decode(data.replaceAll("\\s", ""));
	}

	public static byte[] decode(byte[] data) {
		return decode(new String(data));
	}
}
