package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type GeneralString.
 */
public class GeneralString extends Primitive {
    /**
     * Create a new GeneralString.
     */
    public GeneralString()
    {
        tagNum = 27; // Tag for GeneralString
    }
    /**
     * Create a new GeneralString with a supplied value.
     * @param s The supplied value.
     */
    public GeneralString(String s)
    {
        tagNum = 27; // Tag for GeneralString
        // getBytes and new String use the platform default charset, so text round-trips only where
        // that charset can represent it.
        contents = s.getBytes();
    }
    /**
     * Convert an encoded stream into a GeneralString object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new GeneralString object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new GeneralString();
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
        System.out.print("GENERAL STRING ");
        // Printed with the default charset, the same as getName.
        System.out.println(new String(contents));
    }
}
