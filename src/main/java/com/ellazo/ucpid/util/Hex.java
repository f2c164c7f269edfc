package com.ellazo.ucpid.util;

/**
 * Hex and bit-string text of bytes.
 */
public final class Hex {
	private Hex() {
	}

	/** Lower-case hex, e.g. {0x0a, 0xff} gives "0aff". */
	public static String encode(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++)
			sb.append(encodeOne(b[i]));
		return sb.toString();
	}

	public static char[] encodeHex(byte[] b) {
		return encode(b).toCharArray();
	}

	/** The two hex digits of one byte. */
	public static String encodeOne(byte b) {
		return "" + Character.forDigit((b >> 4) & 0xf, 16) + Character.forDigit(b & 0xf, 16);
	}

	/** Bytes of hex text; an odd length or a non-hex digit throws IllegalArgumentException. */
	public static byte[] decode(String s) {
		if (s.length() % 2 != 0)
			throw new IllegalArgumentException("odd hex length");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not hex: " + s);
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}

	public static byte[] decodeHex(char[] c) {
		return decode(new String(c));
	}

	/** The eight bits of b, most significant first, e.g. 0xf8 gives "11111000". */
	public static String byteToBinString(byte b) {
		StringBuilder sb = new StringBuilder("00000000");
		for (int i = 0; i < 8; i++)
			if (((b >> i) & 1) != 0)
				sb.setCharAt(7 - i, '1');
		return sb.toString();
	}

	/** The byte of up to eight bits, first character most significant, e.g. "11111000" gives 0xf8. */
	public static byte binStringToByte(String bs) {
		byte b = 0;
		for (int i = 0; i < 8 && i < bs.length(); i++)
			if (bs.charAt(i) == '1')
				b |= (byte) (0x80 >> i);
		return b;
	}

	/** The smallest n with n*8 > bit: the bytes a bit string needs to hold bit number bit. */
	public static int getNeedByte(int bit) {
		int n = 1;
		while (n * 8 <= bit)
			n++;
		return n;
	}

	/** A bit string with only bit number bit set, as many whole bytes long as it needs. */
	public static String getBitString(int bit) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getNeedByte(bit) * 8; i++)
			sb.append(i == bit ? '1' : '0');
		return sb.toString();
	}

	/** The number of the last set bit of a bit string, or -1 when none is set. */
	public static int getBitOrder(String bs) {
		return bs.lastIndexOf('1');
	}

	/** The bytes of a bit string, padded with 0 bits to whole bytes. */
	public static byte[] toByteArrayFromBitString(String bs) {
		byte[] b = new byte[(bs.length() + 7) / 8];
		for (int i = 0; i < b.length; i++) {
			int end = Math.min(bs.length(), (i + 1) * 8);
			b[i] = binStringToByte(bs.substring(i * 8, end));
		}
		return b;
	}

	/** The four big-endian bytes of v. */
	public static byte[] intToByteArray(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}
}
