package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type T61String.
 */
public class T61String extends Primitive {
    /**
     * Create a new T61String.
     */
    public T61String()
    {
        tagNum = 20; // Tag for T61String
    }
    /**
     * Create a new T61String with a supplied value.
     * @param s The supplied value.
     */
    public T61String(String s)
    {
        tagNum = 20; // Tag for T61String
        // Encoded with the platform default charset. Characters that charset cannot map do not
        // round-trip.
        contents = s.getBytes();
    }
    /**
     * Convert an encoded stream into a T61String object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new T61String object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new T61String();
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
        System.out.print("T61 STRING ");
        // Printed the same way getName decodes.
        System.out.println(new String(contents));
    }
}
