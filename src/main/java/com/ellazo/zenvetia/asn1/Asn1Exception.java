package com.ellazo.zenvetia.asn1;

/**
 * This class implements exceptions that are generated within encoding or
 * decoding processses.
 */
public class Asn1Exception extends Exception {
	/**
	 * Create a new Asn1Exception object.
	 */
	public Asn1Exception() {
	}
	/**
	 * Create an Asn1Exception object with a given message.
	 * @param s A descriptive message.
	 */
	public Asn1Exception(String s) {
		// Decoders throw this with a message, such as for a truncated encoding or an unknown tag.
		super(s);
	}
}
