package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.x509.Extension;

/**
 * class implementing SubjectKeyIdentifier extension used in certificates.
 * 
 * <pre>
 *        id-ce-subjectKeyIdentifier OBJECT IDENTIFIER ::=  { id-ce 14 }
 *                                                                                
 *        SubjectKeyIdentifier ::= KeyIdentifier
 *                                                                                
 *        KeyIdentifier ::= OCTET STRING
 * </pre>
 */
public class SubjectKeyIdentifier extends Extension 
{
	private byte[] keyId;

	/**
	 * constructor with specified value.
	 * 
	 * @param critical not used.
	 * @param value specified key identifier value.
	 */
	public SubjectKeyIdentifier(boolean critical, byte[] value) 
	{
		extnID = "2.5.29.14";
		// No BOOLEAN component is added, so the critical argument has no effect and the encoded
		// extension never carries the critical flag.
		addComponent(new Oid(extnID));
		// keyId holds the caller's array reference, so later changes to that array show in
		// getKeyID.
		keyId = value;
		// The key identifier is DER-encoded as an OCTET STRING, and that encoding is wrapped again
		// as the extension's OCTET STRING value.
		extnValue = (new OctetString(value)).encode();
		addComponent(new OctetString(extnValue));
	}

	/**
	 * constructor with extension object.
	 * 
	 * @param obj extension object for SubjectKeyIdentifier extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public SubjectKeyIdentifier(Object obj) throws Asn1Exception 
	{
		super(obj);
		// value holds the inner DER, which decodes to the OCTET STRING of the key identifier.
		keyId = ((OctetString) Asn1.decode(value)).getBytes();
	}

	/**
	 * constructor with extension der.
	 * 
	 * @param der der value of SubjectKeyIdentifier extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public SubjectKeyIdentifier(byte[] der) throws Asn1Exception 
	{
		super(der);
		keyId = ((OctetString) Asn1.decode(value)).getBytes();
	}

	/**
	 * returns a byte array object representing this SubjectKeyIdentifier.
	 * 
	 * @return a byte array denoting SubjectKeyIdentifier.
	 */
	public byte[] getKeyID() 
	{
		// Returns the stored array itself, not a copy.
		return keyId;
	}

	/**
	 * returns a String object representing this SubjectKeyIdentifier.
	 * 
	 * @return a string denoting SubjectKeyIdentifier.
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();

		sb.append("SubjectKeyIdentifier extension:\n");
		sb.append("\t" + printHex(keyId));

		return sb.toString();
	}
}
