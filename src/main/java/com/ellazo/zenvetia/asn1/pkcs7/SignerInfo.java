package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * PKCS#7의 SignerInfo
 * </p>
 * <pre>{@code
 * SignerInfo ::=
 *   SEQUENCE {
 *     version			   Version,
 *     issuerAndSerialNumber          IssuerAndSerialNumber,
 *     digestAlgorithm                AlgorithmIdentifier,
 *     authenticatedAttributes       [0] IMPLICIT   Attributes OPTIONAL,
 *     digestEncryptionAlgorithm      AlgorithmIdentifier,
 *     encryptedDigest                EncryptedDigest,
 *     unauthenticatedAttributes     [0] IMPLICIT   Attributes OPTIONAL
 *    }
 * }</pre>
 * @see IssuerAndSerialNumber
 */
@SuppressWarnings({"rawtypes"})
public final class SignerInfo extends Sequence {

  // Overwritten by the decoding constructor with the decoded version. The building constructor
  // always encodes 1.
  private int version = 1;
  private IssuerAndSerialNumber issuer;
  private AlgorithmId digestAlgo;
  private SignedAttributes signedAtts;
  private AlgorithmId signatureAlgo;
  private byte[] signature;


  private byte[] signedAttrsMessageDigestValue;

  /**
   * Creates a new SignerInfo object.
   * @param issuer IssuerAndSerialNumber
   * @param digestAlgo AlgorithmId
   * @param signedAtts Attribute
   * @param signatureAlgorithm String
   * @param signature byte[]
   */
  public SignerInfo(IssuerAndSerialNumber issuer, AlgorithmId digestAlgo, Set signedAtts, String signatureAlgorithm, byte[] signature) {
    super();
    try {
      // Components are encoded in the order they are added. This order must follow the SEQUENCE:
      // version, issuer, digest algorithm, optional [0] attributes, signature algorithm,
      // signature.
      addComponent(new com.ellazo.zenvetia.asn1.Integer(version));
      this.issuer = issuer;
      addComponent(issuer);
      this.digestAlgo = digestAlgo;
      addComponent(digestAlgo);
      // Without signed attributes no [0] element is written. The result has 5 components, which
      // the decoder accepts for versions other than 3.
      if (signedAtts == null) {
        this.signedAtts = null;
      } else {
        this.signedAtts = new SignedAttributes(signedAtts);
        this.signedAtts.setTagNumber(0);
        // Tag class -128 (0x80, context-specific) with tag number 0 gives the [0] IMPLICIT tag
        // from the ASN.1 definition.
        this.signedAtts.setTagClass((byte) -128);  //context-specific
        addComponent(this.signedAtts);
      }
      // The name "KCDSA" is looked up as "KCDSA1". Any other name goes to OID.getAlgOid unchanged.
      if (signatureAlgorithm.equals("KCDSA")) {
        // The two-argument form with false writes only the OID, with no NULL parameters element.
        this.signatureAlgo = new AlgorithmId(OID.getAlgOid("KCDSA1"), false);
      } else {
        this.signatureAlgo = new AlgorithmId(OID.getAlgOid(signatureAlgorithm), false);
      }
      addComponent(this.signatureAlgo);
      this.signature = signature;
      addComponent(new OctetString(this.signature));
    } catch (Exception e) {
      // Every failure, including a null signatureAlgorithm, becomes IllegalArgumentException. Only
      // the message is carried over.
      throw new IllegalArgumentException(e.getMessage());
    }
  }


