/*
 * Pairs a hash algorithm identifier with the resulting octet string and converts the pair to and
 * from a two-element DER sequence.
 */
package com.ellazo.security.asn1.vid;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * VID ::= SEQUENCE { hashAlg AlgorithmIdentifier, virtualID OCTET STRING } (KISA identity
 * data): the double hash of the subject's HashContent.
 */
public class VID extends ASN1Encodable {
	private final AlgorithmIdentifier hashAlg;
	private final ASN1OctetString virtualID;

	public static VID getInstance(Object obj) {
		if (obj instanceof VID)
			return (VID) obj;
		return new VID(ASN1Sequence.getInstance(obj));
	}

	/**
	 * Expects at least two elements, with the algorithm identifier at index 0 and the octet string
	 * at index 1; a shorter sequence or wrong element types make these library calls throw.
	 */
	public VID(ASN1Sequence seq) {
		hashAlg = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		virtualID = ASN1OctetString.getInstance(seq.getObjectAt(1));
	}

	public VID(AlgorithmIdentifier hashAlg, ASN1OctetString virtualID) {
		this.hashAlg = hashAlg;
		this.virtualID = virtualID;
	}

	public AlgorithmIdentifier getHashAlg() {
		return hashAlg;
	}

	public ASN1OctetString getVirtualID() {
		return virtualID;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Uses the same order that the decoding constructor reads, so encoding then decoding gives
		// back the same fields.
		v.add(hashAlg);
		v.add(virtualID);
		return new DERSequence(v);
	}
}
