package com.sg.welleza.common.util;

/**
 * Printable forms of bytes.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/** Lower-case hex of the bytes, e.g. {0x0a, 0xff} gives "0aff"; null gives "null". */
	public static String bin2printstr(byte[] b) {
		if (b == null)
			return "null";
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++)
			sb.append(Character.forDigit((b[i] >> 4) & 0xf, 16)).append(Character.forDigit(b[i] & 0xf, 16));
		return sb.toString();
	}
}