  /**
   * Creates a new SignerInfo object.
   * @param encoded byte[]
   * @throws Asn1Exception Asn1Exception
   */
  public SignerInfo(byte[] encoded)
             throws Asn1Exception {
    super();
    Asn1 curComp = null;
    int i = 0;
    // Fills components. All following fields are read by position through index i.
    doDecode(encoded);
    curComp = (Asn1) components.elementAt(i++);
    version = ((com.ellazo.zenvetia.asn1.Integer) curComp).getInt();
    // Version 3 reads signed attributes at index 3 when present. If the issuer cannot be parsed, the
    // Asn1Exception handler retries from index 1 without an issuer.
    if (version == 3) {
      try {
        byte[] encodedIssuer;
        encodedIssuer = ((Asn1) components.elementAt(i++)).encode();
        issuer = new IssuerAndSerialNumber(encodedIssuer);
        byte[] encodedAlgoId;
        encodedAlgoId = ((Asn1) components.elementAt(i++)).encode();
        digestAlgo = new AlgorithmId(encodedAlgoId);
        if (components.elementAt(i) instanceof Explicit) {
          byte[] encodedAttrs;
          // The same element is read twice: encoded here for SignedAttributes, then cast to Explicit
          // below. i advances only on the second read.
          encodedAttrs = ((Asn1) components.elementAt(i)).encode();
          signedAtts = new SignedAttributes(encodedAttrs);
        
          // 같은 signed attributes 요소에서 messageDigest 값을 직접 꺼낸다
          Explicit signedAttrs = (Explicit) components.elementAt(i++);
          signedAttrsMessageDigestValue = findMessageDigest(signedAttrs);
        }
        
        byte[] encodedSignAlg;
        encodedSignAlg = ((Asn1) components.elementAt(i++)).encode();
        signatureAlgo = new AlgorithmId(encodedSignAlg);
        signature = ((OctetString) (components.elementAt(i++))).getBytes();
      } catch (Asn1Exception e) {
        // issuerAndSerialNumber가 없는 형식으로 version 다음 요소부터 다시 해석한다
        i = 1;
        // In this layout issuer stays null. Any exception thrown here reaches the caller.
        byte[] encodedAlgoId;
        encodedAlgoId = ((Asn1) components.elementAt(i++)).encode();
        digestAlgo = new AlgorithmId(encodedAlgoId);
        if (components.elementAt(i) instanceof Explicit) {
          byte[] encodedAttrs;
          encodedAttrs = ((Asn1) components.elementAt(i)).encode();
          signedAtts = new SignedAttributes(encodedAttrs);
          Explicit signedAttrs = (Explicit) components.elementAt(i++);
          signedAttrsMessageDigestValue = findMessageDigest(signedAttrs);
        }
        byte[] encodedSignAlg;
        encodedSignAlg = ((Asn1) components.elementAt(i++)).encode();
        signatureAlgo = new AlgorithmId(encodedSignAlg);
        signature = ((OctetString) (components.elementAt(i++))).getBytes();
      }
    } else {

      // Layout is chosen by element count and by whether element 3 is a tagged attributes element:
      // signed attributes are present only when it is. signedAttrsMessageDigestValue stays null on
      // this path.
      if ((components.size() == 6 || components.size() == 7) && components.elementAt(3) instanceof Explicit) {

        byte[] encodedIssuer;
        encodedIssuer = ((Asn1) components.elementAt(i++)).encode();
        issuer = new IssuerAndSerialNumber(encodedIssuer);
        byte[] encodedAlgoId;
        encodedAlgoId = ((Asn1) components.elementAt(i++)).encode();
        digestAlgo = new AlgorithmId(encodedAlgoId);

            
        byte[] encodedAttrs;
        encodedAttrs = ((Asn1) components.elementAt(i++)).encode();
        signedAtts = new SignedAttributes(encodedAttrs);

        byte[] encodedSignAlg;
        encodedSignAlg = ((Asn1) components.elementAt(i++)).encode();
        signatureAlgo = new AlgorithmId(encodedSignAlg);
        signature = ((OctetString) (components.elementAt(i++))).getBytes();
      } else if (components.size() == 5 || components.size() == 6) {

        byte[] encodedIssuer;
        encodedIssuer = ((Asn1) components.elementAt(i++)).encode();
        issuer = new IssuerAndSerialNumber(encodedIssuer);
        byte[] encodedAlgoId;
        encodedAlgoId = ((Asn1) components.elementAt(i++)).encode();
        digestAlgo = new AlgorithmId(encodedAlgoId);
        byte[] encodedSignAlg;
        encodedSignAlg = ((Asn1) components.elementAt(i++)).encode();
        signatureAlgo = new AlgorithmId(encodedSignAlg);
        signature = ((OctetString) (components.elementAt(i++))).getBytes();
      } else {
        // Any other element count is rejected.
        throw new Asn1Exception("SignerInfo decode fail...");
      }
    }
  }

