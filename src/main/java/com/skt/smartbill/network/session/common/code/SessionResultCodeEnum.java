/*
 * Pairs each server result code string with a default message, and getCode and getMsg expose the
 * two values. 0000 means success and 9999 is a generic error.
 */
package com.skt.smartbill.network.session.common.code;

/**
	* @FileName : SessionResultCodeEnum
	* @FileDesc : 서버 통신간 발생되는 에러코드에 대한 enum
	*/
public enum SessionResultCodeEnum{
    OK("0000","OK"),
    E0001("0001","시스템 오류입니다. 사이트관리자에게 문의하세요"),
    E0008("0008","해당번호의 회원정보 없음"),
    E0022("0022", "주민등록번호를 확인해주세요."),
    E4003("4003", "잘못된 인증번호 입니다."),
    E4004("4004", "MDN KEY 오류입니다."),
    E4006("4006", "인증번호 입력횟수를 초과하였습니다."),
    /**
     * 4007 and 4008 are separate codes that share the same message.
     */
    E4007("4007", "SMS 인증코드가 정상적이지 않습니다."),
    E4008("4008", "SMS 인증코드가 정상적이지 않습니다."),
    ERROR("9999","ERROR");

    private String code;
    private String msg;

    private SessionResultCodeEnum(String _code, String _msg){
        this.code = _code;
        this.msg = _msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
    
}
