/*
 * Holds a secret key as an algorithm name plus raw bytes, copied when stored and on each
 * getEncoded, so callers never share the stored array.
 */
package zenvetia.core.provider.cipher;

import javax.crypto.SecretKey;

/**
 * A secret key given as its raw bytes.
 */
public class RawSecretKey implements SecretKey {
	private static final long serialVersionUID = 1L;
	private final String algorithm;
	private final byte[] key;

	public RawSecretKey(String algorithm, byte[] key) {
		this.algorithm = algorithm;
		this.key = key.clone();
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getFormat() {
		return "RAW";
	}

	public byte[] getEncoded() {
		return key.clone();
	}
}
