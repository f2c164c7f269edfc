/*
 * Stand-in for the key management (KM) module's key-derivation factory, which can't be had.
 * Generator type 0 is PKCS #5 v2 (PBKDF2 with HMAC-SHA1, BouncyCastle's generator): from a
 * secret, an optional salt and an iteration count it derives a key and an IV, sizes in bytes.
 */
package com.ellazo.km.kd;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;

public class KDParamsGeneratorFactory {
	private static final KDParamsGeneratorFactory instance = new KDParamsGeneratorFactory();

	public static KDParamsGeneratorFactory getInstance() {
		return instance;
	}

	public Generator getParameterGenerator(int type, String digest, DerivationParameters params)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		if (type != 0 || !digest.equalsIgnoreCase("SHA1"))
			throw new NoSuchAlgorithmException("key derivation " + type + " with " + digest);
		return new Generator(params);
	}

	public static class DerivationParameters {
		final byte[] salt;
		final byte[] secret;
		final int iterationCount;

		public DerivationParameters(byte[] salt, byte[] secret, int iterationCount) {
			this.salt = salt;
			this.secret = secret;
			this.iterationCount = iterationCount;
		}
	}

	public static class Generator {
		private final PKCS5S2ParametersGenerator pbkdf2 = new PKCS5S2ParametersGenerator();

		Generator(DerivationParameters p) {
			pbkdf2.init(p.secret, p.salt == null ? new byte[0] : p.salt, p.iterationCount);
		}

		/** A key of keySize bytes and an IV of ivSize bytes. */
		public ParametersWithIV generateDerivedParameters(int keySize, int ivSize) {
			byte[] b = ((org.bouncycastle.crypto.params.KeyParameter) pbkdf2
					.generateDerivedMacParameters((keySize + ivSize) * 8)).getKey();
			return new ParametersWithIV(new KeyParameter(b, 0, keySize), b, keySize, ivSize);
		}
	}
}
