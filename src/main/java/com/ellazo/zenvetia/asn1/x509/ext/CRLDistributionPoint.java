/*
 * Parses the CRL distribution points extension down to one name, kept as raw bytes in the
 * inherited value field and returned as text. Each path walks the DistributionPoint SEQUENCE, then
 * distributionPoint [0], then fullName [0], to the first GeneralName's content bytes. The Object
 * constructor picks the point by count. The byte[] constructor prefers the first point and turns
 * to the second only on failure or for one specific URL.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.util.Vector;

/*
	cRLDistributionPoints ::= SEQUENCE
	{   
		DistributionPointName ::=  distributionPoint [0] IMPLICIT DistributionPointName OPTIONAL,
		reasons [1] IMPLICIT ReasonFlags OPTIONAL,
		cRLIssuer [2] IMPLICIT GeneralNames OPTIONAL }  
	DistributionPointName ::= CHOICE { 
	fullName1 [0] IMPLICIT GeneralNames, 
	nameRelativeToCRLIssuer [1] IMPLICIT RelativeDistinguishedName }  
	ReasonFlags ::= BIT STRING 
*/

public class CRLDistributionPoint extends Extension 
{
	public CRLDistributionPoint() 
  	{ 
  	}
  	
  	public CRLDistributionPoint(Object extnValue) throws Asn1Exception {
   		super(extnValue);
   		
   		// With one point, the first is used; with two, the second. Any other count, including zero
   		// or three, throws.
   		Vector vec = ((Sequence) Asn1.decode(value)).getComponents();
	   	if(vec.size() == 1)
   		{
    			
			Sequence seq1 = (Sequence) vec.elementAt(0);
			// Each cast assumes the explicit-tag nesting, so another shape throws
			// ClassCastException rather than Asn1Exception.
			value = ((Primitive) ((Explicit) ((Explicit) seq1.getComponents().elementAt(0)).getComponents().elementAt(0)).getComponents().elementAt(0)).getBytes();
   		}
    	else if(vec.size() == 2)
    		value = ((Primitive) ((Explicit) ((Explicit) ((Sequence)vec.elementAt(1)).getComponents().elementAt(0)).getComponents().elementAt(0)).getComponents().elementAt(0)).getBytes();
	   	else
    		throw new Asn1Exception("Bad CRLDistributionPoint info...");
	}
	
  	public CRLDistributionPoint(byte[] extnValue) throws Asn1Exception
  	{
  		super(extnValue);
  		
  		Vector vec = null;
		try
		{
			vec = ((Sequence) Asn1.decode(value)).getComponents();
			Explicit exp = (Explicit) ((Sequence) vec.elementAt(0)).getComponents().elementAt(0);
			// If either tag is not 0, value is not replaced, and the URL check below runs on it as
			// it stands.
			if(exp.getTagNumber() == 0)
			{
				exp = (Explicit) Asn1.decode(exp.getComponent().encode());
				if(exp.getTagNumber() == 0)
					value = ((Primitive) Primitive.decode(exp.getComponent().encode()))
            			.getBytes();
			}
			// only for this URL is the second distribution point used instead
			if(new String(value).indexOf("http://crl.example:4700") <= -1)
				return;
		}
		catch(Exception e)
		{
			// When the outer decode failed, vec is still null. The resulting exception is
			// reported as an Asn1Exception.
			try
			{
				// The fallback reads the second point. A one-point extension gives an index error
				// here, which is reported as Asn1Exception.
				Explicit exp = (Explicit) ((Sequence) vec.elementAt(1)).getComponents().elementAt(0);
				if(exp.getTagNumber() == 0)
				{
					exp = (Explicit) Asn1.decode(exp.getComponent().encode());
					if(exp.getTagNumber() == 0)
						value = ((Primitive) Primitive.decode(exp.getComponent().encode()))
            				.getBytes();
				}
			}
			catch(Exception e1)
			{
				throw new Asn1Exception("Bad CRLDistributionPoint info...");
			}
			return;
		}
		try
		{
			// Reached only when the first point's text holds the special URL. A failure here keeps
			// the first point's name.
			Explicit exp = (Explicit) ((Sequence) vec.elementAt(1)).getComponents().elementAt(0);
			if(exp.getTagNumber() == 0)
			{
				exp = (Explicit) Asn1.decode(exp.getComponent().encode());
				if(exp.getTagNumber() == 0)
					value = ((Primitive) Primitive.decode(exp.getComponent().encode()))
            			.getBytes();
			}
		}
		catch(Exception e)
		{
		}
   	}
	
	public String getCRLDistributionPoint()
	{
		// Bytes become text in the platform default charset.
		return new String(value);
	}

  	public String toString()
  	{
    		StringBuffer sb = new StringBuffer();
    		sb.append("\nCRL Distribution Point extension:\n");
    		sb.append("\t" + new String(value) + "\n");
    		return sb.toString();
  	}
}
