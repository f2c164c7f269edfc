/*
 * Key spec type that holds no data; both constructors store nothing.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import java.security.spec.KeySpec;

public class KCDSAPublicKeySpec implements
	KeySpec {

	public KCDSAPublicKeySpec() {
	}

	public KCDSAPublicKeySpec(byte[] P) {
	}
}
