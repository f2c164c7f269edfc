package com.sg.welleza.api.crypto;

import java.security.SecureRandom;

/**
 * Random bytes from the platform's SecureRandom.
 */
public class SGRandom {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** len random bytes. */
	public byte[] generate(int len) {
		return generateRandom(len);
	}

	public static byte[] generateRandom(int len) {
		byte[] b = new byte[len];
		RANDOM.nextBytes(b);
		return b;
	}
}
