/*
 * Stand-in for the key management (KM) module's secret-key factory, which can't be had: a fresh
 * random 16-byte key with a 16-byte IV, handed out as the KM store keeps it (encrypted by the
 * store that KMInit opened).
 */
package com.ellazo.km;

import com.sg.welleza.api.crypto.SGSecretKeyFactory;

public class KMSecretKeyFactory {
	private static final KMSecretKeyFactory instance = new KMSecretKeyFactory();

	public static KMSecretKeyFactory getInstance() {
		return instance;
	}

	public KMSecretKey generateSecretKey() {
		return KMInit.store().transform(SGSecretKeyFactory.getInstance().generate(16, 16));
	}
}
