package com.welbemex.billletter.library;

/**
 * @Class Name : Cert.java
 * @Description : 인증서 데이터
 */
public class Cert {
    /** 인증서 이름 */
    public String fileName;

    /** 인증서 서비스 타입 */
    public String svcType;

    /** 인증서 유져이름 */
    public String userName;

    /** 인증서 만기 날짜 */
    public String endDate;

    /** 인증서 발급자명 */
    public String svcIssue;

    /** 인증서 버전 */
    public String version;

    /** 인증서 시리얼번호 */
    public String serialNum;

    /** 인증서 서명 알고리즘 */
    public String signAlg;

    /** 인증서를 발급한 발급(권한)기관명 */
    public String issureName;

    /** 인증서 주체 */
    public String subjectName;

    /** 인증서 당일 날짜 */
    public String startDate;

    /** 인증서 내용 */
    public byte[] der;

    /** 인증서 Key 내용 */
    public byte[] key;

    /** 인증서 Public Key */
    public byte[] pubKey;

    /** cert random vid*/
    public byte[] r4vid;

    /**
     * Handles are plain long values; initData sets each one back to 0.
     */
    public long handleInfo;
    public long handleDer;
    public long handlePriKey;
    public long handlePubKey;
    public boolean isKeyU; // 복사인증서 KeyU 여부

    /** 인증서 DER 전체 경로 */
    public String AbsolutePathDer;

    /** 인증서 Key 전체 경로 */
    public String AbsolutePathKey;


    /**
     * initData does not touch this flag, so it keeps its value across resets.
     */
    public boolean isGPKI;

    /**
     * Clears fields so a reused instance keeps nothing from the previous certificate: text becomes
     * "", byte arrays null, handles 0 and isKeyU false.
     */
    public void initData(){
        this.fileName = "";
        this.svcType = "";
        this.userName = "";
        this.endDate = "";
        this.svcIssue = "";
        this.version = "";
        this.serialNum = "";
        this.signAlg = "";
        this.issureName = "";
        this.subjectName = "";
        this.startDate = "";
        this.der = null;
        this.key = null;
        this.pubKey = null;
        this.r4vid = null;
        this.handleInfo = 0;
        this.handleDer = 0;
        this.handlePriKey = 0;
        this.handlePubKey = 0;
        this.isKeyU = false;
        this.AbsolutePathDer = "";
        this.AbsolutePathKey = "";
    }
}
