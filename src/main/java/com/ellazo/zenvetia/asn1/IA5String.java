package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type IA5String.
 */
public class IA5String extends Primitive {
    /**
     * Create a new IA5String.
     */
    public IA5String()
    {
        tagNum = 22; // Tag for IA5String
    }
    /**
     * Create a new IA5String with a supplied value.
     * @param s The supplied value.
     */
    public IA5String(String s)
    {
        tagNum = 22; // Tag for IA5String
        // Encoded with the platform default charset. Characters outside what that charset maps do
        // not round-trip.
        contents = s.getBytes();
    }
    /**
     * Convert an encoded stream into an IA5String object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new IA5String object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new IA5String();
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
        this.depth = depth+1;
        spit();
        System.out.print("IA5 STRING ");
        // Printed the same way getName decodes.
        System.out.println(new String(contents));
    }
}
