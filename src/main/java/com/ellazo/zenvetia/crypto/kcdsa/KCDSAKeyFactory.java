/*
 * Key factory service for KCDSA keys, only able to produce public keys. An X.509 encoding is
 * parsed into SubjectPublicKeyInfo, and its DSA parameters and key bits feed a KCDSAPublicKey.
 * Private key generation and key translation always throw.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import com.ellazo.zenvetia.asn1.x509.SubjectPublicKeyInfo;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KCDSAKeyFactory
	extends KeyFactorySpi {

	public KCDSAKeyFactory() {
	}

	protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
		throws InvalidKeySpecException {
		throw new InvalidKeySpecException(
			"Cannot convert to RSA Private Key");
	}

	public PublicKey engineGeneratePublic(KeySpec keySpec)
		throws InvalidKeySpecException {
		KCDSAPublicKey key;

		// A KCDSAEncodedKeySpec is an X509EncodedKeySpec and takes the X.509 branch below.
		if (keySpec instanceof KCDSAPublicKeySpec) {
			KCDSAPublicKeySpec tKey =
				(KCDSAPublicKeySpec) keySpec;
			key = new KCDSAPublicKey();

		} else if (keySpec instanceof X509EncodedKeySpec) {
			try {
				// Any failure from decoding, a missing algorithm identifier or unreadable
				// parameters is caught below and rethrown as InvalidKeySpecException("Bad key
				// spec").
				SubjectPublicKeyInfo keyInfo =
					new SubjectPublicKeyInfo(
						((X509EncodedKeySpec) keySpec).getEncoded());
				DSAParameterSpec params =
										keyInfo.getAlgorithmId().getParams().getParameterSpec(DSAParameterSpec.class);
				
				key = new KCDSAPublicKey(params
					,keyInfo.getEncodedKey());
	
			} catch (Exception e) {
				e.printStackTrace();
				throw new InvalidKeySpecException(
					"Bad key spec");
			}
		} else
			throw new InvalidKeySpecException(
				"Cannot convert to KCDSA Public Key");
		return key;

	}

	protected KeySpec engineGetKeySpec(
		Key key,
		Class keySpec)
		throws InvalidKeySpecException {
		KeySpec p = null ;
		// The algorithm name must equal "KCDSA" exactly, or the call throws before the requested
		// spec is looked at.
		if (! key.getAlgorithm().equals("KCDSA"))
			throw new InvalidKeySpecException("Not an KCDSA Key") ;
		
		// Requested specs are matched by exact class name, so a subclass is not matched. Asking
		// for KCDSAEncodedKeySpec.class throws, even though it extends X509EncodedKeySpec.
		if (keySpec.getName().equals(
			"java.security.spec.X509EncodedKeySpec")) {
	
			p = new X509EncodedKeySpec(key.getEncoded()) ;

		} else if (
			keySpec.getName().equals(
				KCDSAPublicKeySpec.class.getName())) {
			p = new KCDSAPublicKeySpec() ;
		} else 
			throw new InvalidKeySpecException("Cannot convert to this key spec") ;

		return p ;
	}

	protected Key engineTranslateKey(Key key)
		throws InvalidKeyException {
		throw new InvalidKeyException("Not yet supported") ;
	}
}
