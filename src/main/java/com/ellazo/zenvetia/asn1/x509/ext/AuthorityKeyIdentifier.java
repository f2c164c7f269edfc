/*
 * Builds and parses the authority key identifier extension. Two constructors encode a SEQUENCE of
 * context-tagged fields (issuer name plus serial, or key identifier alone), store its DER in
 * extnValue and wrap it in an OCTET STRING after the OID. Two constructors decode the inherited
 * value bytes by tag number into the keyId, issuer and serialNumber fields, which the getters
 * return. Decoding requires a key identifier.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;
import com.ellazo.zenvetia.asn1.x509.GeneralNames;

import java.math.BigInteger;
import java.util.Vector;

/*
	AuthorityKeyIdentifier ::= SEQUENCE
	{   
		keyIdentifier [0] IMPLICIT KeyIdentifier OPTIONAL,
	    authorityCertIssuer [1] IMPLICIT GeneralNames OPTIONAL, 
	    authorityCertSerialNumber [2] IMPLICIT CertificateSerialNumber OPTIONAL
	}  
	KeyIdentifier ::= OCTET STRING 
	
	여기서
	certIssuer에는 ca의 DN
	issuerSerianumber는 ca의 serialnumber가 들어감
*/

public class AuthorityKeyIdentifier extends Extension {

	// Issuer' GeneralNames, X.509: GeneralNames
	private GeneralNames issuer;
	/**
	 * Serial number from field [2]; null unless present.
	 */
	private BigInteger serialNumber;
    // AuthorityKeyID / keyIdentifier
	private byte[] keyId;

	public AuthorityKeyIdentifier(GeneralNames issuer, BigInteger serialNumber) {
		extnID = "2.5.29.35";
		addComponent(new com.ellazo.zenvetia.asn1.Oid(extnID));
		this.issuer = issuer;
		this.serialNumber = serialNumber;
		
		Sequence seq = new Sequence();
		// (byte) -128 is 0x80, the context-specific tag class, so with tag number 1 the name is
		// encoded as [1]. The tag is changed on the caller's own GeneralNames object.
		issuer.setTagClass((byte) -128);
		issuer.setTagNumber(1);
		seq.addComponent(issuer);
		
		com.ellazo.zenvetia.asn1.Integer i = new com.ellazo.zenvetia.asn1.Integer(serialNumber);
		i.setTagClass((byte) -128);
		i.setTagNumber(2);
		seq.addComponent(i);
		// No critical BOOLEAN is added, so the extension carries only the OID and the OCTET
		// STRING.
		extnValue = seq.encode();
		addComponent(new OctetString(extnValue));
	}

  	public AuthorityKeyIdentifier(Object extnValue) throws Asn1Exception {
	    super(extnValue);

	    Sequence seq = (Sequence) Asn1.decode(value);
    	Vector components = seq.getComponents();
	    for (int i = 0; i < components.size(); ++i) {
	    	Asn1 comp = (Asn1) components.get(i);
	       	if (comp.getTagNumber() == 0) {
	       		keyId = ((Primitive) components.elementAt(i)).getBytes();
	       	}
		    else if (comp.getTagNumber() == 1) {
		        // Field [1] arrives as an Explicit wrapper. Its first inner element is re-encoded
		        // and parsed again as GeneralNames.
		        Explicit exp = (Explicit) components.elementAt(i);
		        issuer = new GeneralNames(((Asn1) exp.getComponents()
		            .elementAt(0)).encode());
		    }
		    else if(comp.getTagNumber() == 2) {
		        // The content bytes are read as two's complement, so 0x00 0x80 gives 128 while a
		        // lone 0x80 gives -128.
		        serialNumber = new BigInteger(((Primitive) components
		            .elementAt(i)).getBytes());      
		    }
		    else {
		        throw new Asn1Exception("Bad AuthorityKeyIdentifier info...");
		    }
		    if(keyId == null)
		    	throw new Asn1Exception("Bad AuthorityKeyIdentifier info. No AKI KeyID infomation.");
	    }
	}

	/**
	 * Encodes only the keyIdentifier as [0], leaving issuer and serialNumber null.
	 */
	public AuthorityKeyIdentifier(boolean isCritical, byte[] keyId) {
	    extnID = "2.5.29.35";
	    addComponent(new com.ellazo.zenvetia.asn1.Oid(extnID));
	    this.keyId = keyId;
	    
	    Sequence seq = new Sequence();
	    OctetString keyIdString = new OctetString(keyId);
	    keyIdString.setTagClass((byte) -128);
	    keyIdString.setTagNumber(0);
	    seq.addComponent(keyIdString);

	    extnValue = seq.encode();
	    addComponent(new OctetString(extnValue));
  	}

  	/**
  	 * Uses the same tag dispatch as the Object constructor: [0] is the key identifier, [1] the
  	 * issuer and [2] the serial, and any other tag throws. A repeated tag overwrites the earlier
  	 * value.
  	 */
  	public AuthorityKeyIdentifier(byte[] extnValue) throws Asn1Exception {
	    super(extnValue);

	    Sequence seq = (Sequence) Asn1.decode(value);
    	Vector components = seq.getComponents();
	    for (int i = 0; i < components.size(); ++i) {
	    	Asn1 comp = (Asn1) components.get(i);
	       	if (comp.getTagNumber() == 0) {
	       		keyId = ((Primitive) components.elementAt(i)).getBytes();
	       	}
		    else if (comp.getTagNumber() == 1) {
		        Explicit exp = (Explicit) components.elementAt(i);
		        issuer = new GeneralNames(((Asn1) exp.getComponents()
		            .elementAt(0)).encode());
		    }
		    else if(comp.getTagNumber() == 2) {
		        serialNumber = new BigInteger(((Primitive) components
		            .elementAt(i)).getBytes());      
		    }
		    else {
		        throw new Asn1Exception("Bad AuthorityKeyIdentifier info...");
		    }
	    }
	    // Checked after all components, so an issuer and serial without a key identifier fail to
	    // decode.
	    if (keyId == null)
	   		throw new Asn1Exception("Bad AuthorityKeyIdentifier info. No AKI KeyID infomation.");
 	}

	public GeneralNames getIssuer() {
		return issuer;
	}

	public BigInteger getIssuerSerialNumber() {
		return serialNumber;
	}

	public byte[] getKeyID() {
		return keyId;
	}

	/**
	 * Only the key identifier is printed; issuer and serial are left out.
	 */
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("AuthorityKeyIdentifier extension:\n");	    
	    sb.append("\t" + printHex(keyId));
	    	    
	    return sb.toString();
	}
}
