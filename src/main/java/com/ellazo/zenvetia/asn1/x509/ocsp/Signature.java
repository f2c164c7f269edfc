/*
 * Signs the DER encoding of a TBSRequest and lays out the signature block in order: the algorithm
 * id, the signature bits, then the signer certificate in a context-specific tag 0 certificate set.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.pkcs7.CertificateSet;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import org.bouncycastle.util.encoders.Base64;

import java.util.HashSet;

public class Signature extends Sequence {
  private AlgorithmId      signatureAlgorithm;
  private BitString        signature;
  private HashSet          certs;

  public Signature( TBSRequest request, String private_key, String psw, String certificate )
    throws Exception {
    // Convenience form in which the key arrives Base64-encoded and password-protected and the
    // certificate arrives as a string; both are built through the factories before delegating.
    this( request, SGKeyFactory.getInstance("NPKI").generatePrivate(Base64.decode(private_key), psw), SGCertificateFactory.getInstance("NPKI").generateCertificate(certificate) );
  }

  public Signature( TBSRequest request, SGPrivateKey privateKey, SGCertificate certificate )
    throws Exception {
    super();
    SGSigner signer;

    // Only a signer certificate whose algorithm name equals "SHA2withRSA", ignoring case, selects
    // the first OID and a SHA2withRSA signer. Every other name uses the default signer with the
    // second OID.
    if ( certificate.getSigAlgName().equalsIgnoreCase( "SHA2withRSA") ) {
      signatureAlgorithm = new AlgorithmId( "1.2.840.113549.1.1.11" );
      signer = new SGSigner("SHA2withRSA");
    } else {
      signatureAlgorithm = new AlgorithmId( "1.2.840.113549.1.1.5" );
      signer = new SGSigner();
    }

    signer.init( privateKey,certificate );
    // request.encode runs here, so the TBSRequest must be fully built before signing.
    signer.update( request.encode() );
    signature = new BitString( signer.sign() );

    certs = new HashSet();
    certs.add( certificate.getX509Certificate() );
    CertificateSet cs = new CertificateSet( certs, true );
    cs.setTagNumber( 0 );
    cs.setTagClass( (byte)0x80 );

    certs = new HashSet();
    addComponent( signatureAlgorithm );
    addComponent( signature );
    addComponent( cs );
  }
}
