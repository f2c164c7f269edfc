package com.sg.welleza.api.key.spec;

import java.security.spec.KeySpec;

/**
 * The bytes of a private key file, its use (0 signing, 1 key management) and its password.
 */
public class PrivateKeySpec implements KeySpec {
	private final int keyUsage;
	private final byte[] keyBytes;
	private final String password;

	public PrivateKeySpec(int keyUsage, byte[] keyBytes, String password) {
		this.keyUsage = keyUsage;
		this.keyBytes = keyBytes;
		this.password = password;
	}

	public int getKeyUsage() {
		return keyUsage;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}

	public String getPassword() {
		return password;
	}
}
