package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE,
 * extnValue OCTET STRING }. value (and extnValue) hold the DER of the extension's own value,
 * which the subclasses read.
 */
public class Extension extends Sequence {
	protected String extnID;
	protected boolean critical;
	protected byte[] extnValue;
	protected byte[] value;

	public Extension() {
	}

	/** A non-critical extension with the given value bytes. */
	public Extension(String extnID, byte[] value) {
		this.extnID = extnID;
		this.value = value;
		this.extnValue = value;
		addComponent(new Oid(extnID));
		addComponent(new OctetString(value));
	}

	/** From a parsed Extension SEQUENCE. */
	public Extension(Object parsed) throws Asn1Exception {
		this(((Asn1) parsed).encode());
	}

	public Extension(byte[] der) throws Asn1Exception {
		doDecode(der);
		extnID = ((Oid) components.elementAt(0)).getOid();
		int i = 1;
		if (components.size() > 2) {
			critical = ((com.ellazo.zenvetia.asn1.Boolean) components.elementAt(1)).getTruth();
			i = 2;
		}
		value = ((OctetString) components.elementAt(i)).getContents();
		extnValue = value;
	}

	public String getExtnID() {
		return extnID;
	}

	public boolean isCritical() {
		return critical;
	}

	/** The DER of the extension's value. */
	public byte[] getExtnValue() {
		return value != null ? value : extnValue;
	}

	/** Lower-case hex, two digits a byte, separated by spaces. */
	protected String printHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null)
			for (int i = 0; i < b.length; i++)
				sb.append(String.format("%02x ", b[i] & 0xff));
		return sb.toString().trim();
	}

	public String toString() {
		return "Extension " + extnID + (critical ? " (critical)" : "") + ": " + printHex(getExtnValue());
	}
}
