/*
 * Parameter spec carrying a single BigInteger y. y is null when the no-argument constructor is
 * used.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class KCDSASignParameterSpec implements AlgorithmParameterSpec {
	private BigInteger y ;

	public KCDSASignParameterSpec() {
	
	}

	public KCDSASignParameterSpec(BigInteger y) {
		this.y = y ;
	}

	public BigInteger getY() {
		return y ;
	}
}
