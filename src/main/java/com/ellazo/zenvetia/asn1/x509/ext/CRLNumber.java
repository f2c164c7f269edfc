/*
 * Reads the CRL number extension by decoding its value as one INTEGER and keeping it as an int.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.x509.Extension;

/*
	CRLNumber ::= INTEGER 
*/

public class CRLNumber extends Extension {

	private int iCRLNumber;

	public CRLNumber(byte[] extnValue) throws Asn1Exception {
    	super(extnValue);
                
    	// Any other decoded type fails with ClassCastException.
    	iCRLNumber = ((com.ellazo.zenvetia.asn1.Integer) Asn1.decode(value)).getInt();
  	}

	public int getCRLNumber()
	{
		return iCRLNumber;
	}
}
