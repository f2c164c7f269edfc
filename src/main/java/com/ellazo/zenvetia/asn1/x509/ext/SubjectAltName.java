package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.PrintableString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.zenvetia.asn1.UTF8String;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.util.Vector;

/**
 * class implementing SubjectAltName extension used in certificates.
 *
 * <pre>
 *        id-ce-subjectAltName OBJECT IDENTIFIER ::=  { id-ce 17 }
 *                                                                                
 *        SubjectAltName ::= GeneralNames
 *                                                                                
 *        GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 *                                                                                
 *        GeneralName ::= CHOICE {
 *             otherName                       [0]     OtherName,
 *             rfc822Name                      [1]     IA5String,
 *             dNSName                         [2]     IA5String,
 *             x400Address                     [3]     ORAddress,
 *             directoryName                   [4]     Name,
 *             ediPartyName                    [5]     EDIPartyName,
 *             uniformResourceIdentifier       [6]     IA5String,
 *             iPAddress                       [7]     OCTET STRING,
 *             registeredID                    [8]     OBJECT IDENTIFIER }
 * </pre>
 * 
 * @see com.ellazo.zenvetia.asn1.x509.Extension
 */
public class SubjectAltName extends Extension 
{
	private String val;

	private String email;

	private String sn;

	private String rname;

	private String name;

	private String hashAlgo;

	/**
	 * hashAlgo and VID come only from an otherName entry; both stay null when it has no hash and
	 * VID part.
	 */
	private byte[] VID;

	/**
	 * constructor with specified value.
	 * 
	 * @param dnsName specified value of dnsName.
	 */
	public SubjectAltName(String dnsName) 
	{
	}

