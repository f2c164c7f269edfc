package com.skt.smartbill;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.skt.smartbill";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "real";
    public static final int VERSION_CODE = 134;
    public static final String VERSION_NAME = "6.3.0";
    public static final String SBPP_SERVER = "https://m.billpay.example/m";
    public static final String SBPP_SERVER_CHARGED = "https://terminal.billpay.example/m";
    public static final String EBILL_SERVER = "https://ebill.example";
    public static final boolean IS_REALSERVER = true;
    public static final boolean IS_DEBUG = false;
    public static final boolean USE_TESTMDN = false;
    public static final boolean USENPKIHTTPS = true;
}
