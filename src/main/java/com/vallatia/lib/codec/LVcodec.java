/*
 * Splits a byte array of length-prefixed values into strings. Each entry is ASCII decimal digits,
 * a colon, then that many bytes decoded with the given charset. decode calls getLength then
 * getValue on one shared ByteBuffer whose position advances until no bytes remain. For example,
 * "3:abc2:de" gives ["abc", "de"].
 */
package com.vallatia.lib.codec;

import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LVcodec {
	private static final String TAG = Common.TAG;
	
	private LVcodec() {
		super();
	}
	
	/**
	 * An unsupported charset returns an empty array and drops values already read; an empty input
	 * also gives an empty array.
	 */
	public static String[] decode(byte[] buf, String charSet) {
		ArrayList<String> values = new ArrayList<String>();
		ByteBuffer byteBuf = ByteBuffer.wrap(buf);
		
		try {
			while (0 < byteBuf.remaining()) {
				int length = getLength(byteBuf);
				
				values.add(getValue(byteBuf, length, charSet));
			}
			
		} catch (UnsupportedEncodingException e) {
			FileLog.e(TAG, "Invalid Decode Character Set : " + charSet);
			FileLog.w(TAG, e);
			
			return new String[] {};
		}
		
		return values.toArray(new String[values.size()]);
	}
	
	/**
	 * Consumes bytes up to and including the colon. A non-digit is consumed and ends the scan with
	 * length 0, so decode adds an empty string for it.
	 */
	private static int getLength(ByteBuffer buffer) {
		int length = 0;
		StringBuilder str = new StringBuilder();
		boolean findColon = false;
		
		while (!findColon && 0 < buffer.remaining()) {
			char c = (char)buffer.get();
			
			if (Character.isDigit(c)) {
				str.append(c);
				
			} else if (c == ':') {
				findColon = true;
				length = Integer.valueOf(str.toString());
				
			} else {
				FileLog.w(TAG, "Unexpected character '" + c + "'" + " at " + buffer.position());
				break;
			}
		}
		
		return length;
	}
	
	private static String getValue(ByteBuffer buffer, int length, String charSet) throws UnsupportedEncodingException {
		String value  = "";
		
		// When fewer bytes remain than declared, nothing is consumed and "" is returned.
		if (buffer.remaining() >= length) {
			// LV 추출
			byte[] buf = new byte[length];
			buffer.get(buf, 0, length);
			
			value = new String(buf, charSet);
			
		} else {
			// invalid length ?
			FileLog.w(TAG, "Invalid value length");
		}
		
		return value;
	}

}
