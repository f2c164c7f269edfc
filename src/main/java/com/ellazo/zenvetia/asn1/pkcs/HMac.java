/*
 * Adapts BouncyCastle's HMAC to the Mac interface, each method passing straight through to it.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * HMAC (RFC 2104) over one of this package's digests, on BouncyCastle's HMAC engine.
 */
public class HMac implements Mac {
	private final org.bouncycastle.crypto.macs.HMac mac;

	public HMac(Digest digest) {
		// The digest must also be a BouncyCastle Digest, as SHA1Digest is, or this cast fails.
		mac = new org.bouncycastle.crypto.macs.HMac((org.bouncycastle.crypto.Digest) digest);
	}

	public void init(byte[] key) {
		mac.init(new KeyParameter(key));
	}

	public void update(byte[] in, int off, int len) {
		mac.update(in, off, len);
	}

	public int doFinal(byte[] out, int outOff) {
		return mac.doFinal(out, outOff);
	}

	public int getMacSize() {
		return mac.getMacSize();
	}

	public void reset() {
		mac.reset();
	}
}
