package com.skt.smartbill.ebill.com.skt.smartbill.data;

/**
 * 청구서 해당 폰번 수신 정보 데이터 클래스
 * Bill receive information data class for a phone number
 */
@SuppressWarnings("WeakerAccess")
public class ReceiveBillData {

	/** serviceMgmtNum */
	private String svcMgmtNum;

	/** gbCode */
	private String gbCd;

	/** invDate */
	private String invDt;

	/** pdfSize */
	private String fileSize;

	/** rsgb */
	private String rsGb;

	/** svcNum */
	private String svcNum;

	/** ParentNum */
	private String prtSvcNum;
	
	/** masksvcnum */
	private String maskSvcNum;	
	
	/** m_StrRepSvcNum */
	private String mRepSvcNum;
	
	/** Co_CL */
	private String cocl;
	
	/** ReBill_SeqNum */
	private String mReBillSeqNum;
	
	/** Acnt_Num */
	private String mAcntNum;
	
	
	/**
	 * ServiceManagementNumber setting
	 * @param sNum serviceMgmtNum
	 */
	public void setSvcMgmtNum(String sNum)
	{
		svcMgmtNum = sNum;
	}

	/**
	 * Getting ServiceMgmtNumber 
	 * @return serviceMgmtNum
	 */
	public String getSvcMgmtNum()
	{
		return svcMgmtNum;
	}

	/**
	 * 청구서 gbcode setting
	 * @param sCode gb_code
	 */
	public void setGbCd(String sCode)
	{
		gbCd = sCode;
	}

	/**
	 * gbcode return
	 * @return gb_code
	 */
	public String getGbCd()
	{
		return gbCd;
	}

	/**
	 * 청구년월 setting
	 * @param dt 청구년월
	 */
	public void setInvDt(String dt)
	{
		invDt = dt;
	}

	/**
	 * 청구년월 return
	 * @return 청구년월
	 */
	public String getInvDt()
	{
		return invDt;
	}

	/**
	 * pdf파일 size setting
	 * @param size pdf파일 size
	 */
	public void setFileSize(String size)
	{
		// The size stays a string as received; callers must parse it themselves before any
		// arithmetic.
		fileSize = size;
	}

	/**
	 * pdf파일 size return
	 * @return pdf파일 size
	 */
	public String getFileSize()
	{
		return fileSize;
	}

	/**
	 * 선택값 setting
	 * @param value 선택값
	 */
	public void setRsGb(String value)
	{
		// Stored as given, with no check against the allowed receive codes.
		rsGb = value;
	}

	/**
	 * 선택값 return
	 * @return 선택값
	 */
	public String getRsGb()
	{
		return rsGb;
	}

	/**
	 * 폰번 setting
	 * @param value 폰번
	 */
	public void setSvcNum(String value)
	{
		svcNum = value;
	}

	/**
	 * 폰번 return
	 * @return 폰번
	 */
	public String getSvcNum()
	{
		return svcNum;
	}

	/**
	 * 부모폰번 setting
	 * @param value 부모폰번
	 */
	public void setPrtSvcNum(String value)
	{
		// Parent number, kept apart from svcNum and the representative number; each has its own
		// setter.
		prtSvcNum = value;
	}

	/**
	 * 부모폰번 return
	 * @return 부모폰번
	 */
	public String getPrtSvcNum()
	{
		return prtSvcNum;
	}
	
	/**
	 * 대표 폰번 setting
	 * @param value 대표폰번
	 */
	public void setM_repSvcNum(String value) {
		// The accessor names differ from the field name mRepSvcNum; use these methods, not the
		// field name, when searching for callers.
		mRepSvcNum = value;
	}

	/**
	 * 대표 폰번 return
	 * @return mRepSvcNum 대표폰번 
	 */
	public String getM_repSvcNum() {
		return mRepSvcNum;
	}
	
	/**
	 * 공동회선 구분 setting
	 * @param value Co_CL
	 */
	public void setCocl(String value) {
		// Free string with no validation; empty and null are both kept as given.
		cocl = value;
	}
		
	/**
	 * 공동회선 구분 return
	 * @return cocl
	 */
	public String getCocl() {
		return cocl;
	}
	
	/**
	 * 재청구일련번호
	 * @param value 재청구일련번호
	 */
	public void setM_reBillSeqNum(String value) {
		// Re-billing sequence number, kept as a string, so leading zeros survive.
		mReBillSeqNum = value;
	}
	
	/**
	 * 재청구일련번호
	 * @return mReBillSeqNum
	 */
	public String getM_reBillSeqNum() {
		return mReBillSeqNum;
	}
	
	/**
	 * 회계번호
	 * @param value 회계번호
	 */
	public void setM_acnt_num(String value) {
		mAcntNum = value;
	}
	
	
	/**
	 * 회계번호
	 * @return mAcntNum
	 */
	public String getM_acnt_num() {
		return mAcntNum;
	}

	/**
	 * maskingsvcnum 
	 * @param maskvalue maskingsvcnum
	 */
	public void setMask_svc_num(String maskvalue) {
		// The masked number is stored apart from svcNum; setting one does not derive or update the
		// other.
		maskSvcNum = maskvalue;
	}
	
	
	/**
	 * maskingsvcnum 
	 * @return maskSvcNum
	 */
	public String getMask_svc_num() {
		return maskSvcNum;
	}
}
