package com.ellazo.security;

import java.security.Provider;
import java.security.Security;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The library's "KICA" provider: BouncyCastle's algorithms (this package carries BouncyCastle's
 * classes) under the provider name the code asks for.
 */
public final class KICAProvider extends Provider {
	private static final long serialVersionUID = 1L;
	public static final String PROVIDER_NAME = "KICA";

	public KICAProvider() {
		super(PROVIDER_NAME, 1.46, "KICA provider (BouncyCastle 1.46 algorithms)");
		for (Map.Entry<Object, Object> e : new BouncyCastleProvider().entrySet()) {
			String key = String.valueOf(e.getKey());
			if (!key.startsWith("Provider."))
				put(key, e.getValue());
		}
	}

	/** Registers the provider once. */
	public static synchronized void addProvider() {
		if (Security.getProvider(PROVIDER_NAME) == null)
			Security.addProvider(new KICAProvider());
	}
}
