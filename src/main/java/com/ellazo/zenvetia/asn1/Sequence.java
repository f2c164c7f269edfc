package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type SEQUENCE.
 */
public class Sequence extends Constructed {
    /**
     * Create a new SEQUENCE.
     */
    public Sequence()
    {
        tagNum = 16; // Tag value for sequence.
        // info prints typeName before the opening brace. With the constructed bit added, this tag
        // encodes as 0x30.
        typeName="SEQUENCE";
    }
    /**
     * Convert an encoded stream into a SEQUENCE object, returning it.
     * @param encoded  The underlying byte array
     * @param cursor The current cursor position
     * @return  A new SEQUENCE object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) 
        throws Asn1Exception
    {
        Sequence s = new Sequence();
        // Unlike Constructed.decode, this does not look at the identifier octet first.
        s.doDecode(encoded, cursor);
        return s;
    }
}
