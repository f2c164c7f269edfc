package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Null;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.security.util.OID;

import java.io.IOException;
import java.security.AlgorithmParameters;

/**
 * <p>
 * AlgorithmIdentifier를 위한 클래스.
 * </p>
 * <pre>{@code
 * AlgorithmIdentifier  ::=  SEQUENCE  {
 *             algorithm       OBJECT      IDENTIFIER,
 *             parameters      ANY DEFINED BY algorithm OPTIONAL  }
 *                                         -- contains a value of the type
 *                                         -- registered for use with the
 *                                         -- algorithm object identifier value
 * }</pre>
 */
@SuppressWarnings("rawtypes")
public class AlgorithmId extends Sequence {
  private String oid;
  /**
   * Set only by the Object constructor, when the parameter element is an OID.
   */
  private String ecdsaoid;
  private AlgorithmParameters params;
  private byte[ ] iv;
  private byte[ ] encodedParams;

  
  /**
   * 입력된 Oid 또는 Sequence 객체로 AlgorithmId ASN.1 객체를 생성한다.<br>
   *
   * @param input Object (Oid 또는 Sequence)
   * @exception Asn1Exception 예외처리.
   */
  public AlgorithmId(Object input) throws Asn1Exception {
	  
	// The components come from re-decoding the input, while oid and the parameter are read from
	// the input's own components. Parameters other than an OCTET STRING or an OID are ignored.
	if (input instanceof Sequence) {
		Sequence seq = (Sequence)input;
		this.doDecode(seq.encode());
		oid = ((Oid) seq.getComponents().elementAt(0)).getOid();
		
		if(seq.getComponents().size() == 2) {
			Object param = seq.getComponents().elementAt(1);
			if(param instanceof OctetString) {
				iv = ((OctetString) param).getBytes();
			} else if (param instanceof Oid) {
				ecdsaoid = ((Oid) param).getOid();
			}			
		}
	}else if(input instanceof Oid){
		// Input that is neither Sequence nor Oid leaves no components and a null oid.
		Oid inputOid = (Oid) input;
		oid = inputOid.getOid();
		try {
			this.doDecode(inputOid.encode());
		} catch(Exception e) {
			// Any failure to encode the Oid falls back to its raw bytes.
			this.doDecode(inputOid.getBytes());
		}
	}
  }
  
  /**
   * 입력된 인자값로 OID 값을 구한후 ASN.1 객체로 생성한다.<br>
   * parameter 정보로 null을 설정한다.
   *
   * @param input String (예 : "1.2.410.200004.1.1", "SHA1"등의 OID값 또는 알고리즘 이름 등)
   */
  public AlgorithmId(String input) {
    oid = input;
    addComponent(new Oid(oid));
    params = null;
    // This form always writes an explicit NULL parameter.
    addComponent(new Null());
  }

  /**
   * AlgorithmId 생성자.<br>
   * 입력된 인자값로 OID 값을 구한후 ASN.1 객체로 생성한다.<br><br>
   *
   * @param input String (예 : "1.2.410.200004.1.1", "SHA1"등의 OID값 또는 알고리즘 이름 등)
   * @param NOParameters boolean (예 : true, false)
   */
  public AlgorithmId(String input, boolean NOParameters) {
    oid = input;
    // Writes only the OID, with no parameters element.
    addComponent(new Oid(oid));
  }

  /**
   * AlgorithmId 생성자.<br>
   * 입력된 인자값로 OID 값을 구한후 ASN.1 객체로 생성한다.<br><br>
   *
   * @param input String (예 : "1.2.410.200004.1.1", "SHA1"등의 OID값 또는 알고리즘 이름 등)
   * @param parameters Object (IV or AlgorithmParameters)
   * @exception Asn1Exception 예외처리.
   */
  public AlgorithmId(String input, Object parameters) throws Asn1Exception {
    // null writes NULL, and AlgorithmParameters writes their decoded encoding. Any other object is
    // cast to byte[] and written as an OCTET STRING IV, so a non-byte[] object throws
    // ClassCastException.
    if ((parameters == null) || (parameters instanceof AlgorithmParameters)) {
      oid = input;
      addComponent(new Oid(oid));
      try {
        if (parameters == null) {
          addComponent(new Null());
        } else {
          params = (AlgorithmParameters) parameters;
          addComponent(decode(params.getEncoded()));
        }
      } catch (IOException ie) {
        // An IOException from getEncoded is rethrown as Asn1Exception.
        throw new Asn1Exception(ie.toString());
      }
    } else {
      oid = input;
      addComponent(new Oid(oid));
      iv = (byte[ ]) parameters;
      addComponent(new OctetString(iv));
    }
  }

  /**
   * AlgorithmId 생성자.<br>
   * 인증서에서 읽은 AlgorithmId Asn1 객체를 Asn1 Encode된 데이터를 가지고 생성한다.<br><br>
   *
   * @param encoded byte[] (AlgorithmId Encode 값)
   * @exception Asn1Exception 예외처리.
   */
  public AlgorithmId(byte[ ] encoded) throws Asn1Exception {
    doDecode(encoded);
    oid = ((Oid) components.elementAt(0)).getOid();
    // The parameter is probed in order: NULL, then OCTET STRING (its contents become iv), then
    // initialisation through the named JCA provider. If all fail, params stays null.
    if (components.size() > 1) {
      try {
        Null nullValue = (Null) components.elementAt(1);
        params = null;
      } catch (Exception e) {
        try{
          iv = ((OctetString)components.elementAt(1)).getContents();
        }catch(Exception ee){
          try {
            Sequence ivparams = (Sequence)components.elementAt(1);
            OctetString octetIV = (OctetString) ivparams.getComponents().elementAt(0);
            com.ellazo.zenvetia.asn1.Integer integerInt = (com.ellazo.zenvetia.asn1.Integer)ivparams.getComponents().elementAt(1);
          } catch(Exception eee) {
          }
          try {
            // The algorithm is looked up by the name mapped from oid. encodedParams is set only if
            // the provider lookup succeeds.
            params = AlgorithmParameters.getInstance(OID.getAlgName(oid), "ZenveTia_advance");
            ((Asn1)components.elementAt(1)).encode();
            encodedParams = ((Asn1)components.elementAt(1)).encode();          	
          	params.init(encodedParams);
          } catch (Exception itemParam) {
          	params = null;
          }
        }
      }
    }
  }

  /**
   * 본 객체에 설정된 IVbyte[] 반환.
   * @return byte[] IV
   */
  public byte[] getIV(){
	return iv;  
  }
  
  /**
   * 본 객체에 설정된 OID값을 반환.
   * @return String OID
   */
  public String getOid(){
    return oid;
  }

  public String getOid2() {
    // null unless built from a Sequence whose second element is an OID.
    return ecdsaoid;
  }

  /**
   * 생성자에 설정된 파라미터(AlgorithmParameters)객체 반환.
   * @return AlgorithmParameters 객체.
   */
  public AlgorithmParameters getParams(){
    return params;
  }

  /**
   * 파라미터(AlgorithmParameters)객체에 설정된 Encode 값을 반환.
   * @return byte[ ] 객체.
   */
  public byte[] getp() {
    // null unless the byte[] constructor reached the provider step.
    return encodedParams;
  }

}
