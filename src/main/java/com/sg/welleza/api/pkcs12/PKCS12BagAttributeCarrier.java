/*
 * Contract for a bag entry that stores attribute values keyed by object identifier and can
 * enumerate those identifiers.
 */
package com.sg.welleza.api.pkcs12;

import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObjectIdentifier;

import java.util.Enumeration;

public abstract interface PKCS12BagAttributeCarrier
{
  public abstract DEREncodable getBagAttribute(DERObjectIdentifier oid);

  public abstract Enumeration getBagAttributeKeys();

  public abstract void setBagAttribute(DERObjectIdentifier oid, DEREncodable attribute);
}
