/*
 * Carries a real name and an optional attribute list and converts them to and from a DER sequence:
 * the sequence constructor decodes, the field constructor builds, and toASN1Object writes back the
 * same shape.
 */
package com.ellazo.security.asn1.vid;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;

/**
 * IdentifyData ::= SEQUENCE { realName UTF8String, userInfo SEQUENCE OF AttributeTypeAndValue
 * OPTIONAL }: the subject's real name and its VID, carried as an otherName of the subject
 * alternative name.
 */
public class IdentityData extends ASN1Encodable {
	private final DERUTF8String realName;
	private final AttributeTypeAndValue[] userInfo;

	public static IdentityData getInstance(Object obj) {
		if (obj instanceof IdentityData)
			return (IdentityData) obj;
		return new IdentityData(ASN1Sequence.getInstance(obj));
	}

	public IdentityData(ASN1Sequence seq) {
		realName = DERUTF8String.getInstance(seq.getObjectAt(0));
		// The second element is read only when present, so a one-element sequence leaves userInfo
		// null, while a present but empty inner sequence gives a zero-length array.
		if (seq.size() > 1) {
			ASN1Sequence infos = ASN1Sequence.getInstance(seq.getObjectAt(1));
			userInfo = new AttributeTypeAndValue[infos.size()];
			for (int i = 0; i < userInfo.length; i++)
				userInfo[i] = AttributeTypeAndValue.getInstance(infos.getObjectAt(i));
		} else {
			userInfo = null;
		}
	}

	public IdentityData(DERUTF8String realName, AttributeTypeAndValue[] userInfo) {
		this.realName = realName;
		this.userInfo = userInfo;
	}

	public DERUTF8String getRealName() {
		return realName;
	}

	/** The user information, or null when absent. */
	public AttributeTypeAndValue[] getUserInfo() {
		return userInfo;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(realName);
		// Null omits the optional element, so a value decoded from one element re-encodes to one
		// element; a zero-length array is still written, as an empty SEQUENCE.
		if (userInfo != null)
			v.add(new DERSequence(userInfo));
		return new DERSequence(v);
	}
}
