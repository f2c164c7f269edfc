/*
 * Adapts the BouncyCastle DES engine to BlockCipher: initKey keys it for one direction, and
 * transformBlock hands each 8-byte block straight to it.
 */
package zenvetia.core.provider.cipher;

import java.security.InvalidKeyException;
import java.security.Key;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * DES (BouncyCastle's engine) as a BlockCipher of this provider.
 */
public final class DES extends BlockCipher {
	private final DESEngine engine = new DESEngine();

	public DES() {
		super(8);
	}

	protected void initKey(Key key, boolean isEncrypt) throws InvalidKeyException {
		byte[] raw = key.getEncoded();
		if (raw == null || raw.length < 8)
			throw new InvalidKeyException("DES needs an 8-byte key");
		// Bytes past the eighth are dropped, so a 24-byte encoding keys DES with only its first 8
		// bytes.
		byte[] k = new byte[8];
		System.arraycopy(raw, 0, k, 0, 8);
		engine.init(isEncrypt, new KeyParameter(k));
	}

	protected void transformBlock(byte[] input, int inOffset, byte[] output, int outOffset) {
		engine.processBlock(input, inOffset, output, outOffset);
	}
}
