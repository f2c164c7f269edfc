/*
 * Renders bytes as lowercase two-digit hex pairs; for example, {0x0F, 0xA0} becomes "0fa0".
 * printHex always ends its result with a newline, even for an empty array.
 */
package com.sg.welleza.api.key.impl.ext;

public class ExtUtil {
	
	public static String printHex(byte[] c) {
		StringBuffer sb = new StringBuffer();		
		for(int i=0 ;i < c.length;i++)
			sb.append(toHexDigit(c[i]));
		sb.append("\n");
		return sb.toString();
	}

	public static String toHexDigit(byte digit) {
		char[] chr = new char[2];
		chr[0] = (char) ((digit >> 4) & 15);
		chr[0] = chr[0] > 9 ? (char) (chr[0] - 10 + 'a') : (char) (chr[0] + '0');
		chr[1] = (char) (digit & 15);
		chr[1] = chr[1] > 9 ? (char) (chr[1] - 10 + 'a') : (char) (chr[1] + '0');
		return new String(chr);
	}
}
