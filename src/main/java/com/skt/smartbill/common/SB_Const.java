/*
 * Holds the app's shared constant values as fields of one interface: intent action strings and a
 * package name for AOM messaging, server base addresses and path suffixes, storage directories,
 * Bundle and preference key strings, numeric message, request and popup codes, one-letter and Y/N
 * code values, and one Typeface. Nothing here runs logic; callers read the fields directly or
 * inherit them by implementing the interface. A key or code only works when every writer and
 * reader uses the same field, so a value that data has already been stored or sent under has to
 * stay as it is. Codes are distinct only within their own group, not across groups.
 */
package com.skt.smartbill.common;

import android.graphics.Typeface;

/**
 * Every field of an interface is implicitly public, static and final, so the repeated modifiers
 * change nothing. Each String and int field here is set from a literal or literal arithmetic,
 * which makes it a compile-time constant that the compiler copies into every class using it, so
 * after editing a value each using class has to be recompiled; SBPP_TYPEFACE is the one field read
 * at run time.
 */
public interface SB_Const {

    public static final String APP_ID = "OA00131401";

    /* AOM */
    public static final String ACTION_AOM_SEND_CHECK        = "com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY";
    /**
     * Send-side action names; the RCV_ group below holds the receive-side ones. Intent actions
     * match only on the exact string, so one changed character here breaks the exchange without
     * raising any error.
     */
    public static final String ACTION_AOM_SEND_REGISTER     = "com.skt.aom.intent.send.REGISTER";
    public static final String ACTION_AOM_SEND_ACK          = "com.skt.aom.intent.send.ACK";

    public static final String ACTION_AOM_RCV_AVAILABLE     = "com.skt.aom.intent.receive.SERVICE_AVAILABLE";
    public static final String ACTION_AOM_RCV_AVAILABILITY  = "com.skt.aom.intent.receive.SERVICE_AVAILABILITY";
    public static final String ACTION_AOM_RCV_REGIST        = "com.skt.aom.intent.receive.REGISTRATION";
    public static final String ACTION_AOM_RCV_MESSAGE       = "com.skt.aom.intent.receive.MESSAGE";

    public static final String AOM_PACKATGE_NAME            = "com.skt.skaf.OA00199800";

    // 문서 저장 경로
    public static final String WORKBOOK_PATH = "/com.skt.smartbill/workbook/";

    // 스플래쉬 이미지 저장 경로
    public static final String SPLASH_IMG_PATH = "/image";
    public static final String SPLASH_IMG_PATH_WITH_FILE_NAME = "/image/splashImg.png";

    // OCR 이미지 저장 경로
    public static final String IMAGE_PATH = "/com.skt.smartbill/image/";

    // 이트랙 SSO 서비스 URL
    public static final String URL_FNU_BILL_GATEWAY     = "/appBill/fnuMbillUrlGateway.do";
    public static final String EBILL_SERVER             = "https://smartbill.sktelecom.com";
    public static final String SBPP_SERVER              = "https://m.tsmartbill.co.kr/m";
    /**
     * SBPP_SERVER and this constant differ only in host name and share the /m ending, so a path
     * added to either ends up with the same layout.
     */
    public static final String SBPP_SERVER_CHARGED      = "https://terminal.tsmartbill.co.kr/m";

    // SMARTBILL 서비스에 대한 URL (with Org Code)
    public static final String URL_WEB_ORG_GATEWAY         = "/appEns/commonGateway.do";
    public static final String URL_CUSTOMER_CENTER         = "/appServiceCenter/serviceCenter.do";
    public static final String URL_HELP                    = "/html/help/help.html";

    public static final String URL_FAQ                     = "/appFaq/getFaqList.do";

    // 웹도 관련
    public static final String URL_SBPP                    = "https://m.tsmartbill.co.kr/m";
    public static final String URL_MOBILE_TWORLD           = "http://m2.tworld.co.kr/jsp/op.jsp?p=a0&f=l0022";
    public static final String URL_TWORLD_DATA_USAGE       = "http://m2.tworld.co.kr/jsp/op.jsp?p=w1134&f=I0001";

