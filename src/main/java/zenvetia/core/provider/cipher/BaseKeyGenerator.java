package zenvetia.core.provider.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Key generation for the block ciphers: random bytes of the size the strength gives, with the
 * cipher's parity set, drawn again while they form a weak key.
 */
public abstract class BaseKeyGenerator extends KeyGeneratorSpi {
	private final String algorithm;
	private int strength;
	private SecureRandom random = new SecureRandom();

	protected BaseKeyGenerator(String algorithm, int defaultStrength) {
		this.algorithm = algorithm;
		this.strength = defaultStrength;
	}

	/** Key bits for a strength, e.g. 168 gives 192 for triple DES. */
	protected abstract int toKeySize(int strength);

	protected abstract boolean isValidStrength(int strength);

	protected abstract byte[] setParity(byte[] rawKey);

	protected abstract boolean isWeakKey(byte[] key);

	protected void engineInit(SecureRandom random) {
		if (random != null)
			this.random = random;
	}

	protected void engineInit(int strength, SecureRandom random) {
		if (!isValidStrength(strength))
			throw new IllegalArgumentException("Invalid strength value (" + strength + ")");
		this.strength = strength;
		engineInit(random);
	}

	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(algorithm + " key generation takes no parameters");
	}

	protected SecretKey engineGenerateKey() {
		byte[] key = new byte[toKeySize(strength) / 8];
		do {
			random.nextBytes(key);
			key = setParity(key);
		} while (isWeakKey(key));
		return new RawSecretKey(algorithm, key);
	}
}
