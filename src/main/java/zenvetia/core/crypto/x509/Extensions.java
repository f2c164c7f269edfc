package zenvetia.core.crypto.x509;

import java.util.HashSet;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension.
 */
public class Extensions extends Sequence {

	/** From a parsed SEQUENCE. */
	public Extensions(Object parsed) {
		this(((Asn1) parsed).getEncoded());
	}

	public Extensions(byte[] encoded) {
		decode(encoded);
		for (int i = 0; i < children.size(); i++)
			children.setElementAt(new Extension(((Asn1) children.elementAt(i)).getEncoded()), i);
	}

	/** The extension with this identifier, or null. */
	public Extension getExtension(String oid) {
		for (int i = 0; i < children.size(); i++) {
			Extension e = (Extension) children.elementAt(i);
			if (e.getExtnId().equals(oid))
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
		for (int i = 0; i < children.size(); i++) {
			Extension e = (Extension) children.elementAt(i);
			if (e.isCritical() == critical)
				set.add(e.getExtnId());
		}
		return set;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < children.size(); i++)
			sb.append(children.elementAt(i)).append('\n');
		return sb.toString();
	}
}
