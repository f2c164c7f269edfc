/*
 * Decodes a basic OCSP response carried inside an octet string. The inner sequence yields the
 * response data, the signature algorithm and the signature bits. When a fourth element exists, it
 * also yields the embedded certificates. All fields are filled once in the constructor and are
 * only read afterwards through the getters.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.util.Vector;

public class BasicOCSPResponse extends Sequence {
  private ResponseData   responseData;
  private byte[]         encodedResponseData;
  private AlgorithmId    algoId;
  private BitString      signatureBitString;
  private SGCertificate[] certificates = null;

  public BasicOCSPResponse( Asn1 _asn1 )
    throws Asn1Exception, SGCryptoException {
    Sequence seq;
    // The argument must be an OctetString, whose contents are decoded again as a separate
    // sequence; any other type fails with ClassCastException.
    seq                 = (Sequence)Asn1.decode( ((OctetString)_asn1).getContents() );
    responseData        = new ResponseData( (Asn1)seq.getComponents().elementAt(0) );
    // Element 0 is re-encoded and kept so that the signature can be checked over exactly the data
    // bytes that were parsed.
    encodedResponseData = ((Asn1)seq.getComponents().elementAt(0)).encode();
    algoId              = new AlgorithmId( (Asn1)seq.getComponents().elementAt(1) );
    signatureBitString  = (BitString)seq.getComponents().elementAt(2);
    // With only three elements there are no certificates, and certificates stays null rather than
    // an empty array.
    if ( seq.getComponents().size() < 4 ) {
      return;
    }

    Explicit _exp = (Explicit)seq.getComponents().elementAt(3);
    Sequence _certSeq = (Sequence)_exp.getComponents().elementAt(0);

    Vector _vecCerts = _certSeq.getComponents();
    byte[] encodedCertificate;
    certificates = new SGCertificate[_vecCerts.size()];

    for ( int i = 0 ; i < _vecCerts.size() ; i++ ) {
      encodedCertificate = ((Asn1)_vecCerts.elementAt(i)).encode();
      // Each element is re-encoded and rebuilt through the certificate factory, and a failure on
      // any one of them aborts the whole constructor.
      certificates[i]    = SGCertificateFactory.getInstance("NPKI").generateCertificate( encodedCertificate );
    }
  }

  public AlgorithmId getAlgorithmId() {
    return algoId;
  }

  public BitString getBitString() {
    return signatureBitString;
  }

  public SGCertificate[] getCerts() {
    return certificates;
  }

  public byte[] getDncodedResponseData() {
    return encodedResponseData;
  }

  public ResponseData getResponseData() {
    return responseData;
  }
}
