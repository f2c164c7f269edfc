/*
 * Holds a SEQUENCE OF GeneralName twice: as ordered children and as a Set. Building adds each name
 * from the Set as a child. Parsing rebuilds each child as a GeneralName from its encoding.
 */
package zenvetia.core.crypto.x509;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName.
 */
public class GeneralNames extends Sequence {
	private Set<GeneralName> names;

	public GeneralNames(Set<GeneralName> names) {
		this.names = names;
		for (Iterator<GeneralName> it = names.iterator(); it.hasNext();)
			addChild(it.next());
	}

	public GeneralNames(byte[] encoded) {
		decode(encoded);
		names = new HashSet<GeneralName>();
		for (int i = 0; i < children.size(); i++)
			names.add(new GeneralName(((Asn1) children.elementAt(i)).getEncoded()));
	}

	public Set<GeneralName> getNames() {
		return names;
	}
}
