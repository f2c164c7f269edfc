package kr.co.solledor.sasapi.util;

/** Byte helpers. */
public class Bytes {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Bytes() {
	}

	/** Lower-case hex, two digits a byte. */
	public static String bytesToHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[data[i] & 0x0F];
		}
		return new String(out);
	}
}
