package com.skt.smartbill.common.code;

/**
 * 컨텐츠 유형 코드 (CNTNT_TYPE of the bill replies and the cntnt_type column)
 */
public enum CntntTypeCodeEnum {
    BILL("B", "청구서"),
    LETTER("N", "소식지"),
    EMULATOR("E", "에뮬레이터");

    private String code;
    private String msg;

    CntntTypeCodeEnum(String code, String msg) {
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
