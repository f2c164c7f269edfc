/*
 * Carries the fields of one bill as plain String properties, along with the orgCode and orgName
 * inherited from MainBillCardDTO, and reports TYPE_BILL_SINGLE as its card type. Every setter
 * stores its argument unchanged except the three message setters, which turn each literal
 * backslash-n pair into a real line break before storing. No field is parsed, validated or
 * defaulted here, so null stays null and each value keeps whatever format the caller gave it.
 * MainMultiBillCardDTO keeps a list of these and picks one by index.
 */
package com.skt.smartbill.data.dto;

import android.text.TextUtils;

/**
 * 기관코드 내 관리번호 1개만 존재 시
 */
public class MainSingleBillCardDTO extends MainBillCardDTO {
    private String svcMgmtNum; //서비스관리번호
    private String gbCd; //조회구분코드
    private String invDt; //청구년월
    private String svcType; //서비스구분코드
    private String acntNum; //계좌번호
    private String mdn; //가입번호
    private String repSvcNum; //대표서비스번호
    private String maskSvcNum;
    private String payMthd; //납부방법
    private String payBank; //납부은행명
    private String payAmt; //납부금액
    private String payPrd; //납부기한
    private String payDateInfo; //납부기한정보
    private String msgText1; //메시지1
    private String msgText2; //메시지2
    private String msgText3; //메시지3
    private String custCode; //공급자코드
    private String cntntKey; //컨텐츠키
    private String title; //제목
    private String iconUrl; //아이콘url
    private String tbAddInfo; //추가정보
    private String billId;
    private String sbppType;
    private String downloadDt;
    private String templateVersion;
    private String templateUrl;
    /**
     * Held as a single String, not a list; splitting it into items is left to the code that reads
     * it.
     */
    private String payItemList;
    private String tmplId;
    private String encKeyType;
    private String orgId;
    private String custIdntNum;
    private String useStartDate;
    private String useEndDate;
    private String custCntrNum;
    /**
     * Kept as text rather than a boolean, so callers compare the String itself; null means it was
     * never set.
     */
    private String fmlyYn;

    public String getSvcMgmtNum() {
        return svcMgmtNum;
    }

    public void setSvcMgmtNum(String svcMgmtNum) {
        this.svcMgmtNum = svcMgmtNum;
    }

    public String getGbCd() {
        return gbCd;
    }

    public void setGbCd(String gbCd) {
        this.gbCd = gbCd;
    }

    public String getInvDt() {
        return invDt;
    }

    /**
     * Stored as given with no date parsing, so getInvDt returns exactly the text passed here, in
     * whatever format the source used.
     */
    public void setInvDt(String invDt) {
        this.invDt = invDt;
    }

    public String getSvcType() {
        return svcType;
    }

    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }

    public String getAcntNum() {
        return acntNum;
    }

    public void setAcntNum(String acntNum) {
        this.acntNum = acntNum;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getRepSvcNum() {
        return repSvcNum;
    }

    public void setRepSvcNum(String repSvcNum) {
        this.repSvcNum = repSvcNum;
    }

    public String getMaskSvcNum() {
        return maskSvcNum;
    }

    public void setMaskSvcNum(String maskSvcNum) {
        this.maskSvcNum = maskSvcNum;
    }

    public String getPayMthd() {
        return payMthd;
    }

    public void setPayMthd(String payMthd) {
        this.payMthd = payMthd;
    }

    public String getPayBank() {
        return payBank;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    public String getPayAmt() {
        return payAmt;
    }

    /**
     * The amount stays a String; any arithmetic or currency formatting needs an explicit parse by
     * the caller, which must also handle null.
     */
    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getPayPrd() {
        return payPrd;
    }

    public void setPayPrd(String payPrd) {
        this.payPrd = payPrd;
    }

    public String getPayDateInfo() {
        return payDateInfo;
    }

    public void setPayDateInfo(String payDateInfo) {
        this.payDateInfo = payDateInfo;
    }

    public String getMsgText1() {
        return msgText1;
    }

    public void setMsgText1(String msgText1) {
        // TextUtils.isEmpty is true for null and for an empty string, and both are stored
        // unchanged, so replace is never called on null. Otherwise each two-character sequence of
        // a backslash followed by n becomes one newline: the four characters a, backslash, n, b
        // are stored as the three characters a, newline, b.
        this.msgText1 = TextUtils.isEmpty(msgText1) ? msgText1 : msgText1.replace("\\n", "\n");
    }

    public String getMsgText2() {
        return msgText2;
    }

    public void setMsgText2(String msgText2) {
        // Same conversion as setMsgText1, applied on its own; the getter returns the already
        // converted text, so the escape pair never reaches callers.
        this.msgText2 = TextUtils.isEmpty(msgText2) ? msgText2 : msgText2.replace("\\n", "\n");
    }

    public String getMsgText3() {
        return msgText3;
    }

    public void setMsgText3(String msgText3) {
        // Same rule again; a value that already holds real newlines passes through untouched,
        // since replace only matches the literal backslash-n pair.
        this.msgText3 = TextUtils.isEmpty(msgText3) ? msgText3 : msgText3.replace("\\n", "\n");
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCntntKey() {
        return cntntKey;
    }

    public void setCntntKey(String cntntKey) {
        this.cntntKey = cntntKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTbAddInfo() {
        return tbAddInfo;
    }

    public void setTbAddInfo(String tbAddInfo) {
        this.tbAddInfo = tbAddInfo;
    }

    public String getPayItemList() {
        return payItemList;
    }

    public void setPayItemList(String payItemList) {
        this.payItemList = payItemList;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getSbppType() {
        return sbppType;
    }

    public void setSbppType(String sbppType) {
        this.sbppType = sbppType;
    }

    public String getDownloadDt() {
        return downloadDt;
    }

    public void setDownloadDt(String downloadDt) {
        this.downloadDt = downloadDt;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTmplId() {
        return tmplId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }


    public String getEncKeyType() {
        return encKeyType;
    }

    public void setEncKeyType(String encKeyType) {
        this.encKeyType = encKeyType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCustIdntNum() {
        return custIdntNum;
    }

    public void setCustIdntNum(String custIdntNum) {
        this.custIdntNum = custIdntNum;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    /**
     * useStartDate and useEndDate are independent Strings; nothing here checks that the start
     * comes before the end.
     */
    public void setUseStartDate(String useStartDate) {
        this.useStartDate = useStartDate;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    public String getCustCntrNum() {
        return custCntrNum;
    }

    public void setCustCntrNum(String custCntrNum) {
        this.custCntrNum = custCntrNum;
    }

    public String getFmlyYn() {
        return fmlyYn;
    }

    public void setFmlyYn(String fmlyYn) {
        this.fmlyYn = fmlyYn;
    }

    @Override
    public String toString() {
        // Only the inherited org code and name appear, so the bill fields stay out of any string
        // built from this, including MainMultiBillCardDTO.toString, which prints its list of
        // these.
        return "[" + MainSingleBillCardDTO.class.getSimpleName() + "] orgCode:" + orgCode + ", orgName:" + orgName;
    }

    @Override
    public int getType() {
        // MainMultiBillCardDTO reports TYPE_BILL_MULTI instead, so a type check tells the two bill
        // cards apart.
        return TYPE_BILL_SINGLE;
    }
}
