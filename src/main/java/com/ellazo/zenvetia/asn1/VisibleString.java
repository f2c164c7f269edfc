package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type VisibleString.
 */
public class VisibleString extends Primitive {
    /**
     * Create a new VisibleString.
     */
    public VisibleString()
    {
        tagNum = 26; // Tag for VisibleString
    }
    /**
     * Create a new VisibleString with a supplied value.
     * @param s The supplied value.
     */
    public VisibleString(String s)
    {
        tagNum = 26; // Tag for VisibleString
        // Encoded with the platform default charset. Characters that charset cannot map do not
        // round-trip.
        contents = s.getBytes();
    }
    /**
     * Convert an encoded stream into a VisibleString object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new VisibleString object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new VisibleString();
        a.doDecode(encoded, cursor);
        return a;
    }
    /**
     * Return the internal representation of this data type: a String
     * object.
     * @return The String.
     */
    public String getName() {
        // Decodes the stored bytes with the default charset.
        return new String(contents);
    }
    /**
     * A debugging routine.
     * @param depth Number of tab spaces to indent the output by.
     */
    public void info(int depth)
    {
        this.depth = depth + 1;		
        spit();
        System.out.print("VISIBLE STRING ");
        // Printed the same way getName decodes.
        System.out.println(new String(contents));
    }
}
