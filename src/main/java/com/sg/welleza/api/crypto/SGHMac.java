package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGCryptoException;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * HMAC ("HMACwithSHA1") on BouncyCastle's HMAC engine. It runs with the empty key (RFC 2104 pads the key
 * with zeros) until init gives it one.
 */
public class SGHMac {
	private final HMac mac;

	public SGHMac(String algorithm) throws SGCryptoException {
		if (!algorithm.equalsIgnoreCase("HMACwithSHA1"))
			throw new SGCryptoException("sg.cipher.invalidAlgorithm", new Object[] { algorithm });
		mac = new HMac(new SHA1Digest());
		mac.init(new KeyParameter(new byte[0]));
	}

	public void init(SGSecretKey key) {
		mac.init(new KeyParameter(key.getKey()));
	}

	public void update(byte[] data) {
		mac.update(data, 0, data.length);
	}

	public byte[] digest() {
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		return out;
	}
}