  /**
   * signed attributes 중 messageDigest(1.2.840.113549.1.9.4) 속성의 값을 찾는다.
   * @param attrs Explicit
   * @return byte[] - 없으면 null
   */
  private static byte[] findMessageDigest(Explicit attrs) {
    // Attributes that are not a Sequence, or whose first element is not the messageDigest OID, are
    // skipped.
    Vector comps = attrs.getComponents();
    for (int k = 0; k < comps.size(); k++) {
      Object attr = comps.elementAt(k);
      if (!(attr instanceof Sequence)) {
        continue;
      }
      Vector attrComps = ((Sequence) attr).getComponents();
      if (attrComps.size() < 2 || !(attrComps.elementAt(0) instanceof Oid)
          || !"1.2.840.113549.1.9.4".equals(((Oid) attrComps.elementAt(0)).getOid())) {
        continue;
      }
      Object values = attrComps.elementAt(1);
      // A value is returned only if the SET holds exactly one OCTET STRING.
      if (values instanceof SetOf) {
        Vector vals = ((SetOf) values).getComponents();
        if (vals.size() == 1 && vals.elementAt(0) instanceof OctetString) {
          return ((OctetString) vals.elementAt(0)).getBytes();
        }
      }
      // The first messageDigest attribute decides the result. Later ones are never examined.
      return null;
    }
    return null;
  }

  /**
   * 메시지 다이제스트에 사용된 알고리즘을 반환.
   * @return String
   */
  public String getDigestAlgorithm() {
    return OID.getAlgName(digestAlgo.getOid());
  }

  /**
   * IssuerAndSerialNumber 리턴.
   * @return IssuerAndSerialNumber
   */
  public IssuerAndSerialNumber getIssuerAndSerialNumber() {
    return issuer;
  }

  /**
   * 해당 signerinfo의 전자서명값 반환.
   * @return byte[] - 전자서명값
   */
  public byte[] getSignature() {
    return signature;
  }

  /**
   * 전자서명에 사용된 알고리즘 반환
   * @return String
   */
  public String getSignatureAlgorithm() {
    return OID.getAlgName(signatureAlgo.getOid());
  }

  /**
   * signerinfo내의 시그니처드 어트리뷰트 ASN.1 객체를 담고있는Set 을 반환
   * @return Set
   */
  public Set getSignedAttributes() {
    // null when the SignerInfo has no signed attributes.
    return signedAtts != null ? signedAtts.getAttributes() : null;
  }

  /**
   * 시그니처드 어트리뷰트의 messageDigest 값을 반환
   * @return byte[]
   */
  public byte[] getSignedAttrsMessageDigestValue() {
    // Prefers the value taken directly from the decoded [0] element (version 3). Otherwise asks
    // signedAtts. null when neither has one.
    return signedAttrsMessageDigestValue == null ? signedAtts == null ? null : signedAtts.getMessageDigest() : signedAttrsMessageDigestValue;
  }

  /**
   * 서명 대상인 시그니처드 어트리뷰트의 인코딩 값을 반환
   * @return byte[]
   */
  public byte[] getToBeSigned() {
    // null when there are no signed attributes.
    return signedAtts != null ? signedAtts.encode() : null;
  }

  /**
   * signerinfo의 버젼정보를 반환
   * @return int
   */
  public int getVersion() {
    return version;
  }
}
