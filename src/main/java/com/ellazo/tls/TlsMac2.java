package com.ellazo.tls;

import com.sg.welleza.api.crypto.SGMessageDigest;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.tls.TlsMac;

/**
 * The record MAC (HMAC over sequence number, type, version, length and fragment) with the
 * digest algorithm of an SGMessageDigest; BouncyCastle's TlsMac does the work.
 */
class TlsMac2 extends TlsMac {
	TlsMac2(SGMessageDigest digest, byte[] keyBlock, int offset, int len) {
		super(digestFor(digest.getAlgorithm()), keyBlock, offset, len);
	}

	private static Digest digestFor(String algorithm) {
		String name = algorithm.toUpperCase().replace("-", "");
		if (name.equals("SHA1") || name.equals("SHA"))
			return new SHA1Digest();
		if (name.equals("MD5"))
			return new MD5Digest();
		if (name.equals("SHA256"))
			return new SHA256Digest();
		throw new IllegalArgumentException("no MAC digest for " + algorithm);
	}
}
