/*
 * Holds one bill's authentication and receive details as mutable fields that callers fill through
 * setters and read back through getters. There is no validation, so each String and the JSON
 * response stay null, and migYn stays false, until their setters run. The only derived value is
 * the database file name from makeM_strDBFilename. It builds a masked title when a masked service
 * number is present and otherwise falls back to a bill title. That title comes from the invoice
 * date, the bill-kind code and the MDN. So those fields, plus the service code and code name, must
 * be set before asking for the name.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.data;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

import org.json.JSONObject;

/**
 * 청구서 인증 데이터 클래스
 * Bill authentication data class
 */
@SuppressWarnings("WeakerAccess")
public class AuthCheckData
{
	/**
	 * Read and written only through get_msg_typ and set_msg_typ, not a getter named after the
	 * field.
	 */
	private String strMsgTyp; /* Message Type */

	/**
	 * setResponse stores the caller's reference, so later changes to that JSONObject by the caller
	 * show through getResponse.
	 */
	private JSONObject response;

	/**
	 * This field is independent of svc_mgmt_num and realSvcMgmtNum; each has its own accessors and
	 * setting one leaves the others unchanged.
	 */
	private String serviceMgmtNum;
	private String rsCode;		//수신여부 , 수신예정/수신완료 처리
	private String svcNum;		//전화 번호
	private String parentNum;	//facility 번호
	private String gbCode;		//청구서 종류
	private String invDate;		//청구년월

	private String realSvcMgmtNum;
	private String realSvcNum;	//실제 폰번
	private String downloadDt;  //청구서 다운로드 완료 날짜

	/**
	 * Primitive flag, so it reads false until setMigYn is called.
	 */
	private boolean migYn;      //상용망 여부

	private String cntntKey; //cntnt_key

	/**
	 * Reads acnt_num, declared further down; it is a different field from m_AcntNum, which has its
	 * own getM_/setM_ pair.
	 */
	public String get_acnt_num() {
		return acnt_num;
	}

	public void set_acnt_num(String acnt_num) {
		this.acnt_num = acnt_num;
	}

	public String get_svc_mgmt_num() {
		return svc_mgmt_num;
	}

	public void set_svc_mgmt_num(String svc_mgmt_num) {
		this.svc_mgmt_num = svc_mgmt_num;
	}

	public String get_pay_mthd() {
		return pay_mthd;
	}

	public void set_pay_mthd(String pay_mthd) {
		this.pay_mthd = pay_mthd;
	}

	public String get_pay_bank() {
		return pay_bank;
	}

	public void set_pay_bank(String pay_bank) {
		this.pay_bank = pay_bank;
	}

	public String get_pay_amt() {
		return pay_amt;
	}

	public void set_pay_amt(String pay_amt) {
		this.pay_amt = pay_amt;
	}

	/**
	 * These fields back the snake_case get_/set_ accessors; payPrd and payDateinfo are reached
	 * through get_pay_prd and get_pay_dateinfo.
	 */
	private String acnt_num;
	private String svc_mgmt_num;
	private String pay_mthd;
	private String pay_bank;
	private String pay_amt;
	private String payPrd;
	private String payDateinfo;
	private String txt0;
	private String txt1;
	private String txt2;


	/***************************************************************************
	  * @fn     : getServiceMgmtNum
	  * @brief  : ServiceMgmtNum 을 반환한다
	  * @return : java.lang.String
	  */
	public String getServiceMgmtNum()
	{
		return serviceMgmtNum;
	}
	public String getGBCode()
	{
		return gbCode;
	}
	public String getInvDate()
	{
		return invDate;
	}
	public String getRSCode()
	{
		return rsCode;
	}
	
	public String getSvcNum()
	{
		return svcNum;
	}

