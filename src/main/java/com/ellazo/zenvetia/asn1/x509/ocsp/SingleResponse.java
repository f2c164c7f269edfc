package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Enumerated;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.GeneralizedTime;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;

/**
 * Status of one certificate: its CertID, status, revocation time, update times and a reason text.
 */
public class SingleResponse extends Sequence {
  private CertID                   certID;
  private GeneralizedTime          thisUpdateGeneralizedTime;
  private GeneralizedTime          nextUpdateGeneralizedTime;
  private GeneralizedTime          revocationTime;
  private int                      certStatus;
  private String                   failReason;

  public SingleResponse( Asn1 _asn1 ) throws Asn1Exception{
    super();

    Sequence seq   = (Sequence)_asn1;
    certID         = new CertID( (Asn1)seq.getComponents().elementAt(0) );

    Asn1 asn1 = (Asn1)seq.getComponents().elementAt(1);
    // Good and unknown arrive as primitives and revoked as a constructed element. Either way the
    // tag number gives the status: 0 good, 1 revoked, 2 unknown.
    try{
      certStatus = ((Primitive)seq.getComponents().elementAt(1)).getTagNumber();
    }catch(ClassCastException cc){
      certStatus = ((Explicit)seq.getComponents().elementAt(1)).getTagNumber();
    }

    // failReason is set even for good status, so a non-null reason does not by itself mean
    // failure.
    if ( certStatus == 0 ) {
      //certStatus == 0 , 인증서 상태가 GOOD 일경우
      failReason = "Certificate's status is good";
    }else if ( certStatus == 1 ) {  // 인증서가 revoked 되었을 경우
      // For revoked, component 0 is the revocation time and the optional component 1 is an
      // explicit element holding the reason enumerated.
      Explicit expRevoked = (Explicit)seq.getComponents().elementAt(1);
      revocationTime      = (GeneralizedTime)expRevoked.getComponents().elementAt(0);

      failReason = "revoked";
      if ( expRevoked.getComponents().size() > 1 ) {
      Explicit expRevokedSequence = (Explicit)expRevoked.getComponents().elementAt(1);
      Enumerated crlReason        = (Enumerated)expRevokedSequence.getComponents().elementAt(0);
      System.out.println( "CRLReason value : ["+ crlReason.getInt() + "]" );
      // Reason 7 and values above 10 match no case, leaving failReason as "revoked".
      switch ( crlReason.getInt() ) {
        case 0 :  // unspecified ( revoked된 이유가 밝혀지지 않은경우)
          failReason = "revoked : unspecified";
          break;
        case 1 :  // keyCompromise ( 사용자의 개인키가 유출되었을 경우 )
          failReason = "revoked : keyCompromise";
          break;
        case 2 :  // cACompromise ( 인증서를 발급한 인증기관(issuer)의 개인키가 유출되었을 경우 )
          failReason = "revoked : cACompromise";
          break;
        case 3 :  //  affiliationChanged ( 폐지되어야 할 사유의 필드가 변경되었을 경우 )
          failReason = "revoked : affiliationChanged";
          break;
        case 4 :  //  superseded ( 다른 인증서로 대체되었을 경우 )
          failReason = "revoked : superseded";
          break;
        case 5 :  //  cessationOfOperation ( 사용자의 인증서 등록 할당된 사용처가 폐지되었을경우 )
          failReason = "revoked : cessationOfOperation";
          break;
        case 6 :  //  certificateHold ( 해당 인증서는 임시로 정지된 상태인 경우 )
          failReason = "revoked : certificateHold";
          break;
        case 8 :  // removeFromCRL
          failReason = "revoked : removeFromCRL";
          break;
        case 9 :  // privilegeWithdrawn
          failReason = "revoked : privilegeWithdrawn";
          break;
        case 10 :  // aACompromise
          failReason = "revoked : aACompromise";
          break;
      }
      }
    } else if ( certStatus == 2 ) {  //인증서가 unknown 일경우
      failReason = "unknown";
    }

    thisUpdateGeneralizedTime = (GeneralizedTime)seq.getComponents().elementAt(2);
    // nextUpdate is optional. Any failure reading element 3 is swallowed and leaves it null.
    try{
      nextUpdateGeneralizedTime = (GeneralizedTime)((Explicit)seq.getComponents().elementAt(3)).getComponents().elementAt(0);
    }catch(Exception ex){}
  }

  public CertID getCertID() {
    return certID;
  }

  public int getCertStatus() {
    return certStatus;
  }

  public String getFailReason() {
    return failReason;
  }

  public GeneralizedTime getNextUpdateGeneralizedTime() {
    return nextUpdateGeneralizedTime;
  }

  public GeneralizedTime getThisUpdateGeneralizedTime() {
    return thisUpdateGeneralizedTime;
  }
}
