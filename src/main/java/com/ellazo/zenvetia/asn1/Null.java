package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type NULL.
 */
public class Null extends Primitive {
    /**
     * Create a new NULL.
     */
    public Null()
    {
        tagNum = 5; // Tag value for NULL.
        // An empty array, not null, so encoding gives zero content bytes. A decode whose bounds
        // check fails still leaves contents empty.
        contents=new byte[]{};
    }
    /**
     * Convert an encoded stream into a NULL object.
     * @param encoded  The underlying byte array
     * @param cursor The current cursor position
     * @return  A new NULL object initialized by the stream (null).
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) 
        throws Asn1Exception
    {
        Asn1 a = (Asn1)new Null();
        a.doDecode(encoded, cursor);
        return a;
    }
    /**
     * A debugging routine.
     * @param depth Number of tab spaces to indent the output by.
     */
    public void info(int depth)
    {
        this.depth = depth + 1;
        spit();
        System.out.println("NULL");
    }
}