	public String getParentNum()
	{
		return parentNum;
	}
	
	
	public void setServiceMgmtNum(String sNum)
	{
		serviceMgmtNum = sNum;
	}
	public void setGBCode(String gbCode)
	{
		this.gbCode = gbCode;
	}
	public void setInvDate(String invDate)
	{
		this.invDate = invDate;
	}
	public void setRSCode(String rsCode)
	{
		this.rsCode = rsCode;
	}
	
	public void setSvcNum(String svcNum)
	{
		this.svcNum = svcNum;
	}	
	
	public void setParentNum(String parentNum)
	{
		this.parentNum = parentNum;
	}	

	public void setRealSvcNum(String realSvcNum)
	{
		this.realSvcNum = realSvcNum;
	}	

	public String getRealSvcNum()
	{
		return realSvcNum;
	}



	public void setRealSvcMgmtNum(String realSvcMgmtNum)
	{
		this.realSvcMgmtNum = realSvcMgmtNum;
	}

	public String getRealSvcMgmtNum()
	{
		return realSvcMgmtNum;
	}
	
	public String get_download_dt()
	{
		return downloadDt;
	}

	public void set_download_dt(String downloadDt)
	{
		this.downloadDt = downloadDt;
	}
	
	public String get_pay_prd() {
		return payPrd;
	}

	public void set_pay_prd(String payPrd) {
		this.payPrd = payPrd;
	}

	public String get_pay_dateinfo() {
		return payDateinfo;
	}

	public void set_pay_dateinfo(String payDateinfo) {
		this.payDateinfo = payDateinfo;
	}

	public String get_msg_typ() {
		return strMsgTyp;
	}

	public void set_msg_typ(String strMsgTyp) {
		this.strMsgTyp = strMsgTyp;
	}
	
	public String get_txt0() {
		return txt0;
	}

	public void set_txt0(String txt0) {
		this.txt0 = txt0;
	}
	
	public String get_txt1() {
		return txt1;
	}

	public void set_txt1(String txt1) {
		this.txt1 = txt1;
	}
	
	public String get_txt2() {
		return txt2;
	}

	public void set_txt2(String txt2) {
		this.txt2 = txt2;
	}

	private String m_strEncryCode; /* EncryCode */

	private String m_strRgstDiv; /* 등록 시 구분 값 */

	private String m_StrReBillSeqNum; /* 재청구 순번 */

	private String m_strCoCl; /* Co_CL */

	/**
	 * Set only through setM_strFilename_map; nothing else in the class reads it.
	 */
	private String m_strFilename_map; //파일명 압축 정보

	/**
	 * Set only through its setter; makeM_strDBFilename computes a name but does not write it here.
	 */
	private String m_strDBFilename_map; // DB에 저장되는 파일명

	private String m_repSvcNum;

	private String m_SvcType;

	private String m_AcntNum;

	/**
	 * Feeds getM_OldDBFilename together with invDate and gbCode.
	 */
	private String m_Mdn;
	
	/**
	 * Chooses the branch in makeM_strDBFilename: null or empty gives the bill title, anything
	 * longer gives the masked title.
	 */
	private String m_maskSvcNum;

	private String m_SvcCd;

	private String m_SvcCdNm;

	public String getM_strEncryCode() {
		return m_strEncryCode;
	}

	public void setM_strEncryCode(String m_strEncryCode) {
		this.m_strEncryCode = m_strEncryCode;
	}

	public String getM_strRgstDiv() {
		return m_strRgstDiv;
	}

	public void setM_strRgstDiv(String m_strRgstDiv) {
		this.m_strRgstDiv = m_strRgstDiv;
	}

	public String getM_StrReBillSeqNum() {
		return m_StrReBillSeqNum;
	}

	public void setM_StrReBillSeqNum(String m_StrReBillSeqNum) {
		this.m_StrReBillSeqNum = m_StrReBillSeqNum;
	}

	public String getM_strCoCl() {
		return m_strCoCl;
	}

	public void setM_strCoCl(String m_strCoCl) {
		this.m_strCoCl = m_strCoCl;
	}
	public String getM_strFilename_map() {
		return m_strFilename_map;
	}