    public static final String URL_ONLINE_TWORLD           = "http://www.tworld.co.kr/";

    /**
     * Same text as EBILL_SERVER, again a separate literal, so the two only stay equal if both are
     * edited together.
     */
    public static final String URL_SKTB                    = "https://smartbill.sktelecom.com";


    /**
     * One-letter codes; each code except the N one has a CUST_COMM_NAME_ constant with the same
     * suffix, so mapping a code to a name has no name to return for N.
     */
    public static final String CUST_COMM_CODE_SKT          = "S";
    public static final String CUST_COMM_CODE_LGT          = "L";
    public static final String CUST_COMM_CODE_KTF          = "K";
    public static final String CUST_COMM_CODE_SKTF         = "F";
    public static final String CUST_COMM_CODE_SLGT         = "G";
    public static final String CUST_COMM_CODE_SSKT         = "T";
    public static final String CUST_COMM_CODE_NOT_SKT      = "N"; // not tworld

    public static final String CUST_COMM_NAME_SKT          = "SKT";
    public static final String CUST_COMM_NAME_LGT          = "LGT";
    public static final String CUST_COMM_NAME_KTF          = "KTF";
    public static final String CUST_COMM_NAME_SKTF         = "SKTF";
    public static final String CUST_COMM_NAME_SLGT         = "SLGT";
    public static final String CUST_COMM_NAME_SSKT         = "SSKT";

    // 24hr 이내 핫빌 데이터 갱신 최소 쿨타임
    public static final int HOT_BILL_MIN_PERIOD         = 5 * 12;

    // refresh 시 갱신 후 List를 Refresh 처리하기 위한 시간
    public static final int BILL_REFRESH                = 1000;
    public static final int ORG_REGIST_REFRESH          = 2000;

    /**
     * Distinct int codes, so a switch on one value selects a single case; they run 0 to 6 and then
     * jump to 41, so a new code of 7 would not clash with MSG_DONE_SET_TAGS.
     */
    public static final int MSG_INITIALIZE              = 0;
    public static final int MSG_FROM_PROTOCOL           = 1;
    public static final int MSG_FROM_POPUP              = 2;
    public static final int MSG_CHANGE_SERVICE          = 3;
    public static final int MSG_DONE_CHECK_TAGS         = 4;
    public static final int MSG_DONE_TB_BEFORE_DATA     = 5;
    public static final int MSG_DONE_SBPP_BEFORE_DATA   = 6;
    public static final int MSG_DONE_SET_TAGS           = 41;


    /**************** Bundle Key *****************/
    public static final String BUNDLE_KEY_IS_DELETE_MODE = "BUNDLE_KEY_IS_DELETE_MODE : boolean";

    /**
     * Most Bundle keys in this interface hold their own constant name as the value, which keeps
     * them unique as long as the names are.
     */
    public static final String BUNDLE_KEY_TITLE             = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_COUPON_CATEGORY_ID = "BUNDLE_KEY_COUPON_CATEGORY_ID";
    public static final String BUNDLE_KEY_COUPON_CATEGORY_TYPE = "BUNDLE_KEY_COUPON_CATEGORY_TYPE";

    public static final String BUNDLE_KEY_CNTNT_KEY         = "BUNDLE_KEY_CNTNT_KEY";
    public static final String BUNDLE_KEY_INVO_DT           = "BUNDLE_KEY_INVO_DT";
    public static final String BUNDLE_KEY_CATEGORY_ID       = "BUNDLE_KEY_CATEGORY_ID";
    public static final String BUNDLE_KEY_ORG_CODE          = "BUNDLE_KEY_ORG_CODE";
    public static final String BUNDLE_KEY_ORG_NAME          = "BUNDLE_KEY_ORG_NAME";


    public static final String BUNDLE_KEY_TAB_ID         = "BUNDLE_KEY_TAB_ID";
    public static final String BUNDLE_KEY_SUB_TAB_ID     = "BUNDLE_KEY_SUB_TAB_ID";
    public static final String BUNDLE_KEY_SUB_CATEGORY_ID= "BUNDLE_KEY_SUB_CATEGORY_ID";

