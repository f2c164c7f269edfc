/*
 * Decodes originator info by re-encoding its first component and parsing it as a CertificateSet;
 * any further components are ignored, and there is no encoding constructor.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

public final class OriginatorInfo extends Sequence {

  private CertificateSet certs;

  public OriginatorInfo(byte[] data)
      throws Asn1Exception {
    int i = 0;
    doDecode(data);
    certs = new CertificateSet(((Asn1)components.elementAt(i++)).encode());
  }

  public CertificateSet getCertificateSet() {
    return certs;
  }
}
