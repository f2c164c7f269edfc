package com.sg.welleza.api.asn1;

/**
 * Base of the PKCS#7 message classes: the message's DER encoding, its content and its encoding.
 */
public abstract class SGPKCS7AbstractData {
	protected byte[] pkcs7Encoded;

	public abstract byte[] getContent();

	public abstract byte[] getEncoded();
}
