/*
 * Unwraps the response bytes of an OCSP response: an explicit tag 0 around a sequence of a
 * response type id and the octet string that BasicOCSPResponse decodes.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

public class ResponseBytes extends Sequence {
  private AlgorithmId        algoID;
  private BasicOCSPResponse  basicOCSPResponse;

  /**
   * This constructor leaves both fields null, so getBasicOCSPResponse then returns null.
   */
  public ResponseBytes( byte[] encodedResponse ) {
    super();
  }

  public ResponseBytes( Asn1 _asn1 )
    throws Asn1Exception, Exception {
    Explicit exp = (Explicit)_asn1;

    if ( exp.getTagNumber() == 0 ) {
      Sequence seq = (Sequence)exp.getComponents().elementAt(0);

      algoID            = new AlgorithmId( (Asn1)seq.getComponents().elementAt(0) );
      // Element 1 is handed over undecoded, and BasicOCSPResponse requires it to be an
      // OctetString.
      basicOCSPResponse = new BasicOCSPResponse( (Asn1)seq.getComponents().elementAt(1) );
    } else {
      throw new Asn1Exception( "ResponseBytes : Bad Explicit tag number. tag number must be 0" );
    }
  }

  public BasicOCSPResponse getBasicOCSPResponse() {
    return basicOCSPResponse;
  }
}