    public static final String BUNDLE_KEY_PUSH_NOTICE_ID    = "BUNDLE_KEY_PUSH_NOTICE_ID";
    public static final String BUNDLE_KEY_PUSH_NOTICE_TYPE  = "BUNDLE_KEY_PUSH_NOTICE_TYPE";

    public static final String BUNDLE_KEY_SKT_FMLY_YN       = "BUNDLE_KEY_SKT_FMLY_YN";
    public static final String BUNDLE_KEY_CNTNT_CODE        = "BUNDLE_KEY_CNTNT_CODE";

    public static final String BUNDLE_KEY_TEMPLATE_ID       = "BUNDLE_KEY_TEMPLATE_ID";
    public static final String BUNDLE_KEY_TEMPLATE_VERSION  = "BUNDLE_KEY_TEMPLATE_VERSION";
    public static final String BUNDLE_KEY_TEMPLATE_URL      = "BUNDLE_KEY_TEMPLATE_URL";

    /**
     * String key로 요청 ID(ex 111111111111111) 저장
     */
    public static final String BUNDLE_KEY_REQUEST_ID = "BUNDLE_KEY_REQUEST_ID";

    /**
     * boolean key로 개별 백업 여부를 저장
     */
    public static final String BUNDLE_KEY_IS_BACKUP = "BUNDLE_KEY_IS_BACKUP";

    /**
     * String
     * intent action
     * 1. 앱카드 설정
     * 2. 홈 이동
     * 3. 앱 종료
     */
    public static final String BUNDLE_KEY_BEGIN_TYPE = "BUNDLE_KEY_BEGIN_TYPE";
    public static final String BUNDLE_KEY_CALLBACK_RESULT = "BUNDLE_KEY_CALLBACK_RESULT";

    public static final String BUNDLE_KEY_EXIT_APP = "BUNDLE_KEY_EXIT_APP";
    public static final String BUNDLE_KEY_RESTART_APP = "BUNDLE_KEY_RESTART_APP";
    public static final String BUNDLE_KEY_FROM_MAIN = "BUNDLE_KEY_FROM_MAIN";
    public static final String BUNDLE_KEY_ENC_KEY_TYPE = "BUNDLE_KEY_ENC_KEY_TYPE";

    /**
     * Integer    권한팝업 요청
     */
    public static final int TWORLD_PERMISSION_REQUEST_PHONE = 1;
    public static final int TWORLD_PERMISSION_REQUEST_SMS = 2;
    public static final int TWORLD_PERMISSION_REQUEST_PHONE_SMS_ALL = 3;

    public static final int TWORLD_PERMISSION_REQUEST_CONTACT = 4;
    public static final int TWORLD_PERMISSION_REQUEST_CONTACT_BUTTON = 5;

    public static final int TWORLD_PERMISSION_REQUEST_SAVE_BUTTON = 6;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP = 7;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_EVENT_MAP_PARAM = 8;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP = 9;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_BRANCH_MAP_PARAM = 10;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP = 11;
    public static final int TWORLD_PERMISSION_REQUEST_LOCATION_SIMPLE_MAP_PARAM = 12;

    /**
     * String     사용권한 설정 창 실행
     */
    public static final String BUNDLE_SET_PERMISSON_CHECK = "BUNDLE_SET_PERMISSON_CHECK";

    /* 권한 요청 */
    public static final int REQUEST_READ_PHONE_STATE            = 0;
    public static final int REQUEST_ACCESS_COARSE_LOCATION      = 1;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE      = 3;
    public static final int REQUEST_PERMISSION_NO_NEC           = 1000;

    /* 권한팝업 선택 */
    public static final int POPUP_TEL_PERMISSION_INFO           = 3030;
    public static final int POPUP_LOCATION_AGREE_NO             = 3001;
    public static final int POPUP_ALLPERMISSION_CHECK           = 3002;

    public static final int POPUP_CHECK_SELECT                  = 3100;

