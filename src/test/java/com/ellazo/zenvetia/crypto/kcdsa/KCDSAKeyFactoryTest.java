/*
 * Checks that KCDSAKeyFactory decodes a SubjectPublicKeyInfo carrying DSA-style p, q, g parameters
 * and a public integer into a DSAPublicKey with the same values. The provider entry is registered
 * first because parameter decoding goes through that provider.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.Security;
import java.security.interfaces.DSAPublicKey;

import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.Test;

import zenvetia.core.provider.ZenveTia;

/** The key factory builds a KCDSA public key from its X.509 encoding. */
public class KCDSAKeyFactoryTest {
	@Test
	public void buildsThePublicKeyThatAKcdsaEncodedSpecHolds() throws Exception {
		// the provider that AlgorithmId asks for the parameters, told of this package's parameter reader
		ZenveTia.addProvider();
		Security.getProvider("ZenveTia_advance").put("AlgorithmParameters.KCDSA", KCDSAParameters.class.getName());
		// Toy group: p = 2q + 1 = 2·1289 + 1; g = 4 = 2² has order q; y = 1024 = 4⁵ mod 2579 lies
		// in that subgroup.
		BigInteger p = BigInteger.valueOf(2579), q = BigInteger.valueOf(1289), g = BigInteger.valueOf(4), y = BigInteger.valueOf(1024);
		byte[] spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.410.200004.1.1"), new DSAParameter(p, q, g)),
				new DERInteger(y)).getEncoded();

		DSAPublicKey key = (DSAPublicKey) new KCDSAKeyFactory().engineGeneratePublic(new KCDSAEncodedKeySpec(spki));
		// Only y, p and g are compared; q is not checked.
		assertEquals(y, key.getY());
		assertEquals(p, key.getParams().getP());
		assertEquals(g, key.getParams().getG());
	}
}
