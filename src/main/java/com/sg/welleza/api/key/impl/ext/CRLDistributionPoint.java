/*
 * Pulls one CRL distribution point URI out of the extension value. The path runs from the outer
 * octet string to the list of points, to a point, then through two explicit tags numbered 0 down
 * to a primitive whose bytes are the name. If the first point's name contains a fixed host string,
 * the second point is read instead. On any parse exception the second point is tried. If no name
 * was found at all, the constructor throws. The getter and toString decode the stored bytes with
 * the default charset.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.Vector;

public class CRLDistributionPoint {
	private byte[] value = null;
	
	public CRLDistributionPoint(byte[] encoded) throws Asn1Exception {
		Vector v = null;
		try {
			OctetString octStr = (OctetString)Asn1.decode(encoded);
			Sequence sq = (Sequence)Asn1.decode(octStr.getContents());
			v = sq.getComponents();
			sq = (Sequence)v.elementAt(0);
			
			Vector tmp = sq.getComponents();
			Explicit explicit = (Explicit)tmp.elementAt(0);
			if (explicit.getTagNumber() == 0) {
				explicit = (Explicit)Asn1.decode(explicit.getComponent().encode());
				if (explicit.getTagNumber() == 0) {
					Primitive p = (Primitive)Asn1.decode(explicit.getComponent().encode());
					value = p.getBytes();
				}
			}
			String s = new String(value);
			// If the second point cannot be read here, the catch retries it and fails again.
			// Because value is already set, no exception is thrown and the first point's URI is
			// kept.
			if(s.indexOf("http://mca.zenvetia.com:4700")>-1){
				sq = (Sequence)v.elementAt(1);
				tmp = sq.getComponents();
				explicit = (Explicit)tmp.elementAt(0);
				if (explicit.getTagNumber() == 0) {
					explicit = (Explicit)Asn1.decode(explicit.getComponent().encode());
					if (explicit.getTagNumber() == 0) {
						Primitive p = (Primitive)Asn1.decode(explicit.getComponent().encode());
						value = p.getBytes();
					}
				}
			}
		} catch (Exception e) {
			try {
				Sequence sq = (Sequence)v.elementAt(1);
				Vector tmp = sq.getComponents();
				Explicit explicit = (Explicit)tmp.elementAt(0);
				if (explicit.getTagNumber() == 0) {
					explicit = (Explicit)Asn1.decode(explicit.getComponent().encode());
					if (explicit.getTagNumber() == 0) {
						Primitive p = (Primitive)Asn1.decode(explicit.getComponent().encode());
						value = p.getBytes();
					}
				}
			} catch (Exception e2) {
			}
			if (value == null)
				throw new Asn1Exception("Bad CRLDistributionPoint info. No fullName information.");
		}
	}
	
	public String getCRLDistributionPoint() {
		return new String(value);
	}
	
	public String toString() {
		String ret = "\nCRL Distribution Point extension:\n";		
		ret += "\t" + new String(value) + "\n";
		return ret;
	}
}
