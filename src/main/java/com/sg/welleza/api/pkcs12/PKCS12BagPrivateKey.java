/*
 * Wraps a PrivateKey so that it can also carry bag attributes. getAlgorithm, getFormat and
 * getEncoded forward to the wrapped key. The attribute methods forward to a
 * PKCS12BagAttributeCarrierImpl created with each instance. A null key passed to the constructor
 * makes the forwarding key methods throw NullPointerException.
 */
package com.sg.welleza.api.pkcs12;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObjectIdentifier;

import java.security.PrivateKey;
import java.util.Enumeration;

public class PKCS12BagPrivateKey implements PKCS12BagAttributeCarrier, PrivateKey
{
	private PrivateKey                   privKey         = null;
	private PKCS12BagAttributeCarrierImpl attrCarrier    = new PKCS12BagAttributeCarrierImpl();

	public PKCS12BagPrivateKey(PrivateKey pri_key) 
	{
		privKey = pri_key;
	}

	public String getAlgorithm() 
	{
		return privKey.getAlgorithm();
	}

	public DEREncodable getBagAttribute(DERObjectIdentifier oid) 
	{
		return attrCarrier.getBagAttribute(oid);
	}

	public Enumeration getBagAttributeKeys() 
	{
		return attrCarrier.getBagAttributeKeys();
	}

	public byte[] getEncoded() 
	{
		return privKey.getEncoded();
	}

	public String getFormat() 
	{
		return privKey.getFormat();
	}

	public PrivateKey getPrivateKey() 
	{
		return privKey;
	}

	public void setBagAttribute(DERObjectIdentifier oid, DEREncodable attribute) 
	{
		attrCarrier.setBagAttribute(oid, attribute);
	}
}
