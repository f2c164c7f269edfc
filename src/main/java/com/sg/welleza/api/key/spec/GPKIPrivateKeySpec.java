package com.sg.welleza.api.key.spec;

/**
 * A GPKI private key file's bytes, use and password.
 */
public class GPKIPrivateKeySpec extends PrivateKeySpec {
	public GPKIPrivateKeySpec(int keyUsage, byte[] keyBytes, String password) {
		super(keyUsage, keyBytes, password);
	}
}
