package com.skt.smartbill.ebill.com.skt.smartbill.common;

/**********************************************************************
 *
 * IConst info define
 *
 * 프로그램 내에서 사용되는 Key 값, Protocol 번호, 이름등의 정보를 정의한다.
 *
 **********************************************************************/
public interface IConst {

    // 프로토콜을 받아오기 위한 기본 환경설정
    int NETWORK_CONN_TIMEOUT = 10000;
    /**
     * Post reads wait six times longer than plain reads: 60000 against 10000.
     */
    int NETWORK_READ_TIMEOUT = 10000;
    int NETWORK_POSTREAD_TIMEOUT = 60000;

    // 프로토콜 번호
    int PROTOCOL_RECEIVE_DATE = 1001; // 수신 예정일 정보 요청
    int PROTOCOL_RECEIVE_BILL = 1002; // 청구서 정보 요청
    int PROTOCOL_OPEN_BILL = 1003; // 청구서 열람 요청
    int PROTOCOL_CHECK_REISSUE = 1004; // 재발행 여부 요청
    int PROTOCOL_REQUEST_REISSUE = 1005; // 재발행 요청
    int PROTOCOL_CHECK_AUTH = 1006; // 본인 인증 체크
    int PROTOCOL_CHECK_JOIN = 1007; // 가입자 가입 체크
    int PROTOCOL_REQUEST_BANNER = 1008; // 배너 정보 요청
    int PROTOCOL_REQUEST_TLETTER = 1009; // T letter 요청
    int PROTOCOL_CHECK_VERSION = 1010; // 버전 정보 요청
    int PROTOCOL_CHECK_NORECEIVE = 1011; // 우편물 미수령 여부 체크
    int PROTOCOL_REQUEST_INTROPAGE = 1012; // 소개 페이지 정보 요청
    int PROTOCOL_LOGIN_CERT = 1013; // Login & Certificate
    int PROTOCOL_REQUEST_PAYMENT = 1014; // 납부를 위한 정보 요청
    int PROTOCOL_REQUEST_RECEIPT = 1015; // 신용카드 영수증 정보 요청
    int PROTOCOL_BANK_PAYMENT = 1016; // 예금계좌 납부
    int PROTOCOL_CARD_PAYMENT = 1017; // 신용카드 납부
    int PROTOCOL_BANK_CARD_LIST = 1018; // 납부수단 목록 요청
    int PROTOCOL_REQUEST_DETAIL_INFO = 1019; // Brand BILL 진입 페이지 API 호출 ( Main )
    int PROTOCOL_REQUEST_GET_ACNTNUM = 1020;
    int PROTOCOL_REQUEST_Join_Able_Chk = 1021;
    int PROTOCOL_FAM_ABLE_CHK = 1022; // 가족청구 가능여부 체크
    int PROTOCOL_STATS = 1023; // 사용자 리텐션 데이터 생성
    /* 미수령 소개 페이지 세로 버전 */
    int PROTOCOL_REQUEST_INTROPAGE_NONRECEIPT = 1024;
    /* 고객정보(명의변경) 전체보기 조회 */
    int PROTOCOL_MOA_INFO = 1026;

    /* 테스트용 서버 */
    int PROTOCOL_EMUL_ADMIN_LOGIN = 2000;
    int PROTOCOL_EMUL_GET_EBILL = 2001;
    int PROTOCOL_HOT_BILL_REQ = 1024;
    int PROTOCOL_HOT_BILL_RES = 1025;

    // Default Tag
    String KEY_REQ_SVC_NUM = "req_svc_num";
    /**
     * Read by getCocl with the "N" fallback. KEY_REQ_SVC_NUM above is read by getSVCMgmtNum with a
     * null fallback.
     */
    String KEY_CO_CL_CD = "co_cl_cd";
    String KEY_JOIN_FLAG = "jn_join";
    String KEY_BILL_POPUP_FLAG = "bill_popup_flag";
    String KEY_SELECT_REP_SVC_MGMT = "sel_rep_svc_mgmt";
    String KEY_REQ_RAMDOM_UUID = "randomUUID";
    String KEY_ACNT_NUM = "acnt_num";
    String KEY_LOCK_FLAG = "jn_lock";

    String KEY_SVC_NUM = "svc_num";
    String KEY_BILL_CONVERTER_VER = "bill_converter_ver";
    String KEY_REVIEW ="jn_review";


    ////////// DIY_LANDING /////////////////

    String KEY_SKT_DIY_MENU_LIST = "skt_diy_menu_list"; // T 메뉴 설정 값
    /**
     * Stored T and B menu choices. DIYMenu holds the default id lists for each company.
     */
    String KEY_SKB_DIY_MENU_LIST = "skb_diy_menu_list"; // B 메뉴 설정 값

    String TB_BILL_MIG_START_INVDT = "201810";
    String TB_BILL_MIG_END_INVDT = "201903";
    String KEY_PLAN_AM_SCHEDULE = "plan_am_schedule";

    // 가입 유도 타겟
    String KEY_SELECT_CO_CL = "sel_co_cl";

    String KEY_UUID_NUM = "uuid";

    String KEY_CUSTOM_NAME = "custom_name";

    String KEY_PLAN_AM_DATE = "plan_am_date";
    String KEY_PLAN_AM_CHECK = "plan_am_check";
    String KEY_PLAN_AM_COUNT = "plan_am_count";

    String INTENT_MAIN_FRESH = "com.skt.smartbill.mainrefresh";

    // Data Define 관련
    String AebillPath = "/data/data/com.skt.smartbill/files/";

    /**
     * Relative directory names. TBMenuLink's bill template paths all start with this "template"
     * directory.
     */
    String BILL_TEMPLATE_DIR = "template";
    /**
     * Nested inside BILL_TEMPLATE_DIR, so renaming that directory moves this one too.
     */
    String BILL_DATA_DIR="template/data";
    String BILL_CONVERTED_DIR="converted";

    /**
     * Derived as "template" + ".zip", which gives "template.zip".
     */
    String BILL_TEMPLATE_ZIP = BILL_TEMPLATE_DIR + ".zip";
    String BILL_DATA_FILE_NAME = "data.json";

    String KEY_SPLASH_VER = "splash_ver";
    String KEY_TEMPLATE_VER = "template_ver";
    String ASSETS_TEMPLATE_VERSION = "2.00000";

    // 고객정보 암호화
    String ENC_KEY_RESIDENT_NUMBER = "Y"; // 주민 등록번호
    String ENC_KEY_FOREIGNER = "F"; // 외국인
    String ENC_KEY_BUSINESS = "B"; // 사업자
    String ENC_KEY_INDIVIDUAL = "I"; // 개인
    String ENC_KEY_BIRTHDAY = "F"; // 생년원일
    String ENC_KEY_GOVERMENT = "C"; // 공무원 식별번호
    /**
     * Also the fallback EbillApp uses for the join flag and company code. A stored "N" therefore
     * looks the same as no stored value.
     */
    String ENC_KEY_NONE = "N"; // 공백

    String VALUE_DIV_SKT = "SKT";
    String VALUE_DIV_SKT_NAME = "한빛모바일";
    String VALUE_DIV_SKB = "SKB";
    String VALUE_DIV_SKB_NAME = "한빛케이블";
    String VALUE_DIV_NONE = "NONE"; // NONE

}
