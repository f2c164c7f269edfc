/*
 * Pairs each biller constant with a code string and a message string, fixed at construction and
 * read through plain getters; for most constants the two strings are equal.
 */
package com.skt.smartbill.common.code;

public enum BillerCodeEnum {

    EMPTY("-", "EMPTY"),
    PLUS("+", "PLUS"),
    SKT ("SKT", "SKT"),
    SKB ("SKB", "SKB"),
    EXT ("EXT", "EXT"),
    WEB ("WEB", "WEB");




    private String code;
    private String msg;


    BillerCodeEnum(String code, String msg){
        this.code = code;
        this.msg = msg;

    }

    public String    getCode(){        return code;    }
    public String    getMsg(){        return msg;    }

}
