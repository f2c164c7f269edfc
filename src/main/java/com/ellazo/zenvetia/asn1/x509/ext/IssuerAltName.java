/*
 * Parses or builds the issuer alternative name extension, keeping just one name string. Decoding
 * takes the first name the GeneralNames iterator yields. Building wraps the given string as a
 * single GeneralName and marks the extension critical.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.x509.Extension;
import com.ellazo.zenvetia.asn1.x509.GeneralName;
import com.ellazo.zenvetia.asn1.x509.GeneralNames;

import java.util.HashSet;
import java.util.Set;

/*
	IssuerAlternativeName ::= GeneralNames
*/

public class IssuerAltName extends Extension
{
	private String val;

  	public IssuerAltName(Object extnValue) throws Asn1Exception 
  	{
	    super(extnValue);
    	// An empty name set throws NoSuchElementException from next().
    	val = ((GeneralName) (new GeneralNames(value).getNames().iterator().next())).getName();
  	}

	public IssuerAltName(String val)
  	{
	    extnID = "2.5.29.18";
	    addComponent(new Oid("2.5.29.18"));
	    // Components go OID, critical BOOLEAN, then OCTET STRING, the Extension SEQUENCE order.
	    critical = true;
	    addComponent(new com.ellazo.zenvetia.asn1.Boolean(1));
	    this.val = val;
	    Set s = new HashSet();
	    s.add(new GeneralName(1, val));
	    OctetString octets = new OctetString(new GeneralNames(s).encode());
	    // Here extnValue holds the whole encoded OCTET STRING, tag and length included.
	    extnValue = octets.encode();
    	addComponent(octets);
  	}
  
	public IssuerAltName(byte[] extnValue) throws Asn1Exception {
    	super(extnValue);
    	val = ((GeneralName) (new GeneralNames(value).getNames().iterator().next())).getName();
  	}

  	public String getName() {
    	return val;
  	}

  	public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("IssuerAltName extension:\n");
    	sb.append("\t" + val);
    	
    	return sb.toString();
  	}
}
