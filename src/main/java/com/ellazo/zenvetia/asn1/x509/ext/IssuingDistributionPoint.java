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
		// The first component must be distributionPoint [0] holding fullName [0]. Only its first
		// name's bytes are kept, and the flag fields are not read.
		issuingDistributionPoint = ((Primitive) ((Explicit) ((Explicit) vec.elementAt(0)).getComponents().elementAt(0)).getComponents().elementAt(0)).getBytes();
	}
	
	public String  getIssuingDistributionPoint()
	{
		// The name is turned into text with the platform default charset.
		return new String(issuingDistributionPoint);	
	}
}
