package zenvetia.core.crypto.x509;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Boolean;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE,
 * extnValue OCTET STRING }. extnValue holds the contents of the OCTET STRING, the DER of the
 * extension's own value, which the subclasses in ext read.
 */
public class Extension extends Sequence {
	protected String extnId;
	protected boolean critical;
	protected byte[] extnValue;
	protected byte[] encodedValue;

	public Extension() {
	}

	/** From a parsed Extension SEQUENCE (or another Extension). */
	public Extension(Object parsed) {
		this(((Asn1) parsed).getEncoded());
	}

	public Extension(byte[] encoded) {
		decode(encoded);
		extnId = ((Oid) children.elementAt(0)).getOid();
		int i = 1;
		if (children.elementAt(1) instanceof Boolean)
			critical = ((Boolean) children.elementAt(i++)).getValue2();
		extnValue = ((OctetString) children.elementAt(i)).getBytes();
	}

	public String getExtnId() {
		return extnId;
	}

	public boolean isCritical() {
		return critical;
	}

	public byte[] getExtnValue() {
		return extnValue;
	}

	/** Lower-case hex, two digits a byte, separated by spaces. */
	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null)
			for (int i = 0; i < b.length; i++)
				sb.append(String.format("%02x ", b[i] & 0xff));
		return sb.toString().trim();
	}

	public String toString() {
		return "Extension " + extnId + (critical ? " (critical)" : "") + ": " + toHex(extnValue);
	}
}
