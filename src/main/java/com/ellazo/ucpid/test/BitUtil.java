package com.ellazo.ucpid.test;

public final class BitUtil {
	private BitUtil() {
	}

	public static String hex2bin(String hex) {
		String bin = "";
		if (hex == null) return "";
		for (int i = 0; i < hex.length(); i++) {
			int value = hex.charAt(i);
			// 65 is 'A' and 48 is '0', so only digits and uppercase A-F map to 0-15.
			value = (value >= 65) ? (value - 55) : (value - 48); 
			String bStr = Integer.toBinaryString(value);
			// Pads each digit to 4 bits, so "3" becomes "0011".
			for (int j = 4; j > bStr.length(); j--) bin += "0";
			bin += bStr;
		}

		return bin;
	}

	public static String bin2hex(String bin) {
		int value = 0;
		int len = bin.length();
		int mul = 1;
		int t = 0;
		for (int i = len - 1; i >= 0; i--) {
			// Characters other than '0' and '1' are not rejected.
			t = (bin.charAt(i) - '0') * mul;
			mul = mul * 2;
			value += t;
		}
		// The result has no leading zeros, so "00001111" gives "f".
		return Integer.toHexString(value);
	}

	public static int bin2dec(String bin) {
		int len = bin.length();
		int mul = 1;
		int t = 0;
		int value = 0;

		for (int i = len - 1; i >= 0; i--) {
			t = (bin.charAt(i) - '0') * mul;
			mul = mul * 2;
			value += t;
		}
		return value;
	}

	public static String dec2bin(int dec)
	{
		String binString = Integer.toBinaryString(dec);

		int len = binString.length();
		// Pads to 8 characters. A negative value already yields 32.
		for (int i = 8; i > len; i--)
			binString = "0" + binString;

		return binString;
	}

	public static String dec2bins(int dec) {
		String binString = dec2bin(dec);

		// Needs at least 8 characters. For example, 5 gives "0000_0101".
		return binString.substring(0, 4) + "_" + binString.substring(4);
	}

	public static String dec2hex(int dec) {
		String hexString = Integer.toHexString(dec);

		int len = hexString.length();
		for (int i = 2; i > len; i--)
			hexString = "0" + hexString;

		// Pads to two digits, so 10 gives "0x0A".
		return "0x" + hexString.toUpperCase();
	}

	public static boolean isSet(int dec, int bitPos) {
		return (dec & (0x1 << bitPos)) > 0 ? true : false;
	}

	public static boolean isClear(int dec, int bitPos) {
		return !isSet(dec, bitPos);
	}

	/**
	 * 특정 포맷을 가진 문자열을 BYTE 배열로 변환한다.
	 * 해당 포멧은 16진수(HEX) 와 10진수(DEC) 그리고 8진수(OCT) 세가지 만 지원된다.
	 * 예를 들어 16진수(HEX) 같은 경우 문자열 길이는 짝수 여야 하고
	 * 10진수(DEC), 8진수(OCT) 같은 경우 문자열 길이가 3의 배수 여야 한다. (처음 부터 잘라 씀)
	 * 예를 들어 "AB", "0A", "FF", "3F", "3C", "CF" 같은 문자열은
	 * 각각 (-85, 10, -1, 63, 60, -49)  6개로 변환
	 *
	 * @param keyStr 특정 포맷 문자열
	 * @param radix 진수( 16진수(HEX) 10진수(DEC) 8진수(OCT) )
	 * @return BYTE 배열
	 */
	public static byte[] toBytes(String keyStr, int radix) {
		if (keyStr == null) return null;
		if (radix != 16 && radix != 10 && radix != 8) throw new IllegalArgumentException("For input radix: " + "\"" + radix + "\"");
		int unit = (radix == 16) ? (2) : (3);
		int len = keyStr.length();
		// A remainder of 1 is rejected. With unit 3 a remainder of 2 passes, and those last two
		// characters are ignored.
		if ((len % unit) == 1) throw new IllegalArgumentException("For input string: \"" + keyStr + "\"");

		int nLen = len / unit;
		byte[] tKey = new byte[nLen];
		for (int i = 0; i < nLen; i++)
			tKey[i] = (byte) Short.parseShort(keyStr.substring(i * unit, i * unit + unit), radix);

		return tKey;
	}

	public static void main(String[] args)
	{
	}
}
