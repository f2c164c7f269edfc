package com.ellazo.zenvetia.crypto.rsa;

import java.math.BigInteger;

import com.ellazo.zenvetia.asn1.Sequence;

/**
 * The PKCS#1 RSAPrivateKey structure of a CRT key: SEQUENCE { version 0, n, e, d, p, q,
 * d mod (p-1), d mod (q-1), q^-1 mod p }.
 */
public class RawRSAPrivateCrtKey extends Sequence {
	public RawRSAPrivateCrtKey(java.security.interfaces.RSAPrivateCrtKey key) {
		BigInteger[] v = { BigInteger.ZERO, key.getModulus(), key.getPublicExponent(), key.getPrivateExponent(),
				key.getPrimeP(), key.getPrimeQ(), key.getPrimeExponentP(), key.getPrimeExponentQ(),
				key.getCrtCoefficient() };
		for (int i = 0; i < v.length; i++)
			addComponent(new com.ellazo.zenvetia.asn1.Integer(v[i]));
	}
}
