/*
 * Holds a person record as a DER SEQUENCE: nonce, request number, Name, codes and optional
 * personal fields. Its layout depends on version: version 1 writes ci then di, while version 2
 * writes only di and may add tags [4] to [6]. Both field constructors store their arguments and
 * call construct, which appends elements to the inherited sequence. The byte[] constructor parses
 * the fields in doDecode and then calls construct, so decoded objects are re-encoded from the
 * fields. Getters return the stored values, with -1 for an absent gender or nationalInfo and null
 * for absent strings.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.util.ASN1Dump;
import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class PersonInfo extends DERSequence {

	/** 버전 */
	private int version = 1;

	/** Nonce */
	private byte[] nonce = null;

	/** 본인 확인 기관 요청 번호 */
	private String cpRequestNumber = null;

	/** Name */
	private Name dn = null;

	/** 본인 확인 기관 코드 */
	private String cpCode = null;

	private String ci = null;

	private String di = null;

	/** 실명 */
	private String realName = null;

	/** 성별 */
	private int gender = -1;

	/** 내국인 여부 */
	private int nationalInfo = -1;

	/** 생년월일 */
	private String birth = null;

	/**
	 * Written as tag [4] only in version 2, and only when non-zero with ci1 set.
	 */
	private int ciupdate = 0;
	
	/** 연계 정보 1 */
	private String ci1 = null;

	/** 연계 정보 2 */
	private String ci2 = null;
	
	/** 클래스 명 */
	private String className = this.getClass().getName();

	/**
	 * Leaves ci null, which suits the version 2 layout. ciupdate, ci1 and ci2 reach the encoding
	 * only through this constructor or a decode.
	 */
	public PersonInfo(int version, byte[] nonce, String cpRequestNumber, Name dn, String cpCode, String di, String realName, int gender, int nationalInfo, String birth, int ciupdate, String ci1, String ci2) {

		this.version = version;
		this.nonce = nonce;
		this.cpRequestNumber = cpRequestNumber;
		this.dn = dn;
		this.cpCode = cpCode;
		this.di = di;
		this.realName = realName;
		this.gender = gender;
		this.nationalInfo = nationalInfo;
		this.birth = birth;
		this.ciupdate = ciupdate;
		this.ci1 = ci1;
		this.ci2 = ci2;

		construct();

	}
	
	/**
	 * ciupdate stays 0 and ci1 and ci2 stay null, so no tags [4] to [6] are written even for
	 * version 2.
	 */
	public PersonInfo(int version, byte[] nonce, String cpRequestNumber, Name dn, String cpCode, String ci, String di, String realName, int gender, int nationalInfo, String birth) {

		this.version = version;
		this.nonce = nonce;
		this.cpRequestNumber = cpRequestNumber;
		this.dn = dn;
		this.cpCode = cpCode;
		this.ci = ci;
		this.di = di;
		this.realName = realName;
		this.gender = gender;
		this.nationalInfo = nationalInfo;
		this.birth = birth;
		
		construct();

	}

	public PersonInfo(byte[] personInfo) throws ASN1Exception {

		doDecode(personInfo);
	}

	/**
	 * Any version other than 1 or 2 yields only the first five elements. Optional fields use null,
	 * or -1 for gender and nationalInfo, to mean absent. Example: version 2 with realName set and
	 * gender -1 gives version, nonce, request number, dn, cpCode, di, [0] realName.
	 */
	private void construct() {

		addObject(new DERInteger(this.version));
		addObject(new DEROctetString(this.nonce));
		addObject(new DERPrintableString(this.cpRequestNumber));
		// dn is added as-is, so the Name object itself becomes an element of this sequence.
		addObject((this.dn));
		addObject(new DERPrintableString(this.cpCode));
		if (this.version == 1) {
			addObject(new DERPrintableString(this.ci));
			addObject(new DERPrintableString(this.di));

			if (this.realName != null)
				addObject(new DERTaggedObject(0, new DERUTF8String(this.realName)));
			if (this.gender != -1)
				addObject(new DERTaggedObject(1, new DEREnumerated(this.gender)));
			if (this.nationalInfo != -1)
				addObject(new DERTaggedObject(2, new DEREnumerated(this.nationalInfo)));
			if (this.birth != null)
				addObject(new DERTaggedObject(3, new DERNumericString(this.birth)));
		} else if (this.version == 2) {
			addObject(new DERPrintableString(this.di));

			if (this.realName != null)
				addObject(new DERTaggedObject(0, new DERUTF8String(this.realName)));
			if (this.gender != -1)
				addObject(new DERTaggedObject(1, new DEREnumerated(this.gender)));
			if (this.nationalInfo != -1)
				addObject(new DERTaggedObject(2, new DEREnumerated(this.nationalInfo)));
			if (this.birth != null)
				addObject(new DERTaggedObject(3, new DERNumericString(this.birth)));

			// Tag [4] also needs ci1, so a ciupdate given without ci1 is dropped.
			if (this.ciupdate != 0 && this.ci1 != null)
				addObject(new DERTaggedObject(4, new DERInteger(this.ciupdate)));

			if (this.ci1 != null)
				addObject(new DERTaggedObject(5, new DERPrintableString(this.ci1)));

			if (this.ci2 != null)
				addObject(new DERTaggedObject(6, new DERPrintableString(this.ci2)));
		}
	}

	/**
	 * All of these are caught below and rethrown as 1002 with the cause: code 1001 (no object),
	 * 1004 (fewer than six elements), 20 (unknown tag) and cast errors.
	 */
	public void doDecode(byte[] data) throws ASN1Exception {
		ASN1InputStream is = null;
		ASN1Sequence seq = null;
		
		ASN1TaggedObject to = null;
		

		try {
			is = new ASN1InputStream(new ByteArrayInputStream(data));
			seq = (ASN1Sequence) is.readObject();
			if (seq == null)
				throw new ASN1Exception(1001, new Object[] {className});
			// Version 2 reads element 5 as di; other versions read element 5 as ci and element 6 as
			// di. Tags 0 to 6 are accepted; any other tag raises error 20.
			if (seq.size() < 6)
				throw new ASN1Exception(1004, new Object[] {className, 5});

			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			nonce = ((DEROctetString) seq.getObjectAt(1)).getOctets();
			cpRequestNumber = ((DERPrintableString) seq.getObjectAt(2)).getString();
			// dn is rebuilt by re-encoding element 3 and parsing it with the Name byte[]
			// constructor.
			dn = new Name(seq.getObjectAt(3).getDERObject().getEncoded());
			cpCode = ((DERPrintableString) seq.getObjectAt(4)).getString();
			// For versions other than 2 the element at index 6 must exist. A six-element version 1
			// sequence therefore fails on getObjectAt and surfaces as 1002.
			int start = 7;
			if (version == 2) {
				di = ((DERPrintableString) seq.getObjectAt(5)).getString();
				start = 6;
			} else {
				ci = ((DERPrintableString) seq.getObjectAt(5)).getString();
				di = ((DERPrintableString) seq.getObjectAt(6)).getString();
			}

			// Tags may arrive in any order, and a repeated tag overwrites the earlier value. Tags
			// 4 to 6 are stored for any version, but construct writes them only for version 2.
			for (int i = start; i < seq.size(); i++) {
				to = (ASN1TaggedObject) seq.getObjectAt(i);

				switch (to.getTagNo()) {
				case 0:
					realName = ((DERUTF8String) to.getObject()).getString();
					break;
				case 1:
					gender = ((DEREnumerated) to.getObject()).getValue().intValue();
					break;
				case 2:
					nationalInfo = ((DEREnumerated) to.getObject()).getValue().intValue();
					break;
				case 3:
					birth = ((DERNumericString) to.getObject()).getString();
					break;
				case 4:
					ciupdate = ((DERInteger) to.getObject()).getValue().intValue();
					break;
				case 5:
					ci1 = ((DERPrintableString) to.getObject()).getString();
					break;
				case 6:
					ci2 = ((DERPrintableString) to.getObject()).getString();
					break;
				default:
					throw new ASN1Exception(20, new Object[] {className, to.getTagNo()});
				}
			}

			// Rebuilds the sequence from the parsed fields, so the encoding follows construct's
			// rules rather than the input bytes.
			construct();

		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);

		} finally {

			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				throw new ASN1Exception(1002, new Object[] {className}, e);
			}
		}

	}

	public int getVersion() {
		return this.version;
	}

	public byte[] getNonce() {
		return this.nonce;
	}

	public String getCpRequestNumber() {
		return this.cpRequestNumber;
	}

	public Name getDn() {
		return this.dn;
	}

	public String getCpCode() {
		return this.cpCode;
	}

	public String getCi() {
		return this.ci;
	}

	public String getDi() {
		return this.di;
	}

	public String getRealName() {
		return this.realName;
	}

	public int getGender() {
		return this.gender;
	}

	public int getNationalInfo() {
		return this.nationalInfo;
	}

	public String getBirth() {
		return this.birth;
	}

	public int getCiUpdate() {
		return this.ciupdate;
	}

	public String getCi1() {
		return this.ci1;
	}
	
	public String getCi2() {
		return this.ci2;
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		// The nonce is shown through Hex.encode and dn through its own toString.
		sb.append(String.format(" Structure\n\t1.version: %d\n\t2.nonce: %s\n\t3.Name: %s\n\t4.cpCode: %s\n\t5.ci: %s\n\t6.realName: %s\n\t7.gender: %d\n\t8.nationInfo: %d\n\t9.birth: %s\n"
				+ "\t10.ciupdate: %d\n" + "\t11.ci1: %s\n" + "\t12.ci2: %s\n",
				version, Hex.encode(nonce), dn.toString(), cpCode, ci,
				realName, gender, nationalInfo, birth, ciupdate, ci1, ci2));
		String value = sb.toString();
		sb.setLength(0);

		return value;
	}
}