	/**
	 * constructor with extension object.
	 * 
	 * @param obj extension object for SubjectAltName extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public SubjectAltName(Object obj) throws Asn1Exception 
	{
		super(obj);

		Primitive ps;

		Explicit exp;
		Vector vecGeneralNames;
		// The number of GeneralNames selects a fixed layout. An empty sequence, and counts of 3 or
		// more than 4, are rejected below.
		vecGeneralNames = ((Sequence) Asn1.decode(value)).getComponents();

		if (vecGeneralNames.size() == 1) 
		{
			// only the other name
			parsingRNameAndVid(vecGeneralNames.elementAt(0));
		} 
		else if (vecGeneralNames.size() == 2) 
		{
			// e-mail followed by the other name
			ps = (Primitive) vecGeneralNames.elementAt(0);
			// new String(byte[]) decodes the bytes with the platform default charset.
			email = new String(ps.getBytes());
			parsingRNameAndVid(vecGeneralNames.elementAt(1));
		} 
		else if (vecGeneralNames.size() == 4) 
		{
			// e-mail, unused entry, surname entry, other name
			ps = (Primitive) vecGeneralNames.elementAt(0);
			email = new String(ps.getBytes());
			// Entry 1 is only cast, never read, so a non-Explicit entry there still fails with
			// ClassCastException.
			exp = (Explicit) vecGeneralNames.elementAt(1);
			exp = (Explicit) vecGeneralNames.elementAt(2);
			Vector vec = exp.getComponents();

			if (((Oid) vec.elementAt(0)).getOid().equals("2.5.4.4")) 
			{
				Explicit ex = (Explicit) vec.elementAt(1);
				if (ex.getTagNumber() == 0) 
				{
					PrintableString pStr = (PrintableString) ex.getComponents().elementAt(0);
					sn = pStr.getName();
				}
			}
			parsingRNameAndVid(vecGeneralNames.elementAt(3));
		} 
		else 
		{
			throw new Asn1Exception("Bad SubjectAltName info...");
		}
	}

	public SubjectAltName(byte[] der) throws Asn1Exception 
	{
		super(der);

		// Every failure after the base decoding is swallowed by the outer catch, so malformed
		// content leaves the fields null instead of throwing.
		try 
		{
			Oid oid = (Oid) components.elementAt(0);
			String str = oid.getOid();

			// the extension value is at index 1, or at index 2 when a critical flag is present
			OctetString octet = null;
			try 
			{
				// Index 1 holds the critical BOOLEAN when that flag is present, and the failed
				// cast then moves on to index 2.
				octet = (OctetString) components.elementAt(1);
			} 
			catch (ClassCastException e) 
			{
				octet = (OctetString) components.elementAt(2);
			}
			Sequence seq = (Sequence) Asn1.decode(octet.getContents());
			Vector vec = seq.getComponents();

			// cnt advances only when a section succeeds, so after a failure the next section tries
			// the same element. For example, if element 0 is not a Primitive, the directory name
			// is looked for at index 0.
			int cnt = 0;
			Explicit exp;

			// optional e-mail
			try 
			{
				Primitive pStr = (Primitive) vec.elementAt(cnt);
				email = new String(pStr.getBytes());
				cnt++;
			} 
			catch (Exception exc) 
			{
			}

			// optional directory name or surname entry
			try 
			{
				exp = (Explicit) vec.elementAt(cnt);
				if (exp.getTagNumber() == 4) 
				{
					// The tagged content is encoded and decoded again to get it as a Sequence.
					Sequence seq1 = (Sequence) Asn1.decode(exp.getComponent().encode());
					SetOf setof = (SetOf) seq1.getComponents().elementAt(0);
					Sequence seq2 = (Sequence) setof.getComponents().elementAt(0);
					Vector vec1 = seq2.getComponents();

					oid = (Oid) vec1.elementAt(0);
					// rname comes from the value of the first attribute in the first RDN. A value
					// that is not a UTF8String must be a PrintableString, or the cast fails and
					// cnt is not advanced.
					Asn1 rn = (Asn1) vec1.elementAt(1);
					if (rn instanceof UTF8String) 
					{
						rname = ((UTF8String) rn).getName();
					} 
					else 
					{
						PrintableString pStr = (PrintableString) rn;
						rname = pStr.getName();
					}
				} 
				else if (exp.getTagNumber() == 0) 
				{
					Vector vec1 = exp.getComponents();
					oid = (Oid) vec1.elementAt(0);

					Explicit ex = (Explicit) vec1.elementAt(1);
					switch (ex.getTagNumber() ) {
						case 0 :
							PrintableString pStr = (PrintableString) ex.getComponents().elementAt(0);
							sn = pStr.getName();
							break;
					}
				}
				// Any Explicit element advances cnt here, even one tagged other than 4 or 0.
				cnt++;

			} 
			catch (Exception exc) 
			{
			}

			// optional surname entry
			try 
			{
				exp = (Explicit) vec.elementAt(cnt);
				if (exp.getTagNumber() == 0) 
				{
					Vector vec1 = exp.getComponents();
					oid = (Oid) vec1.elementAt(0);

					Explicit ex = (Explicit) vec1.elementAt(1);
					if (ex.getTagNumber() == 0) 
					{
						PrintableString pStr = (PrintableString) ex.getComponents().elementAt(0);
						sn = pStr.getName();
					}
				}
				cnt++;
			} 
			catch (Exception exc) 
			{
			}
			
			// name with hash algorithm and VID
			try 
			{
			    // cnt is not advanced after this entry, since nothing is read after it.
			    exp = (Explicit) vec.elementAt(cnt);
				if (exp.getTagNumber() == 0)
				{
					Vector vec1 = exp.getComponents();
					oid = (Oid) vec1.elementAt(0);

					Explicit ex = (Explicit) vec1.elementAt(1);

					if (ex.getTagNumber() == 0) 
					{
						Sequence seq1 = (Sequence) Asn1.decode(ex.getComponent().encode());
						Vector vec2 = seq1.getComponents();
						Asn1 ps = (Asn1) vec2.elementAt(0);

						if (ps instanceof UTF8String) 
						{
							try
							{
							    UTF8String s = (UTF8String) ps;
							    name = s.getName();
							}
							catch (NullPointerException ne)
							{
								name = "";
							}
						} 
						else 
						{
							PrintableString s = (PrintableString) ps;
							name = s.getName();
						}
						
						// The second element of the otherName value is a SEQUENCE. Its first
						// element pairs an OID with a SEQUENCE that holds the hash
						// AlgorithmIdentifier and a [0]-tagged OCTET STRING containing the VID.
						Sequence seq2 = (Sequence) vec2.elementAt(1);
						Sequence seq3 = (Sequence) seq2.getComponents().elementAt(0);
						Vector vec3 = seq3.getComponents();

						oid = (Oid) vec3.elementAt(0);
						Sequence seq5 = (Sequence) vec3.elementAt(1);
						Vector vec4 = seq5.getComponents();

						Sequence seq6 = (Sequence) seq5.getComponents().elementAt(0);
						Vector vec5 = seq6.getComponents();
						Oid hashAlgOid = (Oid) vec5.elementAt(0);
						String algStr = hashAlgOid.getOid();

						OID oidTable = new OID();
						String algName = oidTable.getAlgName(algStr);

						// hashAlgo is stored before the VID is read, so a failure in the VID part
						// leaves hashAlgo set and VID null.
						hashAlgo = algName;
						exp = (Explicit) vec4.elementAt(1);
						vec5 = exp.getComponents();
						VID = ((OctetString) vec5.elementAt(0)).getContents();
					}
				}				
			} 
			catch (Exception exc) 
			{
			}
		} 
		catch (Exception e) 
		{
		}
	}

	/**
	 * returns a String object representing SubjectAltName to S/MIME Email.
	 * 
	 * @return a string denoting SubjectAltName to S/MIME Email.
	 */
	public String getEmail() 
	{
		char[] arrEmail;
		if (email != null) 
		{
			arrEmail = email.toCharArray();
			return new String(arrEmail);
		}
		return null;
	}

