/*
 * Hands out one shared, stateless instance that wraps key bytes, use type and password into a
 * plain or NPKI key spec for SGKeyFactory. It checks nothing and keeps the array it is given.
 */
package com.sg.welleza.api.key;

import com.sg.welleza.api.key.spec.NPKIPrivateKeySpec;
import com.sg.welleza.api.key.spec.PrivateKeySpec;

/**
 * Builds key specs for SGKeyFactory.
 */
public class SGKeySpecFactory {
	private static final SGKeySpecFactory INSTANCE = new SGKeySpecFactory();

	public static SGKeySpecFactory getInstance() {
		return INSTANCE;
	}

	public PrivateKeySpec getPrivateKeySpec(int useType, byte[] keyBytes, String password) {
		return new PrivateKeySpec(useType, keyBytes, password);
	}

	public NPKIPrivateKeySpec getNPKIPrivateKeySpec(int useType, byte[] keyBytes, String password) {
		return new NPKIPrivateKeySpec(useType, keyBytes, password);
	}
}
