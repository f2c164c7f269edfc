package com.skt.smartbill.ebill.com.skt.smartbill.data;

import java.io.Serializable;

/**
 * 청구서 리스트 데이터 클래스
 * Bill list data class
 */

public class EbillListData implements Serializable {
    private String dblskey;
    private String dblsvalue;
    private String dblsencry;
    private String dblscheck;

    private String dbfilename;
    private String dbenckey;
    private String dbSeqNum;
    private String dbGbCd; //코드 명
    private String dbInvdt; //저장 날자
    private String dbPrice;

    private String dbMdn;
    private String dbrgstdiv;
    private String dblscocl;

    private String dblssvctype;

    /**
     * UI selection flag. It is part of the serialized state along with the string fields.
     */
    private boolean select;

    /**
     * Copies the string fields one by one from the source. Strings are immutable, so sharing the
     * references leaves the two objects independent.
     */
    public EbillListData(EbillListData data) {

        setDbMdn(data.getDbMdn());
        setDbInvdt(data.getDbInvdt());
        setDbGbCd(data.getDbGbCd());
        setDbSeqNum(data.getDbSeqNum());
        setDbenckey(data.getDbenckey());
        setDbfilename(data.getDbfilename());
        setDblscheck(data.getDblscheck());
        setDblsencry(data.getDblsencry());
        setDblskey(data.getDblskey());
        setDbPrice(data.getDbPrice());
        setDblsvalue(data.getDblsvalue());
        setDblssvctype(data.getDblssvctype());
        setDbrgstdiv(data.getDbrgstdiv());
        setDblscocl(data.getDblscocl());
    }

    /**
     * All fields start null and select starts false until set.
     */
    public EbillListData() {

    }

    /**
     * 멤버십 구분 Return
     *
     * @return 멤버십 구분
     */
    public String getDblskey() {
        return dblskey;
    }

    /**
     * 멤버십 구분 Setting
     *
     * @param dblskey 멤버십 구분
     */
    public void setDblskey(String dblskey) {
        this.dblskey = dblskey;
    }

    /**
     * 멤버십 value Return
     *
     * @return 멤버십 value
     */
    public String getDblsvalue() {
        return dblsvalue;
    }

    /**
     * 멤버십 value Setting
     *
     * @param dblsvalue 멤버십 value
     */
    public void setDblsvalue(String dblsvalue) {
        this.dblsvalue = dblsvalue;
    }

    /**
     * 멤버십 구분 Return (tmembers 비교)
     *
     * @return 멤버십 구분 (tmembers 비교)
     */
    public String getDblscheck() {
        return dblscheck;
    }

    /**
     * 멤버십 구분 Setting (tmembers 비교)
     *
     * @param dblscheck 멤버십 구분 (tmembers 비교)
     */
    public void setDblscheck(String dblscheck) {
        this.dblscheck = dblscheck;
    }

    /**
     * encryCode 정보 Return
     *
     * @return encryCode 정보
     */
    public String getDblsencry() {
        return dblsencry;
    }

    /**
     * encryCode 정보 Setting
     *
     * @param encryCode encryCode 정보
     */
    public void setDblsencry(String encryCode) {
        this.dblsencry = encryCode;
    }

    /**
     * 암호 키값 Return
     *
     * @return 암호 키값
     */
    public String getDbenckey() {

        return dbenckey;
    }

    /**
     * 암호 키값 Setting
     *
     * @param encKey 암호 키값
     */
    public void setDbenckey(String encKey) {

        this.dbenckey = encKey;
    }

    /**
     * SMS 파일명 Return
     *
     * @return sms파일명
     */
    public String getDbfilename() {
        return dbfilename;
    }

    /**
     * SMS 파일명 Setting
     *
     * @param smsName sms파일명
     */
    public void setDbfilename(String smsName) {

        this.dbfilename = smsName;
    }

    /**
     * 재청구 살태 Return
     *
     * @return 재청구 살태
     */
    public String getDbSeqNum() {

        return dbSeqNum;
    }

    /**
     * 재청구 살태 Setting
     *
     * @param sum SeqNum
     */
    public void setDbSeqNum(String sum) {
        this.dbSeqNum = sum;
    }

    /**
     * 코드 Return
     *
     * @return 코드
     */
    public String getDbGbCd() {
        return dbGbCd;
    }

    /**
     * 코드 Setting
     *
     * @param code 코드
     */
    public void setDbGbCd(String code) {
        this.dbGbCd = code;
    }

    /**
     * 저장 날짜 Return
     *
     * @return 저장 날짜
     */
    public String getDbInvdt() {

        return dbInvdt;
    }

    /**
     * 저장 날짜 Setting
     *
     * @param createdAt 저장 날짜
     */
    public void setDbInvdt(String createdAt) {

        this.dbInvdt = createdAt;
    }

    /**
     * 저장 금액 Return
     *
     * @return 저장 금액
     */
    public String getDbPrice() {

        return dbPrice;
    }

    /**
     * 저장 금액 Setting
     *
     * @param price 저장 금액
     */
    public void setDbPrice(String price) {

        dbPrice = price;
    }

    /**
     * 전화 번호 Return
     *
     * @return 전화 번호
     */
    public String getDbMdn() {

        return dbMdn;
    }

    /**
     * 전화 번호 Setting
     *
     * @param mdn 전화 번호
     */
    public void setDbMdn(String mdn) {

        dbMdn = mdn;
    }

    /**
     * 구분 값 Return
     *
     * @return 구분 값
     */
    public String getDbrgstdiv() {

        return dbrgstdiv;
    }

    /**
     * 구분 값 Setting
     *
     * @param strRgstDiv 구분 값
     */
    public void setDbrgstdiv(String strRgstDiv) {


        dbrgstdiv = strRgstDiv;
    }

    /**
     * 모번호 구분 값 Return
     *
     * @return 모번호 구분 값
     */
    public String getDblssvctype() {

        return dblssvctype;
    }

    /**
     * 모번호 구분값 Setting
     *
     * @param strSvcType 모번호 구분값
     */
    public void setDblssvctype(String strSvcType) {


        dblssvctype = strSvcType;
    }


    /**
     * Database의 공동 회선 유무 Return
     *
     * @return 공동 회선 유무
     */
    public String getDblscocl() {

        return dblscocl;
    }

    /**
     * Database의 공동 회선 유무 Setting
     *
     * @param m_strCoCl 공동 회선 유무
     */
    public void setDblscocl(String m_strCoCl) {


        dblscocl = m_strCoCl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
