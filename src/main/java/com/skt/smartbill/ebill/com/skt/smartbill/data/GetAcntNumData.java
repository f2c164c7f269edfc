package com.skt.smartbill.ebill.com.skt.smartbill.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 대표 번호 관련 정보 클래스
 * Representative phone number related information class
 */
public class GetAcntNumData implements Parcelable {
	private String strSvcCd; //서비스코드
	private String strSvcType; //서비스등록구분
	private String strSvcCnt; //회선수
	private String strAcntNum; //회개계번호
	private String strRepSvcNum; //대표폰번
	private String strRepMgmtNum; //대표회선관리번호
	private String strCoClCd; //서비스구분기호
	private String strFmlyYN; //가족 청구서 여부

	public void setStrFmlyYN(String fmlyYN) {
		strFmlyYN = fmlyYN;
	}

	public String getStrFmlyYN() {
		return strFmlyYN;
	}

	/**
	 * setting Co_Cl
	 *
	 * @param cocl 서비스구분기호
	 */
	public void setStrCoClCd(String cocl) {
		strCoClCd = cocl;
	}

	/**
	 * get Co_Cl
	 *
	 * @return 서비스구분기호
	 */
	public String getStrCoClCd() {
		return strCoClCd;
	}

	/**
	 * setting 서비스코드
	 *
	 * @param strSvcCode 서비스코드
	 */
	public void setStrSvcCd(String strSvcCode) {
		strSvcCd = strSvcCode;
	}

	/**
	 * get Svc Code
	 *
	 * @return 서비스코드
	 */
	public String getStrSvcCd() {
		return strSvcCd;
	}

	/**
	 * setting 서비스등록구분
	 *
	 * @param strServT 서비스등록구분
	 */
	public void setStrSvcType(String strServT) {
		strSvcType = strServT;
	}

	/**
	 * get Svc Type
	 *
	 * @return 서비스등록구분
	 */
	public String getStrSvcType() {
		return strSvcType;
	}

	/**
	 * setting 회선수
	 *
	 * @param strSvcCnt 회선수
	 */
	public void setStrSvcCnt(String strSvcCnt) {
		this.strSvcCnt = strSvcCnt;
	}

	/**
	 * get Svc Count
	 *
	 * @return 회선수
	 */
	public String getStrSvcCnt() {
		return strSvcCnt;
	}

	/**
	 * setting 회개계번호
	 *
	 * @param strAccNum 회개계번호
	 */
	public void setStrAcntNum(String strAccNum) {
		strAcntNum = strAccNum;
	}

	/**
	 * get Account Number
	 *
	 * @return 회개계번호
	 */
	public String getStrAcntNum() {
		return strAcntNum;
	}

	/**
	 * setting 대표폰번
	 *
	 * @param strRePhone 대표폰번
	 */
	public void setStrRepSvcNum(String strRePhone) {
		strRepSvcNum = strRePhone;
	}

	/**
	 * get Representative Phone Number
	 *
	 * @return 대표폰번
	 */
	public String getStrRepSvcNum() {
		return strRepSvcNum;
	}

	/**
	 * setting 대표회선관리번호
	 *
	 * @param strReMakNum 대표회선관리번호
	 */
	public void setStrRepMgmtNum(String strReMakNum) {
		strRepMgmtNum = strReMakNum;
	}

	/**
	 * get Representative Management Number
	 *
	 * @return 대표회선관리번호
	 */
	public String getStrRepMgmtNum() {
		return strRepMgmtNum;
	}

	/* Parcelable interface 상속을 위한 부분 */
	@Override
	public int describeContents() {
		// Zero because this object holds only strings and no file descriptors.
		return 0;
	}

	/**
	 * Write order is the order a reader must use to get the fields back.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {

		parcel.writeString(strSvcCd); //서비스코드
		parcel.writeString(strSvcType); //서비스등록구분
		parcel.writeString(strSvcCnt); //회선수
		parcel.writeString(strAcntNum); //회계번호
		parcel.writeString(strRepSvcNum); //대표번호
		parcel.writeString(strRepMgmtNum);
		parcel.writeString(strCoClCd); //서비스구분기호
		parcel.writeString(strFmlyYN); //가족 청구서 여부
	}

	public GetAcntNumData() {

	}

	public GetAcntNumData(Parcel in) {
		strSvcCd = in.readString();
		strSvcType = in.readString();
		strSvcCnt = in.readString();
		strAcntNum = in.readString();
		strRepSvcNum = in.readString();
		strRepMgmtNum = in.readString();
		strCoClCd = in.readString();
		strFmlyYN = in.readString();
	}

	/**
	 * Sets six of the seven fields; strCoClCd stays null until setStrCoClCd is called.
	 */
	public GetAcntNumData(String svcCd, String svcType, String svcCnt, String acntNum, String repSvcNum, String repMgmtNum) {

		strSvcCd = svcCd;
		strSvcType = svcType;
		strSvcCnt = svcCnt;
		strAcntNum = acntNum;
		strRepSvcNum = repSvcNum;
		strRepMgmtNum = repMgmtNum;
	}


	/**
	 * Android finds this static field by the name CREATOR when rebuilding the object from a
	 * Parcel, so it must stay public static final.
	 */
	public static final Creator<GetAcntNumData> CREATOR = new Creator<GetAcntNumData>() {

		@Override
		public GetAcntNumData createFromParcel(Parcel input) {
			return new GetAcntNumData(input);
		}

		@Override
		public GetAcntNumData[] newArray(int size) {
			// The array comes back filled with nulls; the framework fills the slots.
			return new GetAcntNumData[size];
		}

	}; // CREATOR field{}
}
