package com.ellazo.security.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DEREncodable;

/**
 * BouncyCastle's DERSet with addObject open to callers, which build sets one member at a time.
 */
public class DERSet extends org.bouncycastle.asn1.DERSet {
	public DERSet() {
		super();
	}

	public DERSet(DEREncodable obj) {
		super(obj);
	}

	public DERSet(ASN1EncodableVector v) {
		super(v);
	}

	/** A set with the members of another set, to add to. */
	public DERSet(org.bouncycastle.asn1.ASN1Set set) {
		super();
		for (java.util.Enumeration e = set.getObjects(); e.hasMoreElements();)
			super.addObject((DEREncodable) e.nextElement());
	}

	public void addObject(DEREncodable obj) {
		super.addObject(obj);
	}
}