    /* 권한 여부 */
    public static final String PERMISSION_DO_NOT_CHECK = "PERMISSION_DO_NOT_CHECK";

    public static final String BUNDLE_KEY_IS_THISMONTH_TAB = "BUNDLE_KEY_IS_THISMONTH_TAB";
    public static final String BUNDLE_KEY_APPLY_DEP_TYPE = "BUNDLE_KEY_APPLY_DEP_TYPE";

    public static final String SBPP_COUPON_TYPE_IN_DETAIL = "I";
    public static final String SBPP_COUPON_TYPE_OUTLINK = "O";
    /**
     * The trailing colon is part of the value, so text compared against it has to contain the
     * colon as well.
     */
    public static final String SBPP_WEB_SCHMEM = "sendEventToApp:";
    public static final String SBPP_COUPON_MSG_TYPE_CATEGORY = "CT";
    public static final String BUNDLE_KEY_COUPON_ID = "BUNDLE_KEY_COUPON_ID";
    public static final String SBPP_COUPON_MSG_TYPE_COUPON_DETAIL = "CP";

    /**
     * Five issue-type letters, distinct from one another; A is also the value of AD_NOTI_CODE_AD
     * and PAY_TRANSFER, so only the field being read decides which meaning applies.
     */
    public static final String SBPP_COUPON_ISSUE_TYPE_RECOPICK = "R";
    public static final String SBPP_COUPON_ISSUE_TYPE_BANNER = "B";
    public static final String SBPP_COUPON_ISSUE_TYPE_CATEGORY = "C";
    public static final String SBPP_COUPON_ISSUE_TYPE_PLACE = "P";
    public static final String SBPP_COUPON_ISSUE_TYPE_AD = "A";

    /**
     * Evaluates to 10000.
     */
    public static final int NETWORK_TIME_OUT = 10*1000;

    public static final String SAVE_CERT_INFO = "SAVE_CERT_INFO";

    public static final int SMS_PHONE_AUTH_CNT = 6;
    public static final String SMS_PHONE_AUTH_FILTER = "<#>[SKT] 인증번호는 [";

    /**************** FOR SMART SET TAGS *****************/
    public static final String T_SMART_PUSH = "t_smart_push_01";
    public static final String CHECK_IN_PUSH = "t_smart_push_02";
    public static final String NOTI = "notification";

    public static final String SMARTBILL_PACKAGE = "com.skt.smartbill";

    public static final String SMS_FILTER = "청구서를 Bill Letter로 확인하세요.";

    public static final String TB_KEY_OF_PUSH_CALL = "TB_KEY_OF_PUSH_CALL";
    public static final String TB_KEY_OF_PUSH_TOKEN = "TB_KEY_OF_PUSH_TOKEN";
    public static final String TB_PUSH_VALUE_PAYMENT = "payment";
    public static final String TB_PUSH_VALUE_OFFERING = "offering";

    public static final int LOGIN_PATTERN_MIN_LENGTH = 4;
    public static final int MAIN_LIMIT_MAX = 5;
    /* SKT 가족 온루틴인 경우 */
    public static final String SP_KEY_OF_SETTING_SKT_POPUP = "SP_KEY_OF_SETTING_SKT_POPUP";
    /* 타사고객 온루틴인 경우 */
    public static final String SP_KEY_OF_SETTING_SKB_POPUP = "SP_KEY_OF_SETTING_SKB_POPUP";

    public static final String SP_KEY_OF_IS_AGREE_LOCAL_TERM = "SP_KEY_OF_IS_AGREE_LOCAL_TERM";

    /**
     * The stored keys are IV_SAVE_CERT and IV_SAVE_ACCOUNT rather than the constant names, so data
     * already saved under them is found only with these exact strings.
     */
    public static final String SP_KEY_OF_WELBEMEX_SAVE_CERT = "IV_SAVE_CERT";
    public static final String SP_KEY_OF_WELBEMEX_SAVE_ACCOUNT = "IV_SAVE_ACCOUNT";

