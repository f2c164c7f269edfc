package zenvetia.core.crypto.util;

import org.bouncycastle.util.encoders.Base64;

/**
 * Base64 text of bytes: on one line, or with lineBreak broken into lines of 64 characters.
 */
public class Base64Util {
	public static String encode(byte[] data) {
		return encode(data, false);
	}

	public static String encode(byte[] data, boolean lineBreak) {
		String s = new String(Base64.encode(data));
		if (!lineBreak)
			return s;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i += 64)
			b.append(s, i, Math.min(s.length(), i + 64)).append("\r\n");
		return b.toString();
	}
}
