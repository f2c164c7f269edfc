/*
 * Pairs each billing-type code with a bracketed Korean label. Two code families coexist, letters
 * R/N and digits 0 to 5, so REGULAR and EBILL_1_REGULAR share a label but not a code.
 */
package com.skt.smartbill.common.code;

/**
 * E-BILL  청구 유형 코드
 */
public enum PeriodTypeCodeEnum {
    REGULAR("R", "[정기청구]"),
    NOREGULAR("N", "[비정기청구]"),
    EBILL_0_SAMPLE("0", "[샘플청구]"),
    EBILL_1_REGULAR("1", "[정기청구]"),
    EBILL_2_NOREGULAR("2", "[비정기청구]"),
    EBILL_3_REISSUE("3", "[재발행]"),
    EBILL_4_UNPAID("4", "[미납안내문]"),
    EBILL_5_MERGE("5", "[통합청구서]");

    private String code;
    private String msg;

    PeriodTypeCodeEnum(String code, String msg) {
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
