package com.skt.smartbill.common.code;

/**
 * 청구서 카테고리 코드 (cat_id of the biller list, as a number; ALL shows every biller)
 */
public enum CategoryCodeEnum {
    ALL(0, "전체"),
    INTERNET(1, "통신"),
    CARD(2, "카드"),
    GAS(3, "가스"),
    TAX(4, "세금"),
    WATER(5, "수도"),
    SUPPORT(6, "후원");

    private int code;
    private String msg;

    CategoryCodeEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
