package zenvetia.core.provider.random;

import java.security.SecureRandom;

/**
 * Random bytes for keys, from the platform's SecureRandom.
 */
public class ZenveTiaRandom {
	private static final SecureRandom random = new SecureRandom();

	public static byte[] genRandG(int len) {
		byte[] b = new byte[len];
		random.nextBytes(b);
		return b;
	}
}
