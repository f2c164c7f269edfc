package com.ellazo.zenvetia.asn1;

import java.nio.charset.StandardCharsets;

/**
 * This class implements the ASN.1 type BMPString.
 */
public class BMPString extends Primitive {
	/**
	 * Create a new BMPString.
	 */
	public BMPString() {
		tagNum=30; // Tag value for BMPstring.
	}
	/**
	 * Create a BMPString object with a given value (a Unicode character 
	 * string).
	 * @param contents The contents of the string in two-byte Unicode
         *        format.
	 */
	public BMPString(byte[] contents) {
		tagNum=30; // Tag value for BMPstring.
		// The array is kept as given, not copied, so later changes by the caller show in this
		// object.
		this.contents = contents;
	}
	/**
	 * Decode an encoded data stream, returning an instance of this
	 * class.
	 * @param encoded The encoded data stream.
	 * @param cursor A two-element array containing the byte offset at which
	 *        decoding is to be performed and the stopping byte.
	 * @return The object instance
	 * @throws Asn1Exception If the object is improperly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a = (Asn1)new BMPString();
		a.doDecode(encoded, cursor);
		return a;
	}
	/**
	 * Return the content bytes of this object.
	 * @return the bytes representing this string.
	 */
	public byte[] getBytes() {
		// Returns the internal array itself, not a copy.
		return contents;
	}
	/**
	 * Return the string that this object represents.
	 * @return The string.
	 */
	public String getName() {
		// Bytes are turned into characters as two-byte big-endian Unicode.
		return new String(contents, StandardCharsets.UTF_16BE);
	}
	/**
	 * Print out debugging information for this object.
	 * @param depth Number of tabs as indentation for the output.
	 */
	public void info(int depth) {
		this.depth = depth + 1;
		spit();
		System.out.print("BMPSTRING ");
		printHex(contents);
	}
}
