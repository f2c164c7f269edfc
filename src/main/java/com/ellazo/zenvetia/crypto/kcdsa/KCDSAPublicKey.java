/*
 * Public key holding DSA-style domain parameters and the value y, decoded from a DER INTEGER. The
 * getters return what the two-argument constructor stored.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import com.ellazo.zenvetia.asn1.Asn1;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAParameterSpec;

public class KCDSAPublicKey
	implements DSAPublicKey {

	private BigInteger Y ;
	private DSAParameterSpec dsaParamSpec ;
	private byte[] encoded ;
	private DSAParams dsaP ;
	private byte[] encodedBitString ;

	public KCDSAPublicKey() {
	}

  public KCDSAPublicKey(DSAParameterSpec params, byte[] encoded){
  	dsaParamSpec = params ;
  	this.encoded = encoded ;
  	encodedBitString = encoded ;
  	try {
    	// The encoding must be a single DER INTEGER. If decoding fails, the stack trace is
    	// printed, Y stays null, and the key is still created.
    	Y = ((com.ellazo.zenvetia.asn1.Integer)Asn1.decode(encodedBitString)).getBigInteger() ;
  	} catch (Exception e) {
			e.printStackTrace() ;
  	}
  }

	public KCDSAPublicKey(byte[] P) {

	}

	public String getAlgorithm() {
		return "KCDSA1";
	}

	public byte[] getEncoded() {
		return encoded ;
	}

	public String getFormat() {
		return "X.509";
	}

	public DSAParams getParams() {
		return dsaParamSpec ;
	}

	public BigInteger getY() {
		return this.Y ;
	}

}
