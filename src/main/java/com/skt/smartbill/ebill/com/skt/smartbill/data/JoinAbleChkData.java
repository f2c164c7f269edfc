/*
 * Carries the values gathered for an account and joint-line join check. It holds eleven Strings,
 * each with a plain getter and setter and no validation, so every field is null until set.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.data;

/**
 * 회개계 여부 및 공동회선 관련 정보 클래스
 * Account and joint line related information class
 */
@SuppressWarnings("WeakerAccess")
public class JoinAbleChkData {
	private String strAcntNum; 	//회계번호
	/**
	 * Separate from strSvcCd below; the two are set and read independently.
	 */
	private String strRepSvcCd; //서비스코드
	private String strCoClCd;  	//공용회선코드
	private String strBasAddr; 	//기본주소
	private String strDtlAddr; 	//상세주소
	private String strListSvcNum; 	//회선번호
	private String strSvcCd; 	//서비스코드
	private String strSvcDs; 	//서비스구분자
	/**
	 * Kept as text exactly as supplied; no numeric parsing happens here, so an unset value comes
	 * back as null rather than zero.
	 */
	private String strSvcCnt; 	//서비스회선수
	private String strBillIsueTypCd; 	//청구서발행유형코드
	/**
	 * Stored as given; nothing here limits it to Y or N.
	 */
	private String strJoinAbleYN; 	//대표회개계권유가능 여부

	public String getStrAcntNum() {
		return strAcntNum;
	}

	public void setStrAcntNum(String strAcntNum) {
		this.strAcntNum = strAcntNum;
	}

	public String getStrCoClCd() {
		return strCoClCd;
	}

	public void setStrCoClCd(String strCoClCd) {
		this.strCoClCd = strCoClCd;
	}

	public String getStrBasAddr() {
		return strBasAddr;
	}

	public void setStrBasAddr(String strBasAddr) {
		this.strBasAddr = strBasAddr;
	}

	public String getStrDtlAddr() {
		return strDtlAddr;
	}

	public void setStrDtlAddr(String strDtlAddr) {
		this.strDtlAddr = strDtlAddr;
	}

	public String getStrListSvcNum() {
		return strListSvcNum;
	}

	public void setStrListSvcNum(String strListSvcNum) {
		this.strListSvcNum = strListSvcNum;
	}

	public String getStrSvcCd() {
		return strSvcCd;
	}

	public void setStrSvcCd(String strSvcCd) {
		this.strSvcCd = strSvcCd;
	}

	public String getStrSvcDs() {
		return strSvcDs;
	}

	public void setStrSvcDs(String strSvcDs) {
		this.strSvcDs = strSvcDs;
	}

	public String getStrSvcCnt() {
		return strSvcCnt;
	}

	public void setStrSvcCnt(String strSvcCnt) {
		this.strSvcCnt = strSvcCnt;
	}

	public String getStrBillIsueTypCd() {
		return strBillIsueTypCd;
	}

	public void setStrBillIsueTypCd(String strBillIsueTypCd) {
		this.strBillIsueTypCd = strBillIsueTypCd;
	}

	public String getStrJoinAbleYN() {
		return strJoinAbleYN;
	}

	public void setStrJoinAbleYN(String strJoinAbleYN) {
		this.strJoinAbleYN = strJoinAbleYN;
	}

	/**
	 * Accessors for strRepSvcCd sit at the end of the class although the field is declared second.
	 */
	public String getStrRepSvcCd() {
		return strRepSvcCd;
	}

	public void setStrRepSvcCd(String strRepSvcCd) {
		this.strRepSvcCd = strRepSvcCd;
	}
}
