/*
 * Reads response extensions, accepts only a nonce extension in the first position, and keeps its
 * value.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

public class ResponseExtensions extends Sequence {
  private final String ocspNonceID = "1.3.6.1.5.5.7.48.1.2";
  private AlgorithmId  algoId;
  private byte[]       nonce;

  public ResponseExtensions( Asn1 _asn1 )
    throws Asn1Exception {
    super();
    Sequence spAttribute = (Sequence)_asn1;
    algoId = new AlgorithmId( (Asn1)spAttribute.getComponents().elementAt(0) );
    if ( !algoId.getOid().equals(ocspNonceID) ) {
      throw new Asn1Exception("OID of ResponseExtensions was wrong.");
    }
    // The nonce value sits where AlgorithmId stores its parameters, so it is read through getIV,
    // matching how RequestExtensions passed its nonce into AlgorithmId.
    nonce = algoId.getIV();
  }

  public AlgorithmId getAlgorithmId() {
    return algoId;
  }

  public byte[] getNonceBytes() {
    return nonce;
  }
}
