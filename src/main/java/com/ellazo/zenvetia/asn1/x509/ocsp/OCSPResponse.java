package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Enumerated;
import com.ellazo.zenvetia.asn1.Sequence;

/**
 * Decodes the outer OCSP response. Only status 0 yields response bytes; statuses 1, 2, 3, 5 and 6
 * throw with a message.
 */
public class OCSPResponse extends Sequence {
  public OCSPResponse( byte[] b ) throws Asn1Exception, Exception {
    super();
    Sequence seq = (Sequence)Asn1.decode(b);
    ocspReponseStatus = ((Enumerated)seq.getComponents().elementAt(0)).getInt();

    // Status 4 or any other value matches no case and does not throw, so getResponseBytes returns
    // null.
    switch ( ocspReponseStatus ) {
      case 0 :
        //ocspReponseStatus == 0 , 응답이 성공적으로 도착한 경우
        this.responseBytes = new ResponseBytes( (Asn1)seq.getComponents().elementAt(1) );
        break;
      case 1 :
        //ocspReponseStatus == 1 , 확인요청이 잘못된 경우
        throw new Asn1Exception( "ocspResponseStatus = 1 : Illegal confirmation request" );
      case 2 :
        //ocspReponseStatus == 2 , 응답기관이 내부 에러가 발생한 경우
        throw new Asn1Exception( "ocspResponseStatus = 2 : Internal error in issuer" );
      case 3 :
        //ocspReponseStatus == 3 , 응답기관이 작업가능한 상태가 아닌경 우
        throw new Asn1Exception( "ocspResponseStatus = 3 : Try again later" );
      case 5 :
        //ocspReponseStatus == 5 , 응답기관이 아직 전자서명되지 않은 요청을 받았을 경우
        throw new Asn1Exception( "ocspResponseStatus = 5 : Must sign the request" );
      case 6 :
        //ocspReponseStatus == 6 , 해당 클라이언 트가 요청을 수행할 권한이 없을 경우
        throw new Asn1Exception( "ocspResponseStatus = 6 : Request unauthorized" );
    }
  }

  public int getOCSPReponseStatus() {
    return ocspReponseStatus;
  }

  public ResponseBytes getResponseBytes() {
    return responseBytes;
  }

  private int ocspReponseStatus;
  private ResponseBytes responseBytes;
}