    /*** App 페이지 URL 스킴 ***/
    public static final String SP_KEY_OF_URL_SCHEME_IS_SET_PAGE_INFO = "SP_KEY_OF_URL_SCHEME_IS_SET_PAGE_INFO";
    public static final String SP_KEY_OF_URL_SCHEME_PAGE_INFO = "SP_KEY_OF_URL_SCHEME_PAGE_INFO";

    public static final String BUNDLE_KEY_WELBEMEX_NPKI = "BUNDLE_KEY_WELBEMEX_NPKI";

    /**** 전자 서명용 인증서 ****/
    public static final String SIGN_CERT = "ELEC_SIGN_CERT";
    public static final String SIGN_PRI = "ELEC_SIGN_PRI";
    public static final String SIGN_PW= "ELEC_SIGN_PW";
    public static final String SIGN_CERT_YN= "ELEC_SIGN_CERT_YN";

    public static final String SP_KEY_OF_WELCOM_YN = "SP_KEY_OF_WELCOM_YN";

    /**
     * Fixed absolute paths, not looked up from the platform at run time; BACKUP_PATH and
     * TEMPLATE_PATH end in a slash so a file name can be appended directly, while the two SD paths
     * do not.
     */
    public static final String EXTERNAL_SD_PATH = "/mnt/sdcard/external_sd";
    public static final String INTERNAL_SD_PATH = "/mnt/sdcard";
    public static final String BACKUP_PATH = "/data/data/com.skt.smartbill/tempbackup/";
    public static final String TEMPLATE_PATH = "/data/data/com.skt.smartbill/templete/";

    /**** 약관 관련 ****/
    public static final String SP_KEY_OF_IS_NEW_MEMEBER = "SP_KEY_OF_IS_NEW_MEMBER";
    public static final String SP_KEY_OF_IS_FIRST_LEARNIG = "SP_KEY_OF_IS_FIRST_LEARNING";
    public static final String SP_KEY_OF_IS_FIRST_RUN = "SP_KEY_OF_IS_FIRST_RUN";
    public static final String SP_KEY_OF_IS_NEW_APP_RUN = "SP_KEY_OF_IS_NEW_APP_RUN";
    public static final String SP_KEY_OF_IS_START_SBPP = "SP_KEY_OF_IS_START_SBPP";
    public static final String SP_KEY_OF_IS_MAINREFRESH = "SP_KEY_OF_IS_MAINREFRESH";

    /**** 개인/비개인 구분 ****/
    public static final String SP_KEY_OF_MEMBER_CUST_CODE = "SP_KEY_OF_MEMBER_CUST_CODE";
    public static final String SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE = "SP_KEY_OF_DRECEIPT_MEMBER_CUST_CODE";
    /**
     * Kept as the strings 1 and 0 rather than ints, so checks against them have to compare strings
     * with equals.
     */
    public static final String VALUE_PERSONAL = "1";
    public static final String VALUE_NOTPERSONAL = "0";

    public static final String SP_KEY_OF_SMS_YN = "SP_KEY_OF_SMS_YN";

    /**
     * 약관 동의 여부는 앱설치여부에 따라 틀림
     * 'N' : 업데이트 한 경우
     * 'Y' : 최초 설치한 경우(업데이트x)
     */
    public static final String SP_KEY_OF_IS_FIRST_INSTALL = "SP_KEY_OF_IS_FIRST_INSTALL";

    /**
     * 위치 정보 수집 동의
     */
    public static final String LOCATION_TYPE_AGREE = "Y";
    public static final String LOCATION_TYPE_NOT_AGREE = "N";

    /**
     * 제 3자 동의
     */
    public static final String THIRD_PERSON_TYPE_AGREE = "Y";
    public static final String THIRD_PERSON_TYPE_NOT_AGREE = "N";

    /**
     * 요금청구 제공 동의
     */
    public static final String AD_RECV_TYPE_AGREE = "Y";
    public static final String AD_RECV_TYPE_NOT_AGREE = "N";
    public static final String SP_KEY_OF_NOTI_AGREE_AD_RECV_YN = "SP_KEY_OF_NOTI_AGREE_AD_RECV_YN";
    public static final String SP_KEY_OF_NOTI_NEW_BADGE = "SP_KEY_OF_NOTI_NEW_BADGE\t";
    public static final String AD_NOTI_CODE_AD = "A";
    public static final String AD_NOTI_CODE_NOTI  = "S";
    public static final String SP_KEY_OF_AD_RECV_TYPE = "SP_KEY_OF_AD_RECV_TYPE";

