/*
 * Decodes the response data from fixed positions: the responder id, the production time and the
 * list of single responses sit in elements 0 to 2, followed by optional extensions in an explicit
 * tag 1. Version is set to 0 rather than decoded, and element 0 must be the responder id, so the
 * parser expects no leading version element.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.GeneralizedTime;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;

public class ResponseData extends Sequence {
  private int version;
  private ResponderID        responderID;
  private GeneralizedTime    generalizedTimeProducedAt;
  private ResponseList       responseList;
  private ResponseExtensions responseExtensions;
  private OctetString        octetString;

  public ResponseData( Asn1 _asn1 )
    throws Asn1Exception {
    super();
    version = 0;

    Sequence seq               = (Sequence)_asn1;
    responderID                = new ResponderID( (Asn1)seq.getComponents().elementAt(0) );
    generalizedTimeProducedAt  = (GeneralizedTime)seq.getComponents().elementAt(1);
    responseList               = new ResponseList( (Asn1)seq.getComponents().elementAt(2) );

    // A fourth element must be explicit tag 1, and any other tag number raises Asn1Exception. With
    // only three elements, responseExtensions stays null.
    if ( seq.getComponents().size() > 3 ) {
      Explicit exTag = (Explicit)seq.getComponents().elementAt(3);
      if ( exTag.getTagNumber() != 1 ) {
        throw new Asn1Exception("Wrong Asn1 tag numbers of ResponseExtensions.");
      }
      // ResponseExtensions accepts only the nonce OID, so an extension list whose first entry is
      // any other extension fails here.
      responseExtensions = new ResponseExtensions( (Asn1)exTag.getComponents().elementAt(0) );
    }
  }

  public GeneralizedTime getGeneralizedTime() {
    return generalizedTimeProducedAt;
  }

  public ResponderID getResponderID() {
    return responderID;
  }

  public ResponseExtensions getResponseExtensions() {
    return responseExtensions;
  }

  public ResponseList getResponseList() {
    return responseList;
  }

  public int getVersion() {
    return version;
  }
}
