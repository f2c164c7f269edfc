package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type BIT STRING.
 */
public class BitString extends Primitive {
    /**
     * Create a new BitString.
     */
    public BitString()
    {
        tagNum = 3; // Tag value for bitstring.
    }
    /**
     * Create a new BitString with a supplied value.
     * @param value The contents of the bistream.
     */
    public BitString(byte[] value)
    {
        tagNum = 3; // Tag value for bitstring.
        // One leading byte is reserved for the count of unused bits in the last byte, so a 2-byte
        // value becomes 3 content bytes.
        contents = new byte[value.length + 1];
        System.arraycopy(value, 0, contents, 1, value.length);
        contents[0] = 0;  // No of bits to ignore in last byte
    }
    /**
     * Convert an encoded stream into a BitString object.
     * @param encoded  The underlying byte array
     * @param cursor   The current cursor position
     * @return  A new BitString object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new BitString();
        a.doDecode(encoded, cursor);
        return a;
    }
    /**
     * Return the contained bits as an array of bytes.
     * @return The contained bits.
     */
    public byte[] getBytes() {
        // Strips the leading unused-bits byte. Contents must hold at least that byte, or the array
        // size here goes negative.
        byte[] a = new byte[contents.length - 1];
        System.arraycopy(contents, 1, a, 0, a.length);
        return a;
    }
    /**
     * A debugging routine.  This method uses a depth parameter to indicate
     * how far to indent data on the display.
     * @param depth Number of tab spaces to indent the output by.  
     */
    public void info(int depth) {
        this.depth = depth + 1;
        spit();
        System.out.print("BIT STRING ");
        // Same stripping as getBytes, so only the bit data is printed.
        byte[] a = new byte[contents.length - 1];
        System.arraycopy(contents, 1, a, 0, a.length);
        printHex(a);
    }
}