    /**
     * 결제 수단 코드
     * 타입(A : 계좌이체, S : 소액결제, C : 신용카드)
     */
    public static final String PAY_TRANSFER = "A";
    public static final String PAY_MICRO = "S";
    public static final String PAY_CARD = "C";

    /**
     * 내부 저장소 Key Value
     */
    public static final String SP_KEY_OF_MDN = "SP_KEY_OF_MDN";
    public static final String SP_KEY_OF_CUST_COMM_CODE = "SP_KEY_OF_CUST_COMM_CODE";
    public static final String SP_KEY_OF_LOGIN_PATTERN = "SP_KEY_OF_LOGIN_PATTERN";

    public static final String SP_KEY_OF_EVENT_BADGE = "SP_KEY_OF_EVENT_BADGE";
    public static final String SP_KEY_OF_BANNER_NO = "SP_KEY_OF_BANNER_NO";

    /**
     * 기기 구분 - T스마트빌 실서버(ver4.0) 접속 여부(공유기로 접속 시 ver3.0로 접속)
     */
    public static final String SP_KEY_OF_IS_REAL_SERVER_V4 = "SP_KEY_OF_IS_REAL_SERVER_V4";
    public static final String SP_KEY_OF_IS_REAL_SERVER_V3 = "SP_KEY_OF_IS_REAL_SERVER_V3";

    /**
     * 현재사용하고 있는 계정(결제 판매자 상세 => 청구서 재발송 요청)
     */
    public static final String SP_KEY_OF_MEMBER_CUST_ID = "SP_KEY_OF_MEMBER_CUST_ID";

    public static final String SP_KEY_OF_DRECEIPT_RECEIPT_NO = "SP_KEY_OF_DRECEIPT_RECEIPT_NO";
    public static final String SP_KEY_OF_DRECEIPT_REGISTER_YN = "SP_KEY_OF_DRECEIPT_REGISTER_YN";
    public static final String SP_KEY_OF_DRECEIPT_POPUP_YN = "SP_KEY_OF_DRECEIPT_POPUP_YN";
    public static final String SP_KEY_OF_DRECEIPT_REGISTER_DATE = "SP_KEY_OF_DRECEIPT_REGISTER_DATE";
    public static final String SP_KEY_OF_DRECEIPT_NOTI_YN = "SP_KEY_OF_DRECEIPT_NOTI_YN";

    // 최초/재설치 가이드 노출 여부(Y : 다시보지않기 Check, N : 아니오)
    public static final String SP_KEY_OF_GUIDE_YN = "SP_KEY_OF_GUIDE_YN";

    /**
     * Pairs one-to-one by middle word (SMM, PM, SCRAP) with the three key names further below.
     */
    public static final String SP_KEY_OF_ENCRYPT_SMM_KEY = "SP_KEY_OF_ENCRYPT_SMM_KEY";
    public static final String SP_KEY_OF_ENCRYPT_PM_KEY = "SP_KEY_OF_ENCRYPT_PM_KEY";
    public static final String SP_KEY_OF_ENCRYPT_SCRAP_KEY = "SP_KEY_OF_ENCRYPT_SCRAP_KEY";

    /**
     * 복호화 순서 SMM -> PM -> SCRAP
     */
    public static final String SP_KEY_OF_SMM_KEY = "SP_KEY_OF_SMM_KEY";
    public static final String SP_KEY_OF_PM_KEY = "SP_KEY_OF_PM_KEY";
    public static final String SP_KEY_OF_SCRAP_KEY = "SP_KEY_OF_SCRAP_KEY";

    public static final String PROJECT_ID = "632963275770";

