package com.skt.smartbill.ebill.com.skt.smartbill.data;

import java.io.Serializable;

/**
 * 서비스 미납관련 데이터 클래스
 * Non-payment data class
 */
public class ServicePaymentData implements Serializable {
	
	//폰번
	private String phoneNum;
	
	//년월
	private String date;
	
	//미납금액
	private String unPaidPrice;
	
	//파라메터
	private String mgmtNum;
	
	//대표 회선 관리번호
	private String mRepSvcMgmt;
	
	//CoCl
	private String mCocl;
	
	//대표 회계 번호
	private String mAcntnum;
	
	//회계번호
	private String acntNum;

	/**
	 * 폰번 Setting
	 * @param pNum 폰번
	 */
	public void setPhoneNum(String pNum)
	{
		// Every field is a String, so the whole object can be serialized as it is. A new field
		// must also be Serializable or marked transient.
		phoneNum = pNum;
	}

	/**
	 * 폰번 Return
	 * @return 폰번
	 */
	public String getPhoneNum()
	{
		return phoneNum;
	}

	/**
	 * 미납 년월 Setting
	 * @param dt 미납 년월
	 */
	public void setDate(String dt)
	{
		date = dt;
	}

	/**
	 * 미납 년월 Return
	 * @return 미납 년월
	 */
	public String getDate()
	{
		return date;
	}

	/**
	 * 미납 금액 Setting
	 * @param value 미납 금액
	 */
	public void setUnPaidPrice(String value)
	{
		unPaidPrice = value;
	}

	/**
	 * 미납 금액 Return
	 * @return 미납 금액
	 */
	public String getUnPaidPrice()
	{
		return unPaidPrice;
	}

	/**
	 * 파라메터 Setting
	 * @param mNum 파라메터
	 */
	public void setMgmtNum(String mNum)
	{
		// Despite the "parameter" label, this is the management number value passed along with the
		// request.
		mgmtNum = mNum;
	}

	/**
	 * 파라메터 Return
	 * @return 파라메터
	 */
	public String getMgmtNum()
	{
		return mgmtNum;
	}
	
	/**
	 * 대표 회선 관리번호 Return
	 * @return 대표 회선 관리번호
	 */
	public String getM_strRepSvcMgmt() {
		// Representative line management number, separate from mgmtNum; each must be set on its
		// own.
		return mRepSvcMgmt;
	}

	/**
	 * 대표 회선 관리번호 Setting
	 * @param strRepSvcMgmt 대표 회선 관리번호
	 */
	public void setM_strRepSvcMgmt(String strRepSvcMgmt) {
		this.mRepSvcMgmt = strRepSvcMgmt;
	}
	
	/**
	 * CoCl Return
	 * @return CoCl
	 */
	public String getM_cocl() {
		return mCocl;
	}

	/**
	 * CoCl Setting
	 * @param cocl CoCl
	 */
	public void setM_cocl(String cocl) {
		this.mCocl = cocl;
	}
	
	/**
	 * 대표 회계번호 Return
	 * @return 대표 회계번호
	 */
	public String getM_acntnum()
	{
		// mAcntnum holds the representative account number and acntNum the line's own account. The
		// two names differ only in case, so check which accessor is meant.
		return mAcntnum;
	}

	/**
	 * 대표 회계번호 Setting
	 * @param acntnum 대표 회계번호
	 */
	public void setM_acntnum(String acntnum)
	{
		mAcntnum = acntnum;
	}
	
	/**
	 * 회계번호 Setting
	 * @param value 회계번호
	 */
	public void setAcntNum(String value)
	{
		acntNum = value;
	}

	/**
	 * 회계번호 Return
	 * @return 회계번호
	 */
	public String getAcntNum()
	{
		return acntNum;
	}
}
