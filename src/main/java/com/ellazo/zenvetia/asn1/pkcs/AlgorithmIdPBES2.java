/*
 * Decodes an encrypted key whose algorithm identifier carries PBES2 parameters, and exposes the
 * key-derivation salt, iteration count, cipher IV and encrypted bytes. The constructor walks a
 * fixed nesting. Element 0 is (OID, params), where params holds a KDF sequence (OID, (salt,
 * count)) and a scheme sequence (OID, IV). Element 1 is the encrypted octet string.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.Vector;

/**
 * AlogrithmIdPBES2 를 나타내기 위한 객체 <br>
 */

public class AlgorithmIdPBES2 extends Sequence
{
	private int iterationCount;
	/**
	 * Fixed at 16; the constructor never reads a key length from the encoding.
	 */
	private int dkLen = 16;
	
	private String oidKeyDerivationFunc; // KDF 에 대한 OID
	private String oidEncryptionScheme;  // EncryptionScheme 에 대한 OID

	private byte[] salt;				 // KDF 에 대한 salt
	private byte[] iv;					 // EncryptionScheme 에 대한 iv

	private String encAlg;
	private byte[] encryptedKey; 
	
	public AlgorithmIdPBES2(byte[] encodedData) throws Asn1Exception
	{
		doDecode(encodedData);
		
		// Any deviation from this layout surfaces as a ClassCastException or
		// ArrayIndexOutOfBoundsException rather than an Asn1Exception.
		Vector fieldSet = ((Sequence)(components.elementAt(0))).getComponents();
		this.oidEncryptionScheme = ((Oid)fieldSet.elementAt(0)).getOid();
		
		Vector params = ((Sequence)(fieldSet.elementAt(1))).getComponents();
		
		fieldSet = ((Sequence)(params.elementAt(0))).getComponents();
		this.oidKeyDerivationFunc = ((Oid)fieldSet.elementAt(0)).getOid();
		
		Vector kdfParams = ((Sequence)fieldSet.elementAt(1)).getComponents();
		
		this.salt = ((OctetString)(kdfParams.elementAt(0))).getContents();
		this.iterationCount = ((com.ellazo.zenvetia.asn1.Integer)(kdfParams.elementAt(1))).getInt();
		
		fieldSet = ((Sequence)(params.elementAt(1))).getComponents();
		
		this.encAlg = ((Oid)fieldSet.elementAt(0)).getOid();
		this.iv = ((OctetString)(fieldSet.elementAt(1))).getBytes();
		this.encryptedKey = ((OctetString)(components.elementAt(1))).getBytes();
	}
	
	public int getDKLen() {
		return dkLen;
	}
	
	public byte[] getEncryptedKey() {
		return encryptedKey;
	}
	
	public byte[] getIV() {
		return iv;
	}
	
	public int getIterationCount() {
		return iterationCount;
	}
	
	public byte[] getSalt()
	{
		return salt;
	}
}
