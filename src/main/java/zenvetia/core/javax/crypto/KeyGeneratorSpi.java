/*
 * Binds the platform's KeyGeneratorSpi engine methods to four abstract hooks. Each engine method
 * is final and only forwards its arguments, so subclasses supply generateKey and the three init
 * hooks and cannot replace the engine calls.
 */
package zenvetia.core.javax.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The key generator SPI of this library's providers, on the platform's KeyGeneratorSpi.
 */
public abstract class KeyGeneratorSpi extends javax.crypto.KeyGeneratorSpi {
	protected abstract SecretKey generateKey();

	protected abstract void initKeySize(int keySize, SecureRandom random);

	protected abstract void initRandom(SecureRandom random);

	protected abstract void initWithParams(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException;

	protected final javax.crypto.SecretKey engineGenerateKey() {
		// The hook returns this library's SecretKey, which extends the platform's SecretKey, so it
		// can be returned as it is.
		return generateKey();
	}

	protected final void engineInit(int keySize, SecureRandom random) {
		initKeySize(keySize, random);
	}

	protected final void engineInit(SecureRandom random) {
		initRandom(random);
	}

	protected final void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		initWithParams(params, random);
	}
}
