/*
 * Holds a recipient's IssuerAndSerialNumber and subject key identifier, but only the former is
 * encoded into the SEQUENCE.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

public final class RecipientIdentifier extends Sequence {

  private IssuerAndSerialNumber issuer;
  private byte[] subjectKeyIdentifier;

  public RecipientIdentifier(IssuerAndSerialNumber issuer_, byte[] ski_) {
    super();
    this.issuer = issuer_;
    this.subjectKeyIdentifier = ski_;
    addComponent(issuer_);
  }

  public RecipientIdentifier(byte[] data)
      throws Asn1Exception {
    // Only parses the bytes; both fields stay null.
    doDecode(data);
  }

  public IssuerAndSerialNumber getIssuerAndSerialNumber() {
    return issuer;
  }

  public byte[] getSubjectKeyIdentifier() {
    return subjectKeyIdentifier.clone();
  }

}