	public void setM_strFilename_map(String m_strFilename_map) {
		this.m_strFilename_map = m_strFilename_map;
	}
	
	public String getM_strDBFilename_map() {
		return m_strDBFilename_map;
	}

	public void setM_strDBFilename_map(String m_strDBFilename_map) {
		this.m_strDBFilename_map = m_strDBFilename_map;
	}
	
	public String getM_repSvcNum() {
		return m_repSvcNum;
	}

	public void setM_repSvcNum(String m_repSvcNum) {
		this.m_repSvcNum = m_repSvcNum;
	}

	public String getM_SvcType() {
		return m_SvcType;
	}

	public void setM_SvcType(String m_SvcType) {
		this.m_SvcType = m_SvcType;
	}

	public String getM_AcntNum() {
		return m_AcntNum;
	}

	public void setM_AcntNum(String m_AcntNum) {
		this.m_AcntNum = m_AcntNum;
	}

	public String getM_Mdn() {
		return m_Mdn;
	}

	public void setM_Mdn(String m_Mdn) {
		this.m_Mdn = m_Mdn;
	}
	
	public String getM_maskSvcNum() {
		return m_maskSvcNum;
	}

	public void setM_maskSvcNum(String m_maskSvcNum) {
		this.m_maskSvcNum = m_maskSvcNum;
	}
	
	public String getM_SvcCd() {
		return m_SvcCd;
	}

	public void setM_SvcCd(String m_svcCd) {
		this.m_SvcCd = m_svcCd;
	}
	
	public String getM_SvcCdNm() {
		return m_SvcCdNm;
	}

	/**
	 * Writes m_SvcCdNm, the value returned by getM_SvcCdNm and passed to TBUtil.makeMaskTitle.
	 */
	public void setM_SvcCdNum(String m_svcCdNm) {
		this.m_SvcCdNm = m_svcCdNm;
	}		
	
	/**
	 * Recomputed on every call rather than cached, so changing invDate, gbCode or m_Mdn changes
	 * the next result.
	 */
	public String getM_OldDBFilename() {
		return TBUtil.makeBillTitle(getInvDate(), getGBCode(), getM_Mdn());
	}

	/***************************************************************************
	 * @fn     : makeM_strDBFilename
	 * @brief  : Database에 저장되는 파일명을 만든다.
	 	 	 	 마스크 번호가 있으면 마스크 제목, 없으면 기존 파일명을 사용한다.
	 */
	public String makeM_strDBFilename() {
		// Example: a null mask or "" (length 0) goes to the else branch and returns
		// getM_OldDBFilename; a one-character mask gives length 1 and takes the masked-title path.
		if( m_maskSvcNum != null && m_maskSvcNum.length() > 0 ){
			// This local has the same name as the field and hides it, so the field keeps whatever
			// its setter last stored.
			String m_strDBFilename_map = TBUtil.makeMaskTitle(getInvDate(), getM_SvcCd(), getM_SvcCdNm(), getM_maskSvcNum());
			// Writes the masked number and the chosen name to the debug log before returning.
			LOG.debug("++ INV_DT   :: masksvcnum: " + getM_maskSvcNum());
			LOG.debug("++ INV_DT   :: m_strDBFilename_map: " + m_strDBFilename_map);
			return m_strDBFilename_map;
		}else {
			return getM_OldDBFilename();
		}
	}

	public JSONObject getResponse() {
		return response;
	}

	public void setResponse(JSONObject response) {
		this.response = response;
	}

	public boolean getMigYn()
	{
		return migYn;
	}

	public void setMigYn(boolean migYn)
	{
		this.migYn = migYn;
	}

	public String getCntntKey() {
		return cntntKey;
	}

	public void setCntntKey(String cntntKey) {
		this.cntntKey = cntntKey;
	}

} // AuthCheckData{}
