package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;

import java.util.Vector;

/**
 * <p>
 * 인증서에 등록되는 여러 기관별 Attr Name 및 값을 관리하기 위한 형식.
 * </P>
 * <pre>{@code
 * Attribute ::=
 *   SEQUENCE {
 *      attrType              OBJECT IDENTIFIER,
 *      attrValues            SET OF AttributeValue
 *    }
 *
 * SigningTime ::= [1.2.840.113549.1.9.5]
 *   Attribute UTCTime (single)
 * }</pre>
 * @see AttributeTypeAndValue
 * */

public class Attribute extends Sequence {

  String type;
  AttributeValues attributeValues;

  /**
   * 입력된 인자 Type, Value로 Attribute ASN.1 객체 생성
   * @param type String - Attribute의 OID
   * @param value Asn1 - Attribute의 객체
   */
  public Attribute(String type, Asn1 value) {
    super();
    // A single value is wrapped in a one-element Vector, so the SET always holds one value.
    Vector vec = new Vector();
    vec.addElement(value);
    this.type = type;
    addComponent(new Oid(this.type));
    this.attributeValues = new AttributeValues(vec);
    addComponent(this.attributeValues);
  }

  /**
   * 입력된 인자 Type, Value로 Attribute ASN.1 객체 생성
   * @param type String - Attribute의 OID
   * @param values Vector - Attribute의 입력 값(ASN1객체)을 담고있는 벡터
   */
  public Attribute(String type, Vector values) {
    super();
    this.type = type;
    addComponent(new Oid(this.type));
    // The given Vector is stored as is. Elements added to it later show up in getValues but not in
    // the already-built encoding.
    this.attributeValues = new AttributeValues(values);
    addComponent(this.attributeValues);
  }

  /**
   * byte[]와 같이 인코딩 되었던 값을 다시 Attribute 객체로 생성
   * @param encoded byte[] - 인코딩 되었던 값
   * @throws Asn1Exception
   */
  public Attribute(byte[] encoded) throws Asn1Exception {
    super();
    doDecode(encoded);
    type = ((Oid) components.elementAt(0)).getOid();
    // The second element is re-encoded and parsed again as a SET OF values.
    this.attributeValues = new AttributeValues(((Asn1) (components.elementAt(1))).encode());
  }

  /**
   * 본 객체에 설정된 Attr 이름 반환.
   * @return String Attr 이름.
   */
  public String getType() {
    return type;
  }

  /**
   * 본 객체에 설정된 Attr Value(Vector)
   * @return Vector Attr Value
   */
  public Vector getValues() {
    // Returns the internal Vector itself, not a copy.
    return attributeValues.values;
  }

  /**
   * Attributes ::= SET OF AttributeValue
   */
  protected class AttributeValues extends SetOf {
    private Vector values;

    protected AttributeValues(Vector values) {
      this.values = values;
      for (int i = 0; i < values.size(); i++) {
        // Every element must be an Asn1, or the cast fails. Encoding order follows the Vector
        // order.
        addComponent((Asn1) values.elementAt(i));
      }
    }
    protected AttributeValues(byte[] encoded) throws Asn1Exception {
      super();
      doDecode(encoded);
      values = new Vector();
      for (int i = 0; i < components.size(); i++) {
        values.addElement((Asn1) components.elementAt(i));
      }
    }
  }
}
