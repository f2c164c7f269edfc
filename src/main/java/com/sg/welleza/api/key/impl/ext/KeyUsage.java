/*
 * Turns a key usage bit string into a 16-bit mask and lists the set usages by name in toString.
 * Bits are counted from the most significant bit of the first content byte, so digital signature
 * is 0x8000. Decipher only falls in the top bit of the second byte.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.OctetString;

public class KeyUsage {
	public static final short DIGITAL_SIGNATURE = (short)0x8000;
    public static final short NON_REPUDIATION = (short)0x4000;
    public static final short KEY_ENCIPHERMENT = (short)0x2000;
    public static final short DATA_ENCIPHERMENT = (short)0x1000;
    public static final short KEY_AGREEMENT = (short)0x0800;
    public static final short KEY_CERT_SIGN = (short)0x0400;
    public static final short CRL_SIGN = (short)0x0200;
    public static final short ENCIPHER_ONLY = (short)0x0100;
    public static final short DECIPHER_ONLY = (short)0x0080;
    
    private short usage;
    
    public KeyUsage(byte[] encoded) throws Asn1Exception {
    	OctetString octStr = (OctetString)Asn1.decode(encoded);
    	BitString val = (BitString)Asn1.decode(octStr.getContents());
    	
    	byte[] bits = val.getBytes();
    	// The first content byte fills the high half and an optional second byte the low half. For
    	// example, a single byte 0x86 gives 0x8600, which toString reports as digital signature,
    	// key cert sign and CRL sign.
    	usage = (short)((bits[0] << 8) & 0xffff);
    	if (bits.length == 2) {
    		// Masking with 0xff stops a negative byte from sign-extending over the high half.
    		usage |= (short)(bits[1] & 0xff);
    	}
    }
    
    public String toString() {
    	StringBuffer result = new StringBuffer();
    	result.append("KeyUsage extension:\n");
    	if ((usage & DIGITAL_SIGNATURE) != 0) {
    		result.append("\tDIGITAL SIGNATURE\n");
    	}
    	if ((usage & NON_REPUDIATION) != 0) {
    		result.append("\tNON REPUDIATION\n");
    	}
    	if ((usage & KEY_ENCIPHERMENT) != 0) {
    		result.append("\tKEY ENCIPHERMENT\n");
    	}
    	if ((usage & DATA_ENCIPHERMENT) != 0) {
    		result.append("\tDATA ENCIPHERMENT\n");
    	}
    	if ((usage & KEY_AGREEMENT) != 0) {
    		result.append("\tKEY AGREEMENT\n");
    	}
    	if ((usage & KEY_CERT_SIGN) != 0) {
    		result.append("\tKEY CERT SIGN\n");
    	}
    	if ((usage & CRL_SIGN) != 0) {
    		result.append("\tCRL SIGN\n");
    	}
    	if ((usage & ENCIPHER_ONLY) != 0) {
    		result.append("\tENCIPHER ONLY\n");
    	}
    	if ((usage & DECIPHER_ONLY) != 0) {
    		result.append("\tDECIPHER ONLY\n");
    	}
    	return result.toString();
    	   	
    }
}
