/*
 * Derives bytes with PBKDF1 and returns a requested-length slice: from the front for a key, from
 * the back in IV mode.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import zenvetia.core.crypto.pkcs.PBKDF1;
import zenvetia.core.provider.pbe.PBEKeyDerivation;

/**
 * PKCS#5 v1 (PBKDF1) derivation: the key is the start of the derived bytes, the IV their end.
 */
public class PKCS5KeyDerivation implements PBEKeyDerivation {
	public byte[] generateKey(int mode, MessageDigest md, Key key, AlgorithmParameterSpec param, int reqKeyLength)
			throws InvalidAlgorithmParameterException, InvalidKeyException {
		byte[] dk = new PBKDF1(md).deriveKey(key, param);
		if (reqKeyLength > dk.length)
			throw new InvalidKeyException("requested " + reqKeyLength + " bytes, digest gives " + dk.length);
		byte[] out = new byte[reqKeyLength];
		// With 20 derived bytes and 8 requested, a key takes bytes 0 to 7 and an IV bytes 12 to
		// 19; asking for more than was derived throws.
		int from = mode == GENERATE_IV_MODE ? dk.length - reqKeyLength : 0;
		System.arraycopy(dk, from, out, 0, reqKeyLength);
		return out;
	}
}
