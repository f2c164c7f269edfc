package kr.co.solledor.sasapi.util;

import java.util.Arrays;

/** Fixed-width fields: a text cut or space-padded to a number of bytes. */
public class StringByByte {
	private StringByByte() {
	}

	public static String makeString(String text, int length) {
		byte[] src = (text == null ? "" : text).getBytes();
		byte[] out = new byte[length];
		Arrays.fill(out, (byte) ' ');
		System.arraycopy(src, 0, out, 0, Math.min(src.length, length));
		return new String(out);
	}
}
