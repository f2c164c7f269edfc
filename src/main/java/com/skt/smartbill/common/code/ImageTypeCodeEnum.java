/*
 * Pairs each image file type code with its Korean label; B and N are the same codes
 * CntntTypeCodeEnum uses for bill and letter.
 */
package com.skt.smartbill.common.code;

/**
 * 이미지 유형 코드 (FILE_TYPE of a bill's IMAGE_LIST)
 */
public enum ImageTypeCodeEnum {
    IMG_BILL("B", "청구서 이미지"),
    IMG_LETTER("N", "소식지 이미지");

    private String code;
    private String msg;

    ImageTypeCodeEnum(String code, String msg) {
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
