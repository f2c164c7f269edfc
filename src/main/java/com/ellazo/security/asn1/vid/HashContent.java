/*
 * Holds the two values the VID is computed over and converts between them and their DER sequence:
 * getInstance decodes, the constructor builds, and toASN1Object encodes.
 */
package com.ellazo.security.asn1.vid;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;

/**
 * HashContent ::= SEQUENCE { idn PrintableString, randomNum BIT STRING }: what the VID hashes,
 * the subject's identification number with the random value kept with the private key.
 */
public class HashContent extends ASN1Encodable {
	private final DERPrintableString idn;
	private final DERBitString randomNum;

	/**
	 * Returns an existing HashContent as is; anything else is read as a sequence whose element 0
	 * must be a PrintableString and whose element 1 must be a BIT STRING.
	 */
	public static HashContent getInstance(Object obj) {
		if (obj instanceof HashContent)
			return (HashContent) obj;
		ASN1Sequence seq = ASN1Sequence.getInstance(obj);
		return new HashContent(DERPrintableString.getInstance(seq.getObjectAt(0)), DERBitString.getInstance(seq.getObjectAt(1)));
	}

	public HashContent(DERPrintableString idn, DERBitString randomNum) {
		this.idn = idn;
		this.randomNum = randomNum;
	}

	public DERPrintableString getIdn() {
		return idn;
	}

	public DERBitString getRandomNum() {
		return randomNum;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Element order matters: getInstance reads the identification number at index 0, so
		// encoding must put it first for a decode to give back the same fields.
		v.add(idn);
		v.add(randomNum);
		return new DERSequence(v);
	}
}
