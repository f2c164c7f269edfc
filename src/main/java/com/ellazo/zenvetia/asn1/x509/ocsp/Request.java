/*
 * Wraps the CertID built from one certificate as the only component of a request entry, and any
 * CertID error propagates unchanged.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Sequence;
import com.sg.welleza.api.key.SGCertificate;

public class Request extends Sequence {
  public Request( SGCertificate certificate )
    throws Exception {
    super();
    certID = new CertID( certificate );
    addComponent( certID );
  }

  public CertID getCertID() {
    return certID;
  }

  private CertID certID;
}
