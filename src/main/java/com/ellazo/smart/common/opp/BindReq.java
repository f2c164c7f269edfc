package com.ellazo.smart.common.opp;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * The client's bind request to the OPP server, answered by BindRep:
 * <pre>
 * BindReq ::= SEQUENCE {
 *   bindReqInput  SEQUENCE { operator UTF8String OPTIONAL, certificate Certificate },
 *   signature     BIT STRING }   -- the client's signature over bindReqInput
 * </pre>
 */
public class BindReq extends ASN1Encodable {
	private final ASN1Sequence bindReqInput;
	private DERBitString signature;

	public BindReq(String operator, byte[] certificate) throws IOException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		if (operator != null)
			v.add(new DERUTF8String(operator));
		v.add(ASN1Object.fromByteArray(certificate));
		bindReqInput = new DERSequence(v);
	}

	public ASN1Sequence getBindReqInput() {
		return bindReqInput;
	}

	public void setSignature(DERBitString signature) {
		this.signature = signature;
	}

	public DERBitString getSignature() {
		return signature;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(bindReqInput);
		if (signature != null)
			v.add(signature);
		return new DERSequence(v);
	}
}
