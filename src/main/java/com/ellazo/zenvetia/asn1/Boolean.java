package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type BOOLEAN.
 */
public class Boolean extends Primitive {
	/**
	 * Create a new BOOLEAN.
	 */
	public Boolean() {
		// Within this package the name Boolean hides java.lang.Boolean.
		tagNum=1; // Tag value for BOOLEAN.
	}

	/**
	 * Create a new BOOLEAN, given a value.
	 * @param b An integer representing a boolean.  Selects boolean values
         *        depending on whether or not b is zero.
         */
	public Boolean(int b) {
		tagNum=1; // Tag value for BOOLEAN.
		contents=new byte[1];
		// Only the low 8 bits of b are kept, so 256 stores 0 and reads back false.
		contents[0]=(byte)b;
	}
	/**
	 * Convert an encoded stream into a BOOLEAN object.
	 * @param encoded The underlying byte array
	 * @param cursor The current cursor position
	 * @return A new BOOLEAN object with the decoded contents.
         * @throws Asn1Exception If the object is not properly encoded.
	 */
	public static Asn1 decode(byte[] encoded,int[] cursor) 
	throws Asn1Exception {
		Asn1 a = (Asn1)new Boolean();
		a.doDecode(encoded, cursor);
		return a;
	}
	/**
	 * Return this BOOLEAN's truth value.
	 * @return The boolean value.
	 */
	public boolean getTruth() {
		// Any nonzero first byte counts as true, not only 1.
		if(contents[0]!=0)
			return true;
		return false;
	}
	/**
	 * Print out debugging information for this object.
	 * @param depth Number of tabs as indentation for the output.
	 */
	public void info(int depth) {
		this.depth = depth + 1;		
		spit();
		
		System.out.print("BOOLEAN ");
		if(contents[0]!=0)
			System.out.println("TRUE");
		else
			System.out.println("FALSE");
	}
}
