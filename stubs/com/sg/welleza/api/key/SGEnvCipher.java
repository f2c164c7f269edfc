/*
 * Stand-in for the security library's cipher for configuration passwords (encode="encpasswd"),
 * whose scheme can't be had: it refuses, so such a password fails with its caller's "password
 * decrypt failure"; passwords given as encode="plain" work.
 */
package com.sg.welleza.api.key;

public class SGEnvCipher {
	public static String decrypt(String encrypted) {
		throw new UnsupportedOperationException(
				"encrypted configuration passwords (\"encpasswd\") are not supported here: give the password as \"plain\"");
	}
}
