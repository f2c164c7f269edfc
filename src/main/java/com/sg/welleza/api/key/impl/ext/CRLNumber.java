/*
 * Decodes a CRL number extension by unwrapping the octet string and reading the inner integer,
 * which the getter returns as an int.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;

public class CRLNumber {
	
	private int iCRLNumber;
	
	public CRLNumber(byte[] encoded) throws Asn1Exception {
		OctetString octStr = (OctetString)Asn1.decode(encoded);
		com.ellazo.zenvetia.asn1.Integer i = (com.ellazo.zenvetia.asn1.Integer)Asn1.decode(octStr.getContents());
		iCRLNumber = i.getInt();
	}
	
	public int getCRLNumber() {
		return iCRLNumber;
	}

}
