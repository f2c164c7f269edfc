/*
 * Incremental hash contract: update feeds bytes, doFinal writes the result at an offset, and reset
 * restarts.
 */
package com.ellazo.zenvetia.asn1.pkcs;

public interface Digest
{
	public void update(byte b);
	public void update(byte[] in, int off, int len);
	public int doFinal(byte[] out, int outOffset);
	public String getAlgorithmName(); 
	public void reset();
	public int getDigestSize();
}
