/*
 * Encodes and decodes one recipient entry as a SEQUENCE of INTEGER version, IssuerAndSerialNumber,
 * key encryption AlgorithmId and the encrypted key as an OCTET STRING. getEncryptedKey hands out a
 * copy.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.util.Vector;

public final class RecipientInfo extends Sequence {

  private int version;
  private IssuerAndSerialNumber rid;
  private AlgorithmId keyEncryptionAlgo;
  private byte[] encryptedKey;

  public RecipientInfo(IssuerAndSerialNumber rid, AlgorithmId keyEncryptionAlgo,
                       byte[] encryptedKey) {
    // version has not been assigned yet, so the encoding always carries 0.
    this.addComponent(new com.ellazo.zenvetia.asn1.Integer(version));
    this.rid = rid;
    this.addComponent(rid);
    this.keyEncryptionAlgo = keyEncryptionAlgo;
    this.addComponent(keyEncryptionAlgo);
    this.encryptedKey = encryptedKey;
    this.addComponent(new OctetString(encryptedKey));
  }

  public RecipientInfo(byte[] data)
      throws Asn1Exception {
    int i = 0;
    doDecode(data);
    Vector comps = this.components;
    version = ((com.ellazo.zenvetia.asn1.Integer)comps.elementAt(i++)).getInt();
    // The recipient identifier and algorithm are re-parsed from their own encodings, and the
    // fourth element must be an OCTET STRING.
    this.rid = new IssuerAndSerialNumber(((Asn1)this.components.elementAt(i++)).encode());
    this.keyEncryptionAlgo = new AlgorithmId(((Asn1)this.components.elementAt(i++)).encode());
    this.encryptedKey = ((OctetString)((Asn1)this.components.elementAt(i++))).getBytes();
  }

  public byte[] getEncryptedKey() {
    return encryptedKey.clone();
  }

  public AlgorithmId getKeyEncryptionAlgo() {
    return keyEncryptionAlgo;
  }

  public IssuerAndSerialNumber getRecipientIdentifier() {
    return rid;
  }
}