	/**
	 * returns a String object representing algorithm name.
	 * 
	 * @return a string denoting algorithm name.
	 */
	public String getHashAlgo() 
	{
		if (hashAlgo == null) 
		{
			return null;
		}
		return new String(hashAlgo);
	}

	/**
	 * returns a String object representing SubjectAltName to Name.
	 * 
	 * @return a string denoting SubjectAltName to Name.
	 */
	public String getName() 
	{
		if (name == null) 
		{
			return null;
		}
		return new String(name);
	}

	/**
	 * returns a String object representing SubjectAltName to RName.
	 * 
	 * @return a string denoting SubjectAltName to RName.
	 */
	public String getRName() 
	{
		if (rname == null) 
		{
			return null;
		}
		return new String(rname);
	}

	/**
	 * returns a String object representing SubjectAltName to SN.
	 * 
	 * @return a string denoting SubjectAltName to SN.
	 */
	public String getSn() 
	{
		char[] arrEmail;
		if (sn != null) 
		{
			arrEmail = sn.toCharArray();
			return new String(arrEmail);
		}
		return null;
	}

	public byte[] getVID() 
	{
		// Returns the stored array itself, so changes a caller makes show in later calls.
		return VID;
	}

	/**
	 * returns a String object representing this SubjectAltName.
	 * 
	 * @return a string denoting SubjectAltName.
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nSubject Alternative Name extension:\n");
		sb.append("\t" + email + "\n");
		sb.append("\t" + sn + "\n");
		sb.append("\t" + rname + "\n");
		sb.append("\t" + name + "\n");
		sb.append("\t" + hashAlgo + "\n");
		// An array is concatenated through Object.toString, so this prints its type and hash code
		// rather than the VID bytes. Null fields print as "null".
		sb.append("\t" + VID + "\n");
		return sb.toString();
	}

	/**
	 * Reads an otherName ([0]) or directoryName ([4]) GeneralName. A non-Explicit argument throws
	 * Asn1Exception; other tags are ignored and set nothing.
	 */
	private void parsingRNameAndVid(Object certUser) throws Asn1Exception 
	{
		UTF8String s;
		PrintableString ps;

		if (!(certUser instanceof Explicit)) 
		{
			throw new Asn1Exception("Bad SubjectAltName info... parsingRNameAndVid error.");
		}

		Explicit exp = (Explicit) certUser;
		if (exp.getTagNumber() == 0) 
		{
			Oid oid = (Oid) exp.getComponents().elementAt(0);
			Explicit ex = (Explicit) exp.getComponents().elementAt(1);
			Sequence seq2 = (Sequence) ex.getComponents().elementAt(0);
			Vector vec1 = seq2.getComponents();
			Object obj = vec1.elementAt(0);
			// an unreadable UTF-8 name is treated as empty
			if (obj instanceof UTF8String) 
			{
				try
				{
				    s = (UTF8String) obj;
				    name = s.getName();
				}
				catch (Exception ne)
				{
					name = "";
				}
			} 
			else if (obj instanceof PrintableString) 
			{
				ps = (PrintableString) obj;
				name = ps.getName();
			}

			// hashAlgo and VID are read only when the otherName value has a second element;
			// otherwise they stay null.
			if (seq2.getComponents().size() > 1) 
			{
				Sequence seq3 = (Sequence) seq2.getComponents().elementAt(1);
				Vector vec2 = seq3.getComponents();
				Sequence seq4 = (Sequence) vec2.elementAt(0);
				Vector vec3 = seq4.getComponents();

				oid = (Oid) vec3.elementAt(0);
				Sequence seq6 = (Sequence) vec3.elementAt(1);
				Vector vec4 = seq6.getComponents();

				Sequence seq7 = (Sequence) vec4.elementAt(0);
				Vector vec5 = seq7.getComponents();
				Oid hashAlgOid = (Oid) vec5.elementAt(0);
				String algStr = hashAlgOid.getOid();
				String algName = OID.getAlgName(algStr);
				hashAlgo = algName;
				exp = (Explicit) vec4.elementAt(1);
				vec5 = exp.getComponents();
				VID = ((OctetString) vec5.elementAt(0)).getContents();
			}
		} 
		else if (exp.getTagNumber() == 4) 
		{
			// Unlike the DER constructor, this path takes the directory name as an already decoded
			// Sequence component and does not re-encode it.
			Sequence seq1 = (Sequence) exp.getComponents().elementAt(0);
			SetOf setof = (SetOf) seq1.getComponents().elementAt(0);
			Sequence seq2 = (Sequence) setof.getComponents().elementAt(0);
			Vector vec1 = seq2.getComponents();
			Object obj = vec1.elementAt(1);
			if (obj instanceof UTF8String) 
			{
				s = (UTF8String) obj;
				rname = s.getName();
			} 
			else 
			{
				ps = (PrintableString) obj;
				rname = ps.getName();
			}
		}
	}
}
