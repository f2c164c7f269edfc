/*
 * Models one entry of a certificate revocation list as an ASN.1 sequence of serial number,
 * revocation time and optional entry extensions. It is either built from those values, added as
 * children in that order, or read back from an already-parsed Sequence or from encoded bytes,
 * where the reason code is also pulled out of the extensions.
 */
package zenvetia.core.crypto.x509;

import java.math.BigInteger;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Enumerated;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.UTCTime;

public class RevokedCertificate extends Sequence {
	private  BigInteger serialNumber;
	private  UTCTime revocationDate;
	private  String revocationReasonCode;
	private  Extensions crlExtns;

	public RevokedCertificate(BigInteger serialNumber, UTCTime revocationDate, Extensions crlExtns)
	{
		this.crlExtns = null;
		this.serialNumber = serialNumber;
		addChild(new zenvetia.core.crypto.asn1.Integer(this.serialNumber));
		this.revocationDate = revocationDate;
		addChild(revocationDate);
		// Extensions are added only when given, so the encoding has two or three children.
		if (null == crlExtns)
			;
		else {
			this.crlExtns = crlExtns;
			addChild(crlExtns);
		}
	}

	public RevokedCertificate(Sequence encoded)
	{
		this.children = encoded.getChildren();
		this.serialNumber = ((zenvetia.core.crypto.asn1.Integer) children.elementAt(0)).getBigInteger();
		this.revocationDate = (UTCTime)  children.elementAt(1);
		try {
		// When there is no third element or the reason cannot be read, the exception is swallowed
		// and whichever of crlExtns and revocationReasonCode was not yet set stays null.
		this.crlExtns = new Extensions(children.elementAt(2));
		// The extension value stored under this OID is parsed as an ENUMERATED and its integer
		// kept as a decimal string, so 1 becomes "1".
		this.revocationReasonCode = String.valueOf(((Enumerated) Asn1.parse(crlExtns.getValue("2.5.29.21"))).getInt());
		} catch(Exception e) {}
	}

	public RevokedCertificate (byte[] encoded)
	{
		this.decode( encoded );
		this.serialNumber = ((zenvetia.core.crypto.asn1.Integer) children.elementAt(0)).getBigInteger();
		this.revocationDate = (UTCTime) this.children.elementAt(1);
		try {
		     this.crlExtns = new Extensions(this.children.elementAt(2));
		     this.revocationReasonCode = String.valueOf(((Enumerated) Asn1.parse(crlExtns.getValue("2.5.29.21"))).getInt());
		     } catch(Exception e) {}
    }
	public Extensions getCrlExtns(){return crlExtns ;}
	public UTCTime getRevocationDate(){return revocationDate;}
	public String getRevocationReasonCode(){return revocationReasonCode;}

	public BigInteger getSerialNumber(){return serialNumber;}
}
