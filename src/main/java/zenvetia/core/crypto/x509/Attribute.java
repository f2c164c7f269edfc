package zenvetia.core.crypto.x509;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;

/**
 * Attribute ::= SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET OF AttributeValue }.
 */
public class Attribute extends Sequence {
	private String type;
	private Vector values = new Vector();

	/** An attribute with one value. */
	public Attribute(String type, Asn1 value) {
		this.type = type;
		addChild(new Oid(type));
		SetOf set = new SetOf();
		set.addChild(value);
		values.addElement(value);
		addChild(set);
	}

	public Attribute(byte[] encoded) {
		decode(encoded);
		type = ((Oid) children.elementAt(0)).getOid();
		values.addAll(((SetOf) children.elementAt(1)).getChildren());
	}

	/** The attribute type's dotted identifier. */
	public String getType() {
		return type;
	}

	/** The values, as ASN.1 objects. */
	public Vector getValues() {
		return values;
	}
}
