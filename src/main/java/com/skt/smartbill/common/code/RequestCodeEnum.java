package com.skt.smartbill.common.code;

/**
 * startActivityForResult request codes, one per page that answers
 */
public enum RequestCodeEnum {
    S0200(200); // SB_S0200_CertifyUserPage

    private int code;

    RequestCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