    /**
     * Held as a string, so a numeric result code has to be turned into text before it is compared
     * with this.
     */
    public static final String ERROR_RESULT_CODE = "6971";

    /* Push Key */
    public static final String NTS_NO = "NTS_NO";

    /* 인증 DUE 키값 */
    /* 대표전화 */
    public static final String SP_KEY_OF_CERTIFY_NUM_R = "SP_KEY_OF_CERTIFY_NUM_R";
    public static final String SP_KEY_OF_CERTIFY_DUE_R = "SP_KEY_OF_CERTIFY_DUE_R";
    /* CW무료상담 */
    public static final String SP_KEY_OF_CERTIFY_NUM_C = "SP_KEY_OF_CERTIFY_NUM_C";
    public static final String SP_KEY_OF_CERTIFY_DUE_C = "SP_KEY_OF_CERTIFY_DUE_C";

    public static final String SP_KEY_OF_IS_BACKUP_SBPP_DATA_TO_CNTNT_MAIN_DB = "SP_KEY_OF_IS_BACKUP_SBPP_DATA_TO_CNTNT_MAIN_DB";
    public static final String SP_KEY_OF_IS_BACKUP_TB_DATA_TO_CNTNT_MAIN_DB = "SP_KEY_OF_IS_BACKUP_TB_DATA_TO_CNTNT_MAIN_DB";

    /**********
     * TSmartbill permission setting data
     *
     * 권한 화면 On/Off로 처리
     */
    public static final String SP_KEY_OF_PERMISSION_POPUP = "SP_KEY_OF_PERMISSION_POPUP";   // if true darw permission popup
    public static final String SP_KEY_OF_SMS_PERMISSION = "SP_KEY_OF_SMS_PERMISSION";

    public static final String SP_KEY_OF_LOCATION_PERMISSION = "SP_KEY_OF_LOCATION_PERMISSION";
    public static final String SP_KEY_OF_LOCATION_POPUP = "SP_KEY_OF_LOCATION_POPUP";
    public static final String SP_KEY_OF_LOCATION_TYPE = "SP_KEY_OF_LOCATION_TYPE";
    public static final String SP_KEY_OF_LOCATION_SEVER = "SP_KEY_OF_LOCATION_SEVER";
    public static final String SP_KEY_OF_LOCATION_WORK = "SP_KEY_OF_LOCATION_WORK";


    public static final String SP_KEY_OF_SELECT_LOGIN_METHOD = "SP_KEY_OF_SELECT_LOGIN_METHOD";


    public static final String SP_KEY_OF_PERMISSION_YN = "SP_KEY_OF_PERMISSION_YN";    // for new permission check
    /**
     * Two-digit strings whose leading zero is kept because they are text; 02 is not defined here.
     */
    public static final String TYPE_PAY_ALL = "00";
    public static final String TYPE_PAY_NORMAL = "01";
    public static final String TYPE_PAY_AUTO = "03";

    /**
     * Eight digits in year-month-day layout; with String.compareTo, any other date in the same
     * layout with an earlier year sorts below it.
     */
    public static final String DEFAULT_DATE = "21111231";

    /**
     * Two-letter start-type codes, distinct from one another; CT has the same text as
     * SBPP_COUPON_MSG_TYPE_CATEGORY.
     */
    public static final String SP_COUPON_BEGIN_TYPE_RE = "RE";  // RECO_PICK 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_MS = "MS";  // MESSAGE 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_CT = "CT";  // CATEGORY 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_PL = "PL";  // PLACE 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_BT = "BT";  // BANNER 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_DT = "DT";  // detail 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_MY = "MY";
    public static final String SP_COUPON_BEGIN_TYPE_AD = "AD";  // AD 코느상세에서 변경
    public static final String SP_COUPON_BEGIN_TYPE_PU = "PU";

    public static final int DUELENGTH= 21900;
    /**
     * The only field that is not a compile-time constant: it is read from Typeface.DEFAULT when
     * this interface is initialized, so it holds the platform default typeface rather than a font
     * loaded from a file.
     */
    public static final Typeface SBPP_TYPEFACE = Typeface.DEFAULT;
}
