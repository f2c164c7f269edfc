/*
 * Wraps a SEED cipher to turn plain strings into encrypted text and back, and adds hex helpers.
 * encrypt frames the trimmed input between a three-character start marker and a three-character
 * end marker before encryption. decrypt Base64-decodes its input, decrypts it, and strips those
 * same markers, so it expects text produced by encrypt with the same key. Both methods catch every
 * exception and log it rather than throwing.
 */
package com.skt.smartbill.network.session.seed;

import android.annotation.SuppressLint;

import org.apache.commons.codec.binary.Hex;
import com.skt.smartbill.network.session.log.SLOG;

public class CryptManager {


	public static String encrypt(String string, String strKey) {

		SeedCipher seed;
		String result = null;
		try {
			if (string != null) {
				string = string.trim();
			}

			seed = new SeedCipher();

			// 복호화 시 검증을 위하여 앞부분에 %^& : 3 Byte, 뒷부분에 @#$ :3 Byte 를 붙임
			String encMsg = "%^&" + string + "@#$";

			// Example: input "ab" is encrypted as "%^&ab@#$", eight characters.
			result = seed.encrypt(encMsg, strKey);
			SLOG.debugWithTag_new("CryptManager", " encrypt ------------ ");
			SLOG.debug("CryptManager", "(plain) \t: " + string);
			SLOG.debug("CryptManager", "(result) \t: " + result);

		} catch (Exception e) {
			SLOG.error(e);
			SLOG.debugWithTag("CryptManager", " ERROR " + e.toString());
		}

		// result is still null here if encryption threw.
		if (result != null)
			result = result.trim();
		return result;

	}

	/**
	 * Returns the framed payload without its markers, trimmed, or the whitespace-stripped input
	 * itself when any step fails, or "" when the input was null.
	 */
	public static String decrypt(String result, String strKey) {
		String retString = null;
		String plain = result;
		try {

			if (plain != null) {
				plain = plain.trim();
				// \p{Z} removes every Unicode separator, including spaces inside the text, before
				// Base64 decoding.
				plain = plain.replaceAll("\\p{Z}", ""); // 공백 문자 제거
			}

			SeedCipher seed = new SeedCipher();

			String str = seed.decrypt(
					EncodingUtil.INSTANCE.decode(plain.getBytes()), strKey.getBytes());

			if (str != null)
				str = str.trim();

			// A null or under-three-character result throws here, and the catch then makes the
			// method return the input.
			String strBegin = str.substring(0, 3);
			String strEnd = str.substring(str.length() - 3);
			// Both markers must match; otherwise the thrown exception routes to the fallback
			// below.
			if (!"%^&".equals(strBegin) || !"@#$".equals(strEnd)) {
				int idx = str.indexOf(strEnd);
				if (idx != -1 && idx != str.length()) {
					str = str.substring(0, idx);
					str = str.trim();
				}

				SLOG.error("CryptManager",
						" <<ERROR >> Exception : 전문복호화 에러 : 복호화 전문이 올바르지 않습니다. : ");
				throw new IllegalStateException("decrypted message markers not found");
			}
			// Example: "%^&ab@#$" has length 8, so substring(3, 5) yields "ab".
			str = str.substring(3, str.length() - 3);

			retString = str;
			SLOG.debugWithTag_new("CryptManager", " decrypt ------------ ");

			SLOG.debugWithTag("CryptManager","plain : " + plain + " (result) = " + retString);
		} catch (Exception e) {
			SLOG.errorWithTag("CryptManager",e);
		}

		if (retString != null)
			retString = retString.trim();

		else if (plain != null)
			retString = plain;

		else
			retString = "";
		
		return retString;
	}

	
	/**
	 * Returns upper-case hex of the string's bytes in the given charset, or "" if encoding fails.
	 */
	@SuppressLint("DefaultLocale")
	public static String toHex(String info , String encoding) throws java.io.UnsupportedEncodingException {
		String retString = "";
		try {
			retString = new String(Hex.encodeHex(info.getBytes(encoding)));
		} catch (Exception e) {
		}
		return retString.toUpperCase();
	}
	/**
	 * Inverse of toHex; returns "" on odd-length or non-hex input or an unknown charset.
	 */
	public static String fromHex(String info , String encoding) {
		String retString = "";
		try {
			retString = new String(Hex.decodeHex(info.toCharArray()), encoding);
		} catch (Exception e) {
			
		}
		return retString;
	}
	
}
