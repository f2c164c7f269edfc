package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BMPString;
import com.ellazo.zenvetia.asn1.IA5String;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.PrintableString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.T61String;
import com.ellazo.zenvetia.asn1.UTF8String;
import com.ellazo.security.util.OID;

import java.util.Vector;

/**
 * <p>
 * DN ::=SEQUENCE OF RDN,에서 RDN의 형식을 지정하는 클래스
 * </p>
 * <pre>{@code
 * RDN ::= SET OF AttributeTypeAndValue
 *
 * AttributeTypeAndValue ::= SEQUENCE {
 *      type     AttributeType,
 *      value    AttributeValue }
 *
 * AttributeType ::= OBJECT IDENTIFIER
 * AttributeValue ::= ANY
 * }</pre>
 * @see DN
 */
public class AttributeTypeAndValue extends Sequence {

  /**
   * PrintableString characters used when scanning the value in the String constructor.
   */
  private String alphaAndNum = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 '()+,-./:=?";
  private String type;
  private Object asn1Obj;
  private String value;

  /**
   * AttributeTypeAndValue 생성자.<br>
   * Sequence 객체로 주어진 AttributeTypeAndValue를 ASN.1 객체로 생성한다.<br><br>
   *
   * @param detecode Object Sequence 형태의 AttributeTypeAndValue 값.
   * @exception Asn1Exception ASN.1 예외처리.
   */
  public AttributeTypeAndValue(Object detecode) throws Asn1Exception {
	// Anything other than a Sequence is rejected before decoding.
	if( !(detecode instanceof Sequence) ) {
	    throw new Asn1Exception("Bad AttributeTypeAndValue info...");
	}

	Sequence seqCracId = (Sequence)detecode;
	// The components come from re-decoding the input, while type and value are read from the
	// input's own components.
	this.doDecode(seqCracId.encode());
    
    Vector cracComp = seqCracId.getComponents();   
    type = ((Oid) cracComp.elementAt(0)).getOid();
    asn1Obj = cracComp.elementAt(1);
    // Only these five string types set value. For any other type value stays null, though asn1Obj
    // still holds the element.
    if (asn1Obj instanceof PrintableString) {
      value = ((PrintableString) cracComp.elementAt(1)).getName();
    } else if (asn1Obj instanceof T61String) {
      value = ((T61String) cracComp.elementAt(1)).getName();
    } else if (asn1Obj instanceof BMPString) {
      value = ((BMPString) cracComp.elementAt(1)).getName();
    } else if (asn1Obj instanceof IA5String) {
      value = ((IA5String) cracComp.elementAt(1)).getName();
    } else if (asn1Obj instanceof UTF8String) {
      value = ((UTF8String) cracComp.elementAt(1)).getName();
    }
  }
  
  /**
   * AttributeTypeAndValue 생성자.<br>
   * 입력받은 type(알고리즘을 알아내기 위한 문자열), value 값을 ASN.1 객체로 생성한다.<br><br>
   *
   * @param type String
   * @param value  String
   */
  public AttributeTypeAndValue(String type, String value) {
    super();
    // A type containing '.' is taken as a dotted OID. Otherwise it is looked up by name, e.g. "C".
    if (type.indexOf('.') != -1) {
      this.type = type;
    } else {
      this.type = OID.getAlgOid(type);
    }
    addComponent(new Oid(this.type));
    this.value = value;
    boolean isOtherCase = false;
    // The scan stops at the first character outside the PrintableString set.
    for (int i = 0; i < value.length(); i++) {
      if (alphaAndNum.indexOf(value.charAt(i)) == -1) {
        isOtherCase = true;
        break;
      }
    }

    // Values outside the PrintableString set are written as a UTF8String.
    if (isOtherCase) {
      addComponent(new UTF8String(value));
    } else {
      addComponent(new PrintableString(value));
    }
  }

  /**
   * AttributeTypeAndValue 생성자.<br>
   * Encode된 값을 가지고 AttributeTypeAndValue를 ASN.1 객체로 생성한다.<br><br>
   *
   * @param encoded byte[] Encode된 AttributeTypeAndValue 값.
   * @exception Asn1Exception ASN.1 예외처리.
   */
  public AttributeTypeAndValue(byte[] encoded) throws Asn1Exception {
    doDecode(encoded);
    type = ((Oid) components.elementAt(0)).getOid();
    asn1Obj = components.elementAt(1);
    // Same string-type dispatch as the Object constructor. Unlisted types leave value null.
    if (asn1Obj instanceof PrintableString) {
      value = ((PrintableString) components.elementAt(1)).getName();
    } else if (asn1Obj instanceof T61String) {
      value = ((T61String) components.elementAt(1)).getName();
    } else if (asn1Obj instanceof BMPString) {
      value = ((BMPString) components.elementAt(1)).getName();
    } else if (asn1Obj instanceof IA5String) {
      value = ((IA5String) components.elementAt(1)).getName();
    } else if (asn1Obj instanceof UTF8String) {
      value = ((UTF8String) components.elementAt(1)).getName();
    }
  }

  /**
   * 본 객체에 설정된 AttributeTypeAndValue 이름을 반환한다.<br>
   * 예 : &quot;C=KR&quot;.<br><br>
   *
   * @return String AttributeTypeAndValue 이름.
   */
  public String getName() {
    return OID.getAlgName(type) + "=" + value;
  }
  /**
   * 본 객체에 설정된 AttributeTypeAndValue OID값을 반환한다.<br>
   *
   * @return String AttributeTypeAndValue OID값.
   */
  public String getRawName() {
    return this.type + "=" + this.value;
  }
  /**
   * 본 객체에 설정된 이름 값을 반환한다.<br>
   * 예 : C.<br><br>
   *
   * @return String AttributeTypeAndValue 알고리즘.
   */
  public String getType(){
    return OID.getAlgName(type);
  }

  /**
   * 본 객체에 설정된 이름(OID Value)값을 반환한다.<br><br>
   *
   * @return String AttributeTypeAndValue OID값(Ex 2.34.567).
   */
  public String getTypeName(){
    return type;
  }

  /**
   * 본 객체에 설정된 Value값을 반환.
   * 예: KR<br><br>
   * 
   * @return String getValue
   */
  public String getValue(){
    return value;
  }
  
  /**
   * 본 객체에 설정된 AtributeTypeAndValue 값(Primitive)의 byte값을 반환한다.<br>
   *
   * @return byte[] AttributeTypeAndValue byte[]값.
   */
  public byte[] getValueBytes() {
    // Throws ClassCastException if the value element is not a Primitive.
    return ((Primitive)asn1Obj).getBytes();
  }

  /**
   * 본 객체에 설정된 AtributeTypeAndValue 설정값을 Object(String,Asn1등..)로 반환한다.<br>
   * Attribute값이 복잡한 구조의 클래스로 정의된 경우 이 값을 이용하여주면 된다.<br>
   *
   * @return Object AttributeTypeAndValue의 값이 되는 객체(String, IA5String, Asn1...)
   */
  public Object getValueObject() {
    return asn1Obj;
  }
}
