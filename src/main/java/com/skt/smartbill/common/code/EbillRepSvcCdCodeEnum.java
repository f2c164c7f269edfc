/*
 * Maps each one-letter representative e-bill service code to its Korean display label; getCode
 * returns the letter and getMsg the label, both fixed when each constant is constructed.
 */
package com.skt.smartbill.common.code;

/**
 * E-BILL  대표서비스코드
 */
public enum EbillRepSvcCdCodeEnum {
    C("C", "이동전화"),
    D("D", "위성DMB"),
    W("W", "WiBro"),
    M("M", "T 데이터셰어링"),
    I("I", "인터넷"),
    P("P", "유선전화"),
    T("T", "TV/기타"),
    N("N", "비회선"),
    B("B", "기업데이터"),
    E("E", "기업 IDC"),
    S("S", "기업솔루션");

    private String code;
    private String msg;

    EbillRepSvcCdCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
