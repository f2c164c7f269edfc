/*
 * Holds a certificate's extensions as an ordered sequence of Extension components. It is built
 * empty or decoded from DER, and in the DER case each element of the outer SEQUENCE is turned into
 * an Extension by ExtensionFactory. Lookups walk the components in order and match on the
 * identifier string, and the critical and non-critical identifier sets come from one shared
 * filter.
 */
package com.ellazo.zenvetia.asn1.x509;

import java.util.HashSet;
import java.util.Set;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

/**
 * Extensions ::= SEQUENCE OF Extension, each read through ExtensionFactory.
 */
public class Extensions extends Sequence {
	public Extensions() {
	}

	/** From a parsed SEQUENCE. */
	public Extensions(Object parsed) throws Asn1Exception {
		// The parsed object is re-encoded and then decoded again by the byte constructor, and an
		// argument that is not an Asn1 throws ClassCastException.
		this(((Asn1) parsed).encode());
	}

	public Extensions(byte[] der) throws Asn1Exception {
		Sequence seq = (Sequence) Asn1.decode(der);
		for (int i = 0; i < seq.getComponents().size(); i++)
			addComponent(ExtensionFactory.getExtension(seq.getComponents().elementAt(i)));
	}

	public void addExtension(Extension ext) {
		addComponent(ext);
	}

	/** The extension with this identifier, or null. */
	public Extension getExtension(String oid) {
		for (int i = 0; i < components.size(); i++) {
			Extension e = (Extension) components.elementAt(i);
			// The first match is returned, so with duplicate identifiers a later extension is
			// never found here.
			if (e.getExtnID().equals(oid))
				return e;
		}
		return null;
	}

	/** The DER of the value of the extension with this identifier, or null. */
	public byte[] getValue(String oid) {
		Extension e = getExtension(oid);
		return e == null ? null : e.getExtnValue();
	}

	public Set getCriticalOIDs() {
		return oids(true);
	}

	public Set getNonCriticalOIDs() {
		return oids(false);
	}

	private Set oids(boolean critical) {
		Set set = new HashSet();
		for (int i = 0; i < components.size(); i++) {
			Extension e = (Extension) components.elementAt(i);
			// Since isCritical is a boolean, each extension's identifier lands in exactly one of
			// the two sets.
			if (e.isCritical() == critical)
				set.add(e.getExtnID());
		}
		return set;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < components.size(); i++)
			sb.append(components.elementAt(i)).append('\n');
		return sb.toString();
	}
}
