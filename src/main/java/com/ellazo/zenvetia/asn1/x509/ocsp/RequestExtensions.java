/*
 * Builds request extensions that hold a nonce: a fresh random value wrapped in an AlgorithmId
 * under the nonce OID, nested inside an inner sequence.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGRandom;

public class RequestExtensions extends Sequence {
  private final static Object NONCE        = "1.3.6.1.5.5.7.48.1.2";
  private final static int    NONCE_LENGTH = 16;
  /**
   * Field initializers run per instance before the constructor body, so each object draws its own
   * 16 random bytes, which getNonceBytes returns.
   */
  private        byte[]       nonce        = SGRandom.generateRandom( NONCE_LENGTH );
  private        AlgorithmId  algoId       = new AlgorithmId( (String)NONCE, nonce );

  public RequestExtensions()
    throws Asn1Exception {
    super();

    Sequence seq = new Sequence();
    seq.addComponent( algoId );
    addComponent( seq );
  }

  public byte[] getNonceBytes() {
    return nonce;
  }
}
