package com.sg.welleza.common.util;

/**
 * Byte array helpers: comparison and big-endian integers.
 */
public final class ByteUtils {
	private ByteUtils() {
	}

	/** True when both are null or hold the same bytes. */
	public static boolean equals(byte[] a, byte[] b) {
		return java.util.Arrays.equals(a, b);
	}

	/** The big-endian integer in len bytes of b from off. */
	public static int bytesToInt(byte[] b, int off, int len) {
		int v = 0;
		for (int i = 0; i < len; i++)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	/** The four big-endian bytes of v. */
	public static byte[] intToBytes(int v) {
		byte[] b = new byte[4];
		intToBytes(b, 0, v);
		return b;
	}

	/** Writes the four big-endian bytes of v into out at off. */
	public static void intToBytes(byte[] out, int off, int v) {
		out[off] = (byte) (v >>> 24);
		out[off + 1] = (byte) (v >>> 16);
		out[off + 2] = (byte) (v >>> 8);
		out[off + 3] = (byte) v;
	}
}
