/*
 * Declares only string constants and no behaviour, so one spelling is shared wherever these keys
 * are written and read. EXTRA_ names hold key strings, and VALUE_ names hold fixed values that go
 * with them.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.common;

public final class Extras {

    public static final String EXTRA_BILL_META_DATA = "extra_bill_meta_data";
    public static final String EXTRA_BILL_FILE_NAME = "extra_bill_file_name";
    public static final String EXTRA_BILL_MENU_ID = "extra_bill_menu_id";
    public static final String EXTRA_BILL_SUB_MENU_ID = "extra_bill_sub_menu_id";
    public static final String EXTRA_BILL_DB_KEY = "extra_bill_db_key";

    public static final String EXTRA_DEEP_ACTION_ID = "extra_deep_action_id";
    public static final String EXTRA_WHERE_ENTERED = "extra_where_entered";

    public static final String EXTRA_SVC_NUM = "extra_svc_num";
    public static final String EXTRA_COMPANY_CLASS_LETTER = "extra_company_class_letter";

    /**
     * The key string is extra_bill_menu, not extra_action, so both sides must go through this
     * constant rather than a literal built from its name.
     */
    public static final String EXTRA_ACTION = "extra_bill_menu";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * These two keys lack the extra_ prefix that the other keys carry.
     */
    public static final String EXTRA_FROMBANNER = "from_banner";
    public static final String EXTRA_FROMBANNER_NOTOOLBAR = "from_banner_notoolbar";

    public static final String EXTRA_THIS_MONTH = "extra_this_month";
    public static final String EXTRA_TO_GO = "extra_to_go";

    // 명의변경 신청
    public static final String EXTRA_REQ_TB_BILL_REGI = "extra_bill_regi";

    // ebill template 팝업 노출 관련 : splash, push, sms
    public static final String EXTRA_SHOW = "show_bill_detail_template";
    public static final String VALUE_SHOW_BILL_DETAIL = "show_billdetail";
    public static final String VALUE_FROM_PUSH = "from_push";
    public static final String VALUE_FROM_SMS = "from_sms";

    // from Deeplink
    public static final String VALUE_OFFERING = "offering";
    public static final String VALUE_PAY = "pay";
    public static final String VALUE_PAY_LIST = "pay_list";
    public static final String VALUE_JOIN_Family = "join_family";
    public static final String VALUE_JOIN_T = "join_t";
    public static final String VALUE_UNJOIN_T = "unjoin_t";
    public static final String VALUE_JOIN_B = "join_b";
    public static final String VALUE_UNJOIN_B = "unjoin_b";

    /**
     * Upper case, unlike the other values. String comparison is case sensitive, so it must be
     * matched as "ORG" exactly.
     */
    public static final String VALUE_REISSUE_ORG = "ORG";
}
