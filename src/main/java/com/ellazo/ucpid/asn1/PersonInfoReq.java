/*
 * Encodes a user agreement as a two-element DER SEQUENCE: a UTF8String, then a BIT STRING holding
 * one byte built from the binary-digit string in userAgreeInfo. The string constructor builds the
 * sequence directly with construct. The byte[] constructor reads both fields in doDecode and then
 * rebuilds through construct.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class PersonInfoReq extends DERSequence {

	/** UserAgreement */
	private String userAgreement = null;

	/** 동의 관련 정보 */
	private String userAgreeInfo = null;
	
	/** 클래스 명 */
	private String className = this.getClass().getName();

	/**
	 * userAgreeInfo must be non-null, since construct calls length() on it.
	 */
	public PersonInfoReq(String userAgreement, String userAgreeInfo) {

		this.userAgreement = userAgreement;
		this.userAgreeInfo = userAgreeInfo;

		construct();
	}

	public PersonInfoReq(byte[] personInforeq) throws ASN1Exception {

		doDecode(personInforeq);

	}

	public void doDecode(byte[] data) throws ASN1Exception {

		ASN1InputStream is = null;
		ASN1Sequence seq = null;
		try {
			is = new ASN1InputStream(new ByteArrayInputStream(data));
			seq = (ASN1Sequence) is.readObject();
			if (seq == null)
				throw new ASN1Exception(1001, new Object[] { className });
			// Exactly two elements are accepted, and every error, coded or not, is rethrown as
			// 1002.
			if (seq.size() != 2)
				throw new ASN1Exception(1004, new Object[] { className, 2 });

			userAgreement = ((DERUTF8String) seq.getObjectAt(0)).getString();
			// Only the first byte of the bit string is kept; Hex.byteToBinString turns it back
			// into a digit string.
			userAgreeInfo = Hex.byteToBinString(((DERBitString) seq.getObjectAt(1)).getBytes()[0]);
			
			construct();

		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] { className }, e);

		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				throw new ASN1Exception(1002, new Object[] { className }, e);
			}
		}
	}

	private void construct() {

		addObject(new DERUTF8String(userAgreement));

		// 8비트 이전까지 도달하기 위함
		while (userAgreeInfo.length() < 8) {
			userAgreeInfo = userAgreeInfo + "0";
		}

		// The field itself is padded on the right, so getUserAgreeInfo returns the padded form.
		// For example "101" becomes "10100000" before Hex.binStringToByte converts it to one byte.
		byte[] padding = { Hex.binStringToByte(userAgreeInfo) };
		addObject(new DERBitString(padding));

	}

	public String getUserAgreement() {
		return this.userAgreement;
	}

	public String getUserAgreeInfo() {
		return this.userAgreeInfo;
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(
				" Structure\n\t1.userAgreement: %s\n\t2.isAgree: %s\n",
				userAgreement, userAgreeInfo));
		String value = sb.toString();
		sb.setLength(0);

		return value;
	}
}
