/*
 * Decodes a certificate type bit string and keeps only its first content byte, whose set bits
 * toString names one per line. Bits beyond that first byte are never reported.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.OctetString;

public class NetscapeCertType {
	public static final byte SSL_CLIENT = (byte)0x80;
    public static final byte SSL_SERVER = (byte)0x40;
    public static final byte SMIME = (byte)0x20;
    public static final byte OBJECT_SIGNING = (byte)0x10;
    public static final byte SSL_CA = (byte)0x04;
    public static final byte SMIME_CA = (byte)0x02;
    /**
     * No constant covers bit 0x08, so a set bit there is never printed.
     */
    public static final byte OBJECT_SIGNING_CA = (byte)0x01;
    
    private byte val;
    
    public NetscapeCertType(byte[] encoded) throws Asn1Exception {
    	OctetString octStr = (OctetString)Asn1.decode(encoded);
    	BitString bitStr = (BitString)Asn1.decode(octStr.getContents());
    	
    	val = bitStr.getBytes()[0];
    }
    
    public String toString() {
    	StringBuffer result = new StringBuffer();
    	result.append("NetscapeCertType extension:\n");
    	
    	// These checks set the output order, starting with SSL CA. For example, a byte of 0xA0
    	// prints SSL CLIENT and then SMIME.
    	if ((val & SSL_CA) != 0)
    		result.append("\tSSL CA\n");
    	if ((val & SSL_CLIENT) != 0)
    		result.append("\tSSL CLIENT\n");
    	if ((val & SSL_SERVER) != 0)
    		result.append("\tSSL SERVER\n");
    	if ((val & SMIME) != 0)
    		result.append("\tSMIME\n");
    	if ((val & SMIME_CA) != 0)
    		result.append("\tSMIME CA\n");
    	if ((val & OBJECT_SIGNING) != 0)
    		result.append("\tOBJECT SIGNING\n");
    	if ((val & OBJECT_SIGNING_CA) != 0)
    		result.append("\tOBJECT SIGNING CA\n");
    	
    	return result.toString();
    }

}
