package zenvetia.core.javax.crypto.spec;

import java.security.spec.KeySpec;

/**
 * The key of the SEED block cipher: the first 16 bytes of the bytes given.
 */
public class SEEDKeySpec implements KeySpec {
	public static final int SEED_KEY_LEN = 16;

	private final byte[] key;

	public SEEDKeySpec(byte[] key) {
		this(key, 0);
	}

	public SEEDKeySpec(byte[] key, int offset) {
		this.key = new byte[SEED_KEY_LEN];
		System.arraycopy(key, offset, this.key, 0, SEED_KEY_LEN);
	}

	public byte[] getKey() {
		return key.clone();
	}
}
