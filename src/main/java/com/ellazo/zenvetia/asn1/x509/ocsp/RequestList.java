/*
 * Holds exactly one Request for the given certificate, so each request list built here asks about
 * a single certificate.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Sequence;
import com.sg.welleza.api.key.SGCertificate;

public class RequestList extends Sequence {
  public RequestList( SGCertificate certificate )
    throws Exception  {
    super();

    req = new Request( certificate );
    addComponent( req );
  }

  public Request getRequest() {
    return req;
  }

  private Request req;
}
