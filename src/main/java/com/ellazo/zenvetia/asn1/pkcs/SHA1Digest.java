package com.ellazo.zenvetia.asn1.pkcs;

/**
 * SHA-1 (BouncyCastle's engine) as this package's Digest.
 */
public class SHA1Digest extends org.bouncycastle.crypto.digests.SHA1Digest implements Digest {
}
