package com.sg.welleza.api.pkcs12;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObjectIdentifier;

/**
 * The bag attributes (friendly name, local key id, ...) of a PKCS#12 entry, by identifier, in
 * the order they were first set.
 */
public class PKCS12BagAttributeCarrierImpl implements PKCS12BagAttributeCarrier {
	private final Hashtable attributes = new Hashtable();
	private final Vector order = new Vector();

	public DEREncodable getBagAttribute(DERObjectIdentifier oid) {
		return (DEREncodable) attributes.get(oid);
	}

	public Enumeration getBagAttributeKeys() {
		return order.elements();
	}

	public void setBagAttribute(DERObjectIdentifier oid, DEREncodable attribute) {
		if (!attributes.containsKey(oid))
			order.addElement(oid);
		attributes.put(oid, attribute);
	}
}
