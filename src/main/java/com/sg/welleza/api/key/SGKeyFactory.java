package com.sg.welleza.api.key;

import java.security.spec.KeySpec;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.impl.GPKIKeyFactory;
import com.sg.welleza.api.key.impl.HSMKeyFactory;
import com.sg.welleza.api.key.impl.NPKIKeyFactory;
import com.sg.welleza.api.key.spec.PrivateKeySpec;

/**
 * Opens private keys. "NPKI" (the default) reads password-encrypted PKCS#8 key files; "GPKI"
 * and "HSM" use those back ends.
 */
public class SGKeyFactory {
	private final KeyFactorySPI spi;

	private SGKeyFactory(KeyFactorySPI spi) {
		this.spi = spi;
	}

	public static SGKeyFactory getInstance() {
		return getInstance("NPKI");
	}

	public static SGKeyFactory getInstance(String type) {
		String t = type == null ? "NPKI" : type.toUpperCase();
		if (t.equals("GPKI"))
			return new SGKeyFactory(new GPKIKeyFactory());
		if (t.equals("HSM"))
			return new SGKeyFactory(new HSMKeyFactory());
		return new SGKeyFactory(new NPKIKeyFactory());
	}

	public SGPrivateKey generatePrivate(KeySpec keySpec) throws SGCryptoException {
		return spi.engineGeneratePrivate(keySpec);
	}

	/** Opens the key bytes with the password; a wrong password throws SGCryptoException. */
	public SGPrivateKey generatePrivate(int useType, byte[] keyBytes, String password) throws SGCryptoException {
		return spi.engineGeneratePrivate(new PrivateKeySpec(useType, keyBytes, password));
	}

	/** As generatePrivate(0, keyBytes, password): a signing key. */
	public SGPrivateKey generatePrivate(byte[] keyBytes, String password) throws SGCryptoException {
		return generatePrivate(0, keyBytes, password);
	}
}
