/*
 * Stand-in for the key management (KM) module's key factory, which can't be had: the module
 * holds the server's signing (0) and key-management (1) private keys. Here they are read as
 * PKCS#8 DER files signPri.der and kmPri.der from the directory named by the system property
 * km.dir (default "km").
 */
package com.ellazo.km;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class KMKeyFactory {
	private static KMKeyFactory instance;
	private final PrivateKey[] keys = new PrivateKey[2];

	private KMKeyFactory() {
		String dir = System.getProperty("km.dir", "km");
		String[] names = { "signPri.der", "kmPri.der" };
		try {
			for (int i = 0; i < keys.length; i++) {
				byte[] der = Files.readAllBytes(new File(dir, names[i]).toPath());
				keys[i] = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
			}
		} catch (Exception e) {
			throw new IllegalStateException("KM keys in " + dir + ": " + e.getMessage(), e);
		}
	}

	public static synchronized KMKeyFactory getInstance() {
		if (instance == null)
			instance = new KMKeyFactory();
		return instance;
	}

	/** 0: signing key, 1: key-management key. */
	public PrivateKey getPrivateKey(int type) {
		return keys[type];
	}
}
