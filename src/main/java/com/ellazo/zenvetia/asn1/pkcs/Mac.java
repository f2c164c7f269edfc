package com.ellazo.zenvetia.asn1.pkcs;

/**
 * A message authentication code over byte arrays, keyed with raw key bytes.
 */
public interface Mac {
	void init(byte[] key);

	void update(byte[] in, int off, int len);

	int doFinal(byte[] out, int outOff);

	int getMacSize();

	void reset();
}
