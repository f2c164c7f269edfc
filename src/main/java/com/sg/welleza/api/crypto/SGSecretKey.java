package com.sg.welleza.api.crypto;

/**
 * A symmetric key with its IV (the IV may be null).
 */
public class SGSecretKey {
	private final byte[] key;
	private final byte[] iv;

	public SGSecretKey(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}

	/** The key bytes followed by the IV bytes. */
	public byte[] getEncoded() {
		if (iv == null)
			return key.clone();
		byte[] b = new byte[key.length + iv.length];
		System.arraycopy(key, 0, b, 0, key.length);
		System.arraycopy(iv, 0, b, key.length, iv.length);
		return b;
	}

	public int getKeyLength() {
		return key.length;
	}
}
