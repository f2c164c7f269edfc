package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.x509.Extension;

/**
 * class implementing NetscapeCertType extension used in certificates.
 *
 * <pre>
 *
 *        NetscapeCertType ::= BIT STRING {
 *          sslClient               (0),
 *          sslServer               (1),
 *          smime                   (2),
 *          objectSigning           (3),
 *          reserved                (4),
 *          sslCA                   (5),
 *          smimeCA                 (6),
 *          objectSigningCA         (7) }
 *
 * </pre>
 */
public class NetscapeCertType extends Extension 
{
	/**
	 * A BIT STRING numbers bit 0 as the top bit of the first byte, so sslClient (0) is 0x80 and
	 * objectSigningCA (7) is 0x01. The reserved bit 4 (0x08) has no constant.
	 */
	public final static byte OBJECT_SIGNING_CA = 0x01;
	public final static byte SMIME_CA = 0x02;
	public final static byte SSL_CA = 0x04;
	public final static byte OBJECT_SIGNING = 0x10;
	public final static byte SMIME = 0x20;
	public final static byte SSL_SERVER = 0x40;
	public final static byte SSL_CLIENT = (byte) 0x80;

	private byte val;

	/**
	 * constructor with specified NetscapeCertType.
	 * 
	 * @param critical <code>true</code> if this extension is critical,
	 *            <code>false</code> otherwise.
	 * @param netscType one of defined bit string values.
	 */
	public NetscapeCertType(boolean critical, byte netscType) 
	{
		extnID = "2.16.840.1.113730.1.1";
		addComponent(new Oid(extnID));
		// DER leaves out a false critical flag, so the BOOLEAN is added only when it is true. It
		// goes between the OID and the value, in the order the Extension sequence uses.
		if (critical) {
			this.critical = critical;
			addComponent(new com.ellazo.zenvetia.asn1.Boolean(1));
		}

		val = netscType;
		// netscType may combine several flags with OR; for example SSL_CLIENT | SMIME gives 0xA0.
		// Only this one byte is encoded.
		byte[] bval = new byte[1];
		bval[0] = netscType;
		extnValue = (new BitString(bval)).encode();
		addComponent(new OctetString(extnValue));
	}

	/**
	 * constructor with extension object.
	 * 
	 * @param obj extension object for NetscapeCertType extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public NetscapeCertType(Object obj) throws Asn1Exception 
	{
		super(obj);
		// Only the first byte returned by getBytes is kept, and the flag tests in toString read
		// nothing else.
		val = ((BitString) Asn1.decode(value)).getBytes()[0];
	}

	/**
	 * constructor with extension DER.
	 * 
	 * @param der DER value of NetscapeCertType extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public NetscapeCertType(byte[] der) throws Asn1Exception 
	{
		super(der);
		val = ((BitString) Asn1.decode(value)).getBytes()[0];
	}

	/**
	 * returns a String object representing this NetscapeCertType.
	 * 
	 * @return a string denoting NetscapeCertType.
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("NetscapeCertType extension:\n");
		if ((val & SSL_CA) != 0)
			sb.append("\tSSL CA\n");
		// SSL_CLIENT is negative as a byte. Both operands sign-extend the same way, so 0x80 & 0x80
		// becomes 0xFFFFFF80, which is nonzero when the bit is set.
		if ((val & SSL_CLIENT) != 0)
			sb.append("\tSSL CLIENT\n");
		if ((val & SSL_SERVER) != 0)
			sb.append("\tSSL SERVER\n");
		if ((val & SMIME) != 0)
			sb.append("\tSMIME\n");
		if ((val & SMIME_CA) != 0)
			sb.append("\tSMIME CA\n");
		if ((val & OBJECT_SIGNING) != 0)
			sb.append("\tOBJECT SIGNING\n");
		if ((val & OBJECT_SIGNING_CA) != 0)
			sb.append("\tOBJECT SIGNING CA\n");

		return sb.toString();
	}
}
