/*
 * Carries one institution's login settings, and the constructor chosen sets the mode: the
 * certificate constructors set loginType 0 with der, key and cert_password, and the id/password
 * ones set loginType 1. Fields that a constructor does not take keep their empty-string defaults.
 */
package com.welbemex.billletter.library;

/**
 * @Class Name : Finance.java
 * @Description : 금융사(통신사) Data
 */
public class Finance {
    /** 금융사 이름 */
    public String financeType = "";

    /** 로그인 방식 (0: 인증서, 1: 아이디/비밀번호) */
    public int loginType = 0;

    public String code = "";
    public String der = "";
    public String key = "";
    public String cert_password = "";
    public String id = "";
    public String pw = "";

    /**
     * These are package-private, so only code in this package reads or sets them; the longer
     * constructors fill the first three, and only the void method below sets the fourth.
     */
    String authParam1 = "";
    String authParam2 = "";
    String authParam3 = "";
    String authParam4 = "";

    /**
     * No constructor sets this, so it stays 0 unless code in the package assigns it.
     */
    int extraFlag = 0;

    public Finance() {
        // Default Constructor
    };

    public Finance(String financeType, String code, String der, String key, String cert_password) {
        this.loginType = 0;
        this.financeType = financeType;
        this.code = code;
        this.der = der;
        this.key = key;
        this.cert_password = cert_password;
    };

    public Finance(String financeType, String code, String id, String pw) {
        this.loginType = 1;
        this.financeType = financeType;
        this.code = code;
        this.id = id;
        this.pw = pw;
    }

    public Finance(String financeType, String code, String der, String key, String cert_password, String authParam1, String authParam2, String authParam3) {
        this.loginType = 0;
        this.financeType = financeType;
        this.code = code;
        this.der = der;
        this.key = key;
        this.cert_password = cert_password;
        this.authParam1 = authParam1;
        this.authParam2 = authParam2;
        this.authParam3 = authParam3;
    }

    public Finance(String financeType, String code, String id, String pw, String authParam1, String authParam2, String authParam3) {
        this.loginType = 1;
        this.financeType = financeType;
        this.code = code;
        this.id = id;
        this.pw = pw;
        this.authParam1 = authParam1;
        this.authParam2 = authParam2;
        this.authParam3 = authParam3;
    }

    /**
     * This is a void method, not a constructor, so it runs on an existing object, switching it to
     * loginType 1 and overwriting code, id, pw and authParam4 while leaving der, key and
     * cert_password as they were.
     */
    public void Finance(String financeType, String code, String id, String pw, String authParam4) {
        this.loginType = 1;
        this.financeType = financeType;
        this.code = code;
        this.id = id;
        this.pw = pw;
        this.authParam4 = authParam4;
    }
}
