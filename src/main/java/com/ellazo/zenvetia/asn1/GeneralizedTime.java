package com.ellazo.zenvetia.asn1;

/**
 * This class implements the ASN.1 type GeneralizedTime.
 */
public class GeneralizedTime extends Primitive {
    /**
     * Create a new GeneralizedTime.
     */
    public GeneralizedTime()
    {
        tagNum = 24; // Tag for GeneralizedTime
    }
    /**
     * Create a new GeneralizedTime with a supplied value.
     * @param s The supplied value.
     */
    public GeneralizedTime(String s)
    {
        tagNum = 24; // Tag for GeneralizedTime
        // The string is stored in the default charset, and its time format is not checked here.
        contents = s.getBytes();
    }
    /**
     * Convert an encoded stream into a GeneralizedTime object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new GeneralizedTime object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new GeneralizedTime();
        a.doDecode(encoded, cursor);
        return a;
    }
    /**
     * A debugging routine.
     * @param depth Number of tab spaces to indent the output by.
     */
    public void info(int depth)
    {
        this.depth = depth+1;
        spit();
        System.out.print("GENERALIZED TIME ");
        // Prints the stored text as is, since this class offers no parsed form.
        System.out.println(new String(contents));
    }
}
