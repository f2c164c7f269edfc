package com.skt.smartbill.common.code;

/**
 * 청구서 등록 상태 코드 (rgst_status of a biller); the message is the label of its button
 */
public enum RgstStatusCodeEnum {
    REGIST("Y", "등록완료"),
    CLOSE("N", "신청하기");

    private String code;
    private String msg;

    RgstStatusCodeEnum(String code, String msg) {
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
