/*
 * Stand-in for the key management (KM) module's start-up, which can't be had: it opens the KM
 * store (KMStore) from the crypto configuration.
 *
 * The KM ciphers are ARIA ("ARIA/CBC/PKCS5"); it registers the ZenveTia provider, whose ARIA
 * the KM's SGBlockCipher takes first.
 */
package com.ellazo.km;

import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.sg.welleza.api.exception.SGCryptoException;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

public class KMInit {
	public static synchronized void initStore(CryptoConfig config) throws IOException, ConfigException, SGCryptoException {
		ZenveTia.addProvider();
		KMStore.initStore(config);
	}

	static KMStore store() {
		if (KMStore.getInstance() == null)
			throw new IllegalStateException("Key manager is not initialized!");
		return KMStore.getInstance();
	}
}
