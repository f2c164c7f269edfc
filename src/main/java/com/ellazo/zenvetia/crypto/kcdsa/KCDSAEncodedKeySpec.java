/*
 * Passes the encoded public key to X509EncodedKeySpec and also keeps the same array reference.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import java.security.spec.X509EncodedKeySpec;

public class KCDSAEncodedKeySpec 
	extends X509EncodedKeySpec {

	private byte[] encodedKey ;
	private String format ;
	
	public KCDSAEncodedKeySpec(byte[] pubKey) {
		super(pubKey);
		encodedKey = pubKey ;
	}

}
