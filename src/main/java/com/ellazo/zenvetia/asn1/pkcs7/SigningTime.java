package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.UTCTime;
import com.ellazo.zenvetia.asn1.x509.Attribute;

/**
 * <p>
 * PKCS#7 SignerInfo에 포함된 서명 시각을 나타내기 위한 클래스..
 * </p>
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
 * @see Attribute
 * */
public final class SigningTime extends Attribute {
	/**
	 * Creates a new SigningTime object.
	 * @param time UTCTime
	 */
	public SigningTime(UTCTime time) {
    // Wraps the single UTCTime in the attribute's SET under the signingTime OID.
    super("1.2.840.113549.1.9.5", time);
  }
}
