/*
 * Builds or parses the three-element request sequence and keeps its values in fields alongside the
 * DER elements. Each constructor sets the fields first and only then calls construct, which
 * appends the elements in schema order, so the encoding follows the fields.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import com.ellazo.ucpid.exception.ASN1Exception;

/**
 * UCPIDRequest ::= SEQUENCE { version INTEGER, cpCode PrintableString, signedRequestInfo ContentInfo }:
 * the identity agency asked (cpCode) and the user's SignedData over a UCPIDRequestInfo.
 */
public class UCPIDRequest extends DERSequence {

	private int version = 1;

	private String cpCode = null;

	private ContentInfo signedRequestInfo = null;

	/**
	 * Initialized before any constructor body runs, so the decoding constructor can already name
	 * the class in its errors.
	 */
	private String className = getClass().getName();

	public UCPIDRequest(int version, String cpCode, ContentInfo signedRequestInfo) {
		this.version = version;
		this.cpCode = cpCode;
		this.signedRequestInfo = signedRequestInfo;
		construct();
	}

	public UCPIDRequest(byte[] ucpidRequest) throws ASN1Exception {
		try {
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(ucpidRequest);
			// Exactly three elements are accepted; this error, like a failed cast, is caught below
			// and reported as code 1002 with it as the cause.
			if (seq.size() != 3)
				throw new ASN1Exception(1004, new Object[] {className, 3});
			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			cpCode = ((DERPrintableString) seq.getObjectAt(1)).getString();
			signedRequestInfo = ContentInfo.getInstance(seq.getObjectAt(2));
		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);
		}
		construct();
	}

	private void construct() {
		addObject(new DERInteger(version));
		addObject(new DERPrintableString(cpCode));
		addObject(signedRequestInfo);
	}

	public int getVersion() {
		return this.version;
	}

	public String getCpCode() {
		return this.cpCode;
	}

	public ContentInfo getSignedRequestInfo() {
		return this.signedRequestInfo;
	}

	/**
	 * Returns null rather than throwing when encoding fails.
	 */
	public byte[] getEncodedData() {
		try {
			return this.getEncoded();
		} catch (Exception e) {
			return null;
		}
	}
}
