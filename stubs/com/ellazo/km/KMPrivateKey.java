/*
 * Stand-in for the key management (KM) module's private-key handle, which can't be had: the key
 * stays in the KM store, the handle carries only its alias ("id_type"), which the store's
 * transform(KMPrivateKey) resolves.
 */
package com.ellazo.km;

public class KMPrivateKey {
	private final String alias;

	public KMPrivateKey(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
