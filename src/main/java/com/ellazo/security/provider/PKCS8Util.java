package com.ellazo.security.provider;

import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import com.ellazo.zenvetia.asn1.pkcs.PKCS8EncryptedPrivateKey;
import com.ellazo.zenvetia.asn1.pkcs.PrivateKeyInfo;

import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

/**
 * A password-encrypted PKCS#8 private key (EncryptedPrivateKeyInfo): opened with decrypt, made
 * with encrypt. The random value (VID random) carried in the key's attributes is kept.
 */
public class PKCS8Util {
	private PKCS8EncryptedPrivateKey key;
	private byte[] encoded;
	private byte[] random;

	/** The encrypted key's DER bytes; decrypt opens it. */
	public PKCS8Util(byte[] encoded) throws Exception {
		this.encoded = encoded;
		this.key = new PKCS8EncryptedPrivateKey(encoded);
	}

	/** A plain key, to be encrypted by encrypt. */
	public PKCS8Util(PrivateKey privateKey) {
		PrivateKey k = privateKey;
		if (!(k instanceof RSAPrivateCrtKey)) {
			try {
				PrivateKeyInfo info = new PrivateKeyInfo(privateKey.getEncoded());
				random = info.getRandom();
				k = new RSAPrivateCrtKey(info.getEncodedKey());
			} catch (Exception e) {
				throw new IllegalArgumentException("not an RSA private key", e);
			}
		}
		this.key = new PKCS8EncryptedPrivateKey(k);
	}

	/** Opens the key; a wrong password throws InvalidKeySpecException. */
	public void decrypt(String password) throws InvalidKeySpecException {
		try {
			key.decrypt(password);
		} catch (InvalidKeySpecException e) {
			throw e;
		} catch (Exception e) {
			throw new InvalidKeySpecException(e.getMessage());
		}
		random = key.getRandom();
	}

	/** Encrypts the key with the password (PBE with SHA-1 and SEED), keeping the random value. */
	public void encrypt(String password) {
		if (random != null)
			key.encrypt(password, random);
		else
			key.encrypt(password);
		encoded = key.getEncoded();
		if (key.getRandom() != null)
			random = key.getRandom();
	}

	public byte[] getEncoded() {
		return encoded;
	}

	public PrivateKey getPrivateKey() {
		return key.getPrivateKey();
	}

	public byte[] getRandom() {
		return random;
	}

	public void setRandom(byte[] random) {
		this.random = random;
	}
}
