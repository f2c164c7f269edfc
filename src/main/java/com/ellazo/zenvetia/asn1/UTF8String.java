package com.ellazo.zenvetia.asn1;

import java.io.UnsupportedEncodingException;

/**
 * This class implements the ASN.1 type UTF8String.
 */
public class UTF8String extends Primitive{
	
    public UTF8String()
    {
        tagNum = 12; // Tag for UTFString
    }
    /**
     * Create a new UTF8String with a supplied value.
     * @param s The supplied value.
     */
    public UTF8String(String s)
    {
        tagNum = 12; // Tag for UTFString
        try {
			// If the charset is unavailable, the trace is printed and contents stay null.
			contents = s.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    /**
     * Convert an encoded stream into a UTF8String object.
     * @param encoded  The underlying byte array
     * @param cursor  The current cursor position
     * @return  A new UTF8String object with the decoded contents.
     * @throws Asn1Exception If the object is not properly encoded.
     */
    public static Asn1 decode(byte[] encoded,int[] cursor) throws Asn1Exception
    {
        Asn1 a = (Asn1)new UTF8String();
        a.doDecode(encoded, cursor);
        return a;
    }
    /**
     * Return the internal representation of this data type: a String
     * object.
     * @return The String.
     */
    public String getName() {
    	String result = null;
    	try {
    		 // Returns null if the charset is unavailable.
    		 result = new String(contents, "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    public String getNameNonUTF8(){
    	// Decodes with the platform default charset, which differs from getName for non-ASCII text
    	// unless that default is UTF-8.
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
        System.out.print("UTF8 STRING ");
        // Printed with the default charset, not as UTF-8.
        System.out.println(new String(contents));
    }
	
}
