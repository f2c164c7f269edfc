/*
 * Converts between eight-character strings of '0' and '1' and byte values, and its main method
 * runs one round trip, printing the byte as hex and then as bits again.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.util.Hex;

public class BinaryStringTest {
	public BinaryStringTest() {
	}

	public static void main(String[] args) {
		BinaryStringTest s = new BinaryStringTest();
		{
			String bs = "11111000";

			byte b = s.binaryStringToByte(bs);

			System.out.println(Hex.encodeOne(b));

			String str = s.byteToBinaryString(b);

			System.out.println(str);
		}
	}

	/**
	 * Starts from eight '0' characters and sets character 7 - i wherever bit i is set, so bit 0
	 * lands last; for example, 0xF8 gives "11111000".
	 */
	public String byteToBinaryString(byte b) {
		String result = "00000000";
		StringBuilder sb = new StringBuilder(result);
		int k = 0;
		for (int i = 0; i < 8; i++) {
			k = (b >> i) & 0x1;
			if(k > 0)
				sb.setCharAt(7 - i, '1');
		}
		
		return sb.toString();
	}

	public byte[] binaryStringToByteArray(String bs) {
		int bitLen = bs.length();
		int i = 0;
		// Integer division drops any trailing bits that do not fill a whole byte, so 12 characters
		// give one byte and the last four are ignored.
		int byteLen = bitLen / 8;

		byte bArray[] = new byte[byteLen];

		for (i = 1; i <= byteLen; i++) {
			bArray[i - 1] = binaryStringToByte(bs.substring((i - 1) * 8, i * 8));
		}

		return bArray;
	}

	/**
	 * Reads only the first eight characters, and the string must have at least that many; for
	 * "11111000", positions 0 to 4 are '1', which set bits 7 down to 3, giving 0xF8.
	 */
	public byte binaryStringToByte(String bs) {
		byte b = 0;
		for (int i = 0; i < 8; i++) {
			b |= (bs.charAt(7 - i) == '1') ? (byte)((1 << i)) : (0);
		}
		return b;
	}
}
