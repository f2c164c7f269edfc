/*
 * Assembles an OCSP request from a to-be-signed part for one certificate. Only when a private key
 * is given, a signature follows, wrapped in a context-specific explicit tag 0.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Sequence;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

public class OCSPRequest extends Sequence {
  private TBSRequest tbsRequest;
  private Signature  signature;

  public OCSPRequest( SGCertificate certificate )
    throws Exception  {
    // The one-argument form builds an unsigned request with no requestor name.
    this(certificate,null, null);
  }

  public OCSPRequest( SGCertificate certificate, SGPrivateKey privateKey, SGCertificate signerCertificate )
    throws Exception {
    super();

    tbsRequest = new TBSRequest( certificate, signerCertificate );
    addComponent( tbsRequest );

    // Signing happens only after tbsRequest has been built and added, because Signature encodes
    // it.
    if ( privateKey != null ) {
      Explicit exp = new Explicit();
      signature = new Signature( tbsRequest,privateKey, signerCertificate );
      exp.addComponent( signature );

      exp.setTagNumber( 0 );
      exp.setTagClass( (byte)0x80 );
      addComponent( exp );
    }
  }

  public TBSRequest getTBSRequest() {
    return tbsRequest;
  }
}
