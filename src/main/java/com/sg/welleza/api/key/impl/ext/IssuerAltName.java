/*
 * Decodes an issuer alternative name extension. Only the name text of the first entry in the
 * decoded general names is kept, and getName and toString return it. The outer value must decode
 * as an octet string or the cast fails.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.x509.GeneralName;
import com.ellazo.zenvetia.asn1.x509.GeneralNames;

public class IssuerAltName {
	private String val;
	
	public IssuerAltName(byte[] encoded)throws Asn1Exception {
		OctetString octStr = (OctetString)Asn1.decode(encoded);
		GeneralNames gnames = new GeneralNames(octStr.getContents());
		GeneralName gname =(GeneralName)gnames.getNames().iterator().next();
		val = gname.getName();
	}

	public String getName() {
		return val;
	}
	
	public String toString() {
		String ret = "IssuerAltName extension:\n";		
		ret += "\t" + val;
		return ret;
	}
}
