package com.ellazo.zenvetia.asn1;

import java.math.BigInteger;

/**
 * This class implements the ASN.1 type ENUMERATED.
 */
public class Enumerated extends Primitive {
	/**
	 * Create a new ENUMERATED.
	 */
	public Enumerated() {
		tagNum=10; // Tag value for ENUMERATED.
	}
	/**
	 * Create a new ENUMERATED with the supplied value.
	 * @param i The enumerated value.
	 */
	public Enumerated(int i) {
		tagNum=10; // Tag value for ENUMERATED.
		// toByteArray gives the shortest two's-complement form: 128 becomes 00 80 and -1 becomes
		// FF.
		contents=BigInteger.valueOf(i).toByteArray();
	}
	/**
	 * Create a new ENUMERATED from a BigInteger object.
	 * @param bigInt The supplied object.
	 */
	public Enumerated(BigInteger bigInt) {
		tagNum=10; // Tag value for ENUMERATED.
		contents=bigInt.toByteArray();
	}
	/**
	 * Decode an encoded data stream, returning an instance of this
	 * class.
	 * @param encoded The encoded data stream
	 * @param cursor The cursor to the location from which decoding begins.
	 * @return A new Enumerated instance.
	 * @throws Asn1Exception If the object is improperly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a = (Asn1)new Enumerated();
		a.doDecode(encoded, cursor);
		return a;
	}
	/**
	 * Return the contained BigInteger object.
	 * @return The BigInteger object.
	 */
	public BigInteger getBigInteger() {
		// A zero-length contents array makes BigInteger throw NumberFormatException.
		return new BigInteger(contents);
	}
	/**
	 * Return the value represented by this Enumeration.
	 * @return The value.
	 */
	public int getInt() {
		// intValue keeps only the low 32 bits, so larger values wrap without error.
		return new BigInteger(contents).intValue();
	}
	public void info(int depth) {
	 	this.depth = depth + 1;		
		
		spit();
		
		System.out.print("ENUMERATED ");
		// Printed as signed hexadecimal, so -1 shows as -1 rather than ff.
		System.out.println(
			(new BigInteger(contents)).toString(16)
		);
	}
}
