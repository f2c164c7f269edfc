/*
 * Extracts the distribution point name from an issuing distribution point extension. After the
 * octet string is unwrapped, it takes the sequence's first component. It then takes the first
 * component inside each of two nested explicit tags, whatever their tag numbers, and keeps that
 * primitive's bytes. The getter decodes them with the platform default charset.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.Vector;

public class IssuingDistributionPoint {
	private byte[] issuingDistributionPoint;
	
	public IssuingDistributionPoint(byte[] encoded) throws Asn1Exception {		
		OctetString octStr = (OctetString)Asn1.decode(encoded);
		Sequence sq = (Sequence)Asn1.decode(octStr.getContents());
		
		Vector v = sq.getComponents();
		Explicit explicit = (Explicit)v.elementAt(0);
		
		v = explicit.getComponents();
		explicit = (Explicit)v.elementAt(0);
		
		v = explicit.getComponents();
		
		Primitive primitive = (Primitive)v.elementAt(0);
		this.issuingDistributionPoint = primitive.getBytes();
		
	}
	
	public String getIssuingDistributionPoint() {
		return new String(this.issuingDistributionPoint);
	}

}
