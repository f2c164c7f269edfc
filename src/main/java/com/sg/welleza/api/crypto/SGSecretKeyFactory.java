package com.sg.welleza.api.crypto;

/**
 * Makes symmetric keys: random ones, or from given bytes.
 */
public class SGSecretKeyFactory {
	private static final SGSecretKeyFactory INSTANCE = new SGSecretKeyFactory();

	public static SGSecretKeyFactory getInstance() {
		return INSTANCE;
	}

	/** A random key of keyLen bytes with a random IV of ivLen bytes. */
	public SGSecretKey generate(int keyLen, int ivLen) {
		return new SGSecretKey(SGRandom.generateRandom(keyLen), SGRandom.generateRandom(ivLen));
	}

	public SGSecretKey generate(byte[] key, byte[] iv) {
		return new SGSecretKey(key, iv);
	}

	/** A key without IV. */
	public SGSecretKey generate(byte[] key) {
		return new SGSecretKey(key, null);
	}

	/** From encoded key||IV bytes: the first keyLen bytes are the key, the rest (if any) the IV. */
	public SGSecretKey generate(byte[] encoded, int offset, int keyLen) {
		byte[] key = new byte[keyLen];
		System.arraycopy(encoded, offset, key, 0, keyLen);
		int rest = encoded.length - offset - keyLen;
		byte[] iv = null;
		if (rest > 0) {
			iv = new byte[rest];
			System.arraycopy(encoded, offset + keyLen, iv, 0, rest);
		}
		return new SGSecretKey(key, iv);
	}
}
