/*
 * Holds one relative distinguished name as a SET OF AttributeTypeAndValue, built either from
 * "type=value" text or from DER. It keeps its own Vector of the members beside the inherited
 * components, and getName rebuilds the text from that Vector.
 */
package com.ellazo.zenvetia.asn1.x509;

import java.util.Vector;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.SetOf;

/**
 * RelativeDistinguishedName ::= SET OF AttributeTypeAndValue, e.g. "CN=홍길동".
 */
public class RDN extends SetOf {
	private final Vector rdnComponents = new Vector();

	/** From "type=value" text; several values are joined with "+". */
	public RDN(String name) {
		// "CN=A+OU=B" gives two parts, and every "+" counts as a separator, even inside a value.
		// Each part is cut at its first '=', so a value may itself contain '='.
		String[] parts = name.split("\\+");
		for (int i = 0; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			AttributeTypeAndValue atv = new AttributeTypeAndValue(parts[i].substring(0, eq).trim(),
					parts[i].substring(eq + 1).trim());
			rdnComponents.addElement(atv);
			addComponent(atv);
		}
	}

	/** From a parsed SET. */
	public RDN(Object parsed) throws Asn1Exception {
		this(((Asn1) parsed).encode());
	}

	public RDN(byte[] der) throws Asn1Exception {
		// After doDecode the inherited components hold the decoded members, and each one is
		// rewrapped as an AttributeTypeAndValue.
		doDecode(der);
		for (int i = 0; i < components.size(); i++)
			rdnComponents.addElement(new AttributeTypeAndValue(components.elementAt(i)));
	}

	/** The AttributeTypeAndValue members. */
	public Vector getRDNComponents() {
		// This returns the live Vector, so a caller's changes to it alter what getName returns.
		return rdnComponents;
	}

	/** "type=value" of the members, joined with "+". */
	public String getName() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rdnComponents.size(); i++) {
			if (i > 0)
				sb.append('+');
			sb.append(((AttributeTypeAndValue) rdnComponents.elementAt(i)).getName());
		}
		return sb.toString();
	}
}
