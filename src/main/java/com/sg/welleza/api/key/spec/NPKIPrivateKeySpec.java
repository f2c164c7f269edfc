package com.sg.welleza.api.key.spec;

/**
 * A NPKI private key file's bytes, use and password.
 */
public class NPKIPrivateKeySpec extends PrivateKeySpec {
	public NPKIPrivateKeySpec(int keyUsage, byte[] keyBytes, String password) {
		super(keyUsage, keyBytes, password);
	}
}
