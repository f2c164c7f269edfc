package com.ellazo.zenvetia.asn1;

import java.math.BigInteger;

/**
 * This class implements the ASN.1 type INTEGER.
 */
public class Integer extends Primitive {
	/**
	 * Create a new INTEGER.
	 */
	public Integer() {
		// Within this package the name Integer hides java.lang.Integer, so other files here spell
		// out java.lang.Integer.
		tagNum=2; // Tag value for INTEGER.
	}
	/**
	 * Create a new INTEGER with the supplied value.
	 * @param i The value.
	 */
	public Integer(int i) {
		tagNum=2; // Tag value for INTEGER.
		// Shortest two's-complement form, so 255 becomes 00 FF and -1 becomes FF.
		contents=BigInteger.valueOf(i).toByteArray();
	}
	/**
	 * Create a new INTEGER with the supplied BigInteger object.
	 * @param bigInt The value.
	 */
	public Integer(BigInteger bigInt) {
		tagNum=2; // Tag value for INTEGER.
		contents=bigInt.toByteArray();
	}
	/**
	 * Decode an encoded data stream, returning an instance of this
	 * class.
	 * @param encoded The encoded data stream
	 * @param cursor The cursor to the position from which decoding is to occur.
	 * @return A new Integer instance.
	 * @throws Asn1Exception If the object is improperly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a = (Asn1)new Integer();
		a.doDecode(encoded, cursor);
		return a;
	}
	/**
	 * Return the contained BigInteger object.
	 * @return The BigInteger.
	 */
	public BigInteger getBigInteger() {
		// A zero-length contents array makes BigInteger throw NumberFormatException.
		return new BigInteger(contents);
	}
	/**
	 * Return the integer represented by this object's contents.
	 * @return The integer value.
	 */
	public int getInt() {
		// Values beyond 32 bits are cut to their low 32 bits.
		return new BigInteger(contents).intValue();
	}
	/**
	 * Print out debugging information for this object.
	 * @param depth Number of tabs as indentation for the output.
	 */
	public void info(int depth) {
	 	this.depth = depth + 1;		
		spit();
		
		System.out.print("INTEGER ");
		// Re-encoding prints the minimal form, so redundant leading 00 or FF bytes in the input do
		// not show.
		printHex(new BigInteger(contents).toByteArray());
	}
}
