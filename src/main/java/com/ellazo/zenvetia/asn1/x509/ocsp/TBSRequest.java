/*
 * Builds the to-be-signed part of an OCSP request. It holds an optional requestor name taken from
 * the signer's subject, the single-entry request list, and a fresh nonce extension set.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;
import com.sg.welleza.api.key.SGCertificate;

public class TBSRequest extends Sequence {

  private int                version;
  private RequestList        req;
  private Explicit           exp;
  private SGX500Name         generalName;
  private RequestExtensions  requestExtensions;

  public TBSRequest( SGCertificate certificate )
    throws Exception {
    this(certificate,null);
  }

  public TBSRequest( SGCertificate certificate, SGCertificate signerCertificate )
    throws Exception {
    super();
    version = 0;
    // The version is always 0 (v1), the default, which the encoding leaves out.

    Explicit exp1 = null;

    // With a signer, the subject name is wrapped twice: first a context-specific tag 4 around the
    // name, then a tag 1 around that.
    if( signerCertificate != null ) {
	    exp = new Explicit();
	    generalName = new SGX500Name( signerCertificate.getSubjectDN() );
	    this.exp.addComponent( generalName );

	    exp.setTagNumber( 4 );
	    exp.setTagClass( (byte)0x80 );

	    exp1 = new Explicit();
	    exp1.addComponent( this.exp );
	    exp1.setTagNumber(1);
	    exp1.setTagClass((byte)0x80);
    }

    // RequestList and its CertID compute the hashes at this point, so certificate errors surface
    // from this constructor.
    req = new RequestList( certificate );

    requestExtensions = new RequestExtensions();
    // Retagging as context-specific 2 places the extensions in their explicit slot, and each
    // TBSRequest gets a new nonce.
    requestExtensions.setTagNumber(2);
    requestExtensions.setTagClass((byte)0x80);

    // Component order is fixed: optional requestor name, request list, extensions.
    // Signature signs this exact encoding.
    if( signerCertificate != null )
      addComponent( exp1 );
    addComponent( req );
    addComponent( requestExtensions );
  }

  public RequestExtensions getRequestExtensions() {
    return requestExtensions;
  }

  public RequestList getRequestList() {
    return req;
  }
}
