/*
 * Reads the inhibitAnyPolicy extension, whose value is one INTEGER, and keeps it as an int.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.math.BigInteger;

public class InhibitAnyPolicy extends Extension {

	private int intInhibitAnyPolicy;

	public InhibitAnyPolicy(Object extnValue) throws Asn1Exception {
		super(extnValue);

        Primitive octets = (Primitive) Asn1.decode(value);
        byte[] bs = octets.getBytes();
	    // BigInteger reads the bytes as signed big-endian, and intValue keeps only the low 32
	    // bits.
	    intInhibitAnyPolicy = new BigInteger(bs).intValue();
	}
	
	public int getInhibitAnyPolicy() {
		return intInhibitAnyPolicy;
	}
}
