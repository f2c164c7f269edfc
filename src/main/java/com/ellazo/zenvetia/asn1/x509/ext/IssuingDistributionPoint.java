package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.util.Vector;

/*
	issuingDistributionPoint ::= SEQUENCE
	{   
		DistributionPointName ::=  distributionPoint [0] IMPLICIT DistributionPointName OPTIONAL,
		onlyContainsUserCerts [1] IMPLICIT BOOLEAN DEFAULT FALSE,
		onlySomeReasons [2] IMPLICIT ReasonFlags OPTIONAL,
		indirectCRL [3] IMPLICIT BOOLEAN DEFAULT FALSE }  
	DistributionPointName ::= CHOICE { 
	fullName1 [0] IMPLICIT GeneralNames, 
	nameRelativeToCRLIssuer [1] IMPLICIT RelativeDistinguishedName }  
 	ReasonFlags ::= BIT STRING 
*/

public class IssuingDistributionPoint extends Extension {	
	private byte[] issuingDistributionPoint;
	
	public IssuingDistributionPoint(byte[] extnValue)throws Asn1Exception
	{
		super(extnValue);

		Vector vec = ((Sequence) Asn1.decode(value)).getComponents();
		// Only a distributionPoint [0] holding fullName [0] gives a name, and only its first name's
		// bytes are kept. Without one, or with a name relative to the CRL issuer, there is no name.
		// The flag fields are not read.
		Explicit dp = vec.size() > 0 && vec.elementAt(0) instanceof Explicit ? (Explicit) vec.elementAt(0) : null;
		if (dp != null && dp.getTagNumber() == 0 && ((Explicit) dp.getComponent()).getTagNumber() == 0)
			issuingDistributionPoint = ((Primitive) ((Explicit) dp.getComponents().elementAt(0)).getComponents().elementAt(0)).getBytes();
	}
	
	public String  getIssuingDistributionPoint()
	{
		// The name is turned into text with the platform default charset; null when there is none.
		return issuingDistributionPoint == null ? null : new String(issuingDistributionPoint);	
	}
}
