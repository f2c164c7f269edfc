package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type OCTET STRING.
 */
public class OctetString extends Primitive {
	/**
	 * Create a new OCTET STRING.
	 */
	public OctetString() {
		tagNum=4; // Tag value for OCTET STRING.
	}
	/**
	 * Create a new OCTET STRING with the supplied value.
	 * @param contents The value for the string.
	 */
	public OctetString(byte[] contents) {
		tagNum=4; // Tag value for OCTET STRING.
		// Kept by reference, not copied, so the caller's later changes show in the encoding.
		this.contents = contents;
	}
	/**
	 * Decode an encoded data stream, returning an instance of this
	 * class.
	 * @param encoded The encoded data stream
	 * @param cursor The initial cursor where decoding is to start.
	 * @return A new OctetString instance.
	 * @throws Asn1Exception If the object is improperly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a = (Asn1)new OctetString();
		a.doDecode(encoded, cursor);
		return a;
	}
	/**
	 * Return the contained octets as a byte array.
	 * @return The octets.
	 */
	public byte[] getContents() {
		// Returns the internal array, so changes by the caller change this object.
		return contents;
	}
	/**
	 * Print out debugging information for this object.
	 * @param depth Number of tabs as indentation for the output.
	 */
	public void info(int depth) {
	 	this.depth = depth + 1;	
		spit();
		
		System.out.print("OCTET STRING ");
		printHex(contents);
	}
}
