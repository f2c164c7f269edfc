package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.x509.Extension;

/*
	ExtKeyUsage ::= SEQUENCE {
		oid1,
		oid2,
		...
	}
	oid1 ~ oidN 까지는 ID (Oid) 중 하나
	
	ExtKeyUsage ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId

	KeyPurposeId ::= OBJECT IDENTIFIER
	
	id-PKIX ::= 	{iso(1) identified-organization(3) dod(6)
					internet(1) security(5) mechanisms(5) pkix(7)}

	// PKIX arcs
	id-pe           OBJECT IDENTIFIER ::= { id-PKIX 1 }
	id-qt           OBJECT IDENTIFIER ::= { id-PKIX 2 }
	id-kp           OBJECT IDENTIFIER ::= { id-PKIX 3 }
	id-ad           OBJECT IDENTIFIER ::= { id-PKIX 48 }

	// Extended Key Purpose OIDs
	anyExtendedKeyUsage OBJECT IDENTIFIER ::= { id-ce-extKeyUsage 0 }
	serverAuth          OBJECT IDENTIFIER ::= { id-kp 1 }	// TLS Web Server Authentication
	clientAuth          OBJECT IDENTIFIER ::= { id-kp 2 }	// TLS Web Client Authentication
	codeSigning         OBJECT IDENTIFIER ::= { id-kp 3 }	// Code Signing
	emailProtection     OBJECT IDENTIFIER ::= { id-kp 4 }	// E-mail Protection
	timeStamping        OBJECT IDENTIFIER ::= { id-kp 8 }	// Time Stamping

	// Microsoft Extended Key Purpose OIDs by Microsoft
	msecCTLSigning        OBJECT IDENTIFIER ::= { 1.3.6.1.4.1.311.10.3.1 }  // MS Trust List Signing
	msecTSACertVerify     OBJECT IDENTIFIER ::= { 1.3.6.1.4.1.311.10.3.2 }  // Time Stamping Authority Cert Verification
	msecSmartCardLogon    OBJECT IDENTIFIER ::= { 1.3.6.1.4.1.311.20.2.2 }  // MS Smartcard Logon
	msecSmartCardOnbehalf OBJECT IDENTIFIER ::= { 1.3.6.1.4.1.311.20.2.1 }  // MS Smartcard enrollment on behalf of another entity 
*/

/**
 * 확장 키 용법
 */
public class ExtKeyUsage extends Extension
{
	private byte[] keyId = null;;  
	
	/**
	 * The decoded value is passed to info(), and no purpose OID is stored. getKeyID and toString
	 * only see the keyId field.
	 */
	public ExtKeyUsage(byte[] extnValue) throws Asn1Exception {
	    super(extnValue);
	    
	    // A value that does not decode makes construction fail.
	    Asn1 o = Asn1.decode(value);
	    o.info();
  	}      
  
  	public byte[] getKeyID() {
    	return keyId;
  	}

  	public String toString()
  	{
    	StringBuffer sb = new StringBuffer();
    	sb.append("ExtKeyUsage extension:\n");
    	sb.append("\t" + printHex(keyId));
    	
    	return sb.toString();
 	}
}
