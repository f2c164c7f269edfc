/*
 * Builds or parses an OCSP certificate identifier made of an algorithm id, a SHA-1 hash of the
 * issuer name, an issuer key hash and a serial number, always in that order. One constructor reads
 * these values from a decoded sequence, and the other derives them from a certificate. Both then
 * add the same four components, so the object encodes itself in the same layout either way.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.asn1.x509.X509CertImpl;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.impl.NPKICertValidatorUtil;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

public class CertID extends Sequence {
  private AlgorithmId algoID;
  private byte[]      issuerNameHash;
  private byte[]      issuerKeyHash;
  private int         certificateSerialNumber;

  public CertID( Asn1 _asn1 )
    throws Asn1Exception {
    super();

    Sequence seq = (Sequence)_asn1;
    algoID                  = new AlgorithmId( (Asn1)seq.getComponents().elementAt(0) );
    issuerNameHash          = ((OctetString)seq.getComponents().elementAt(1)).getBytes();
    issuerKeyHash           = ((OctetString)seq.getComponents().elementAt(2)).getBytes();
    // The serial passes through BigInteger.toString and then Integer.parseInt, so a serial outside
    // int range throws NumberFormatException.
    certificateSerialNumber = Integer.parseInt(((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(3)).getBigInteger().toString());

    // The components are added again from the parsed values because this object starts as a new,
    // empty sequence.
    addComponent( algoID );
    addComponent( new OctetString( issuerNameHash ) );
    addComponent( new OctetString( issuerKeyHash ) );
    addComponent( new com.ellazo.zenvetia.asn1.Integer( certificateSerialNumber ) );
  }

  public CertID( SGCertificate certificate )
    throws Asn1Exception, Exception {
    if ( certificate == null ) {
      throw new Asn1Exception( "SubjectCertUtil is NULL.  Init CertUtil..." );
    }

    algoID = new AlgorithmId( "1.3.14.3.2.26" );

    SGMessageDigest m = new SGMessageDigest("SHA1");
    // The same int limit applies here: a serial string that is not a decimal int, for example one
    // longer than ten digits, throws NumberFormatException.
    certificateSerialNumber = Integer.parseInt(certificate.getSerialNumber());

    // Hashes the DER encoding of the issuer name taken from the underlying X509CertImpl, and the
    // cast fails if the certificate uses another implementation.
    m.update( ((X509CertImpl)certificate.getX509Certificate()).getIssuerX500Name().encode() );
    issuerNameHash = m.digest();

    // The issuer certificate is looked up, but the key hash is taken from the authority key identifier
    NPKICertValidatorUtil.getIssuerCert((NPKICertificate)certificate).getDer();
    issuerKeyHash = getIssuerPublicKeySha1Hash( certificate );

    addComponent( algoID );
    addComponent( new OctetString( issuerNameHash ) );
    addComponent( new OctetString( issuerKeyHash ) );
    addComponent( new com.ellazo.zenvetia.asn1.Integer( certificateSerialNumber ) );
  }

  public AlgorithmId getAlgorithmId() {
    return algoID;
  }

  public int getCertificateSerialNumber() {
    return certificateSerialNumber;
  }

  public byte[] getIssuerKeyHash() {
    return issuerKeyHash;
  }

  public byte[] getIssuerNameHash() {
    return issuerNameHash;
  }

  /**
   * Returns the key identifier from the authority key identifier extension (null when it has
   * none), which leaves the key hash null.
   */
  public byte[] getIssuerPublicKeySha1Hash( SGCertificate certificate )
    throws Asn1Exception {

    return certificate.getExtension().getAuthorityKeyIdentifier();
  }
}
