package com.skt.smartbill.common.code;

/**
 * 회원 등급 코드 (GRADE of the member replies and the stored member row)
 */
public enum UserCodeEnum {
    MemberOfAssociate("A", "준회원"),
    MemberOfFull("R", "일반회원"),
    MemberOfCertified("C", "명의회원"),
    MemberOfNot("N", "비회원");

    private String code;
    private String msg;

    UserCodeEnum(String code, String msg) {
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
