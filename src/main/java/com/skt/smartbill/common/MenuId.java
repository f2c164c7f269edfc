/*
 * Menu ID strings grouped by screen area: top-level push, download and popup IDs, then nested
 * groups for the main tabs, the side menu and the My menu. Every value is unique across all groups
 * and falls between "200" and "242", with "209", "221" and "222" unused, so a new ID must not
 * reuse any listed value.
 */
package com.skt.smartbill.common;

/**
 *  메뉴ID 상수값
 */
public final class MenuId {

    /**
     * The three top-level IDs take the highest values, "240" to "242".
     */
    public static final String PUSH = "240";
    public static final String APP_DOWNLOAD = "241";
    public static final String MAIN_POPUP = "242";

    /**
     * 메인화면 메뉴 ID
     */
    public class Main{
        /**
         * Main uses "200" to "208", plus "235" and "236" listed out of order at the end.
         */
        public static final String TAB_BILL = "200"; //> 지로고지서
        public static final String TAB_HOT_BILL= "201"; //> 핫지로 고지서
        public static final String TAB_COLLECT_BILL = "202"; //> 공과금모음
        public static final String SUB_TAB_RECOMM_PLAN = "203"; //> 최적요금제추천
        public static final String SUB_TAB_GIFT_CARD = "204"; //> 기프티콘
        public static final String COUPON_MY_COUPON = "205";
        public static final String COUPON_CATEGORY = "206"; //> 가맹점 카테고리
        public static final String COUPON_MY_LOC_COUPON = "207";
        public static final String SUB_TAB_LIFE_SVC = "208"; //> 생활편의서비스
        public static final String SUB_TAB_COUPON= "236";
        public static final String TAB_RECOMM = "235";
    }

    /**
     * 사이드 메뉴 ID
     */
    public class OffCanvas{
        /**
         * The side menu uses "210" to "220" and "223" to "230", plus "237" and "238".
         */
        public static final String COLLECT_BILL = "210"; //> 공과금모음
        public static final String TB_PAY = "211";  //> 선불충전하기
        public static final String MY_GIFT_CARD = "212"; //> 모바일상품권
        public static final String COUPON_AND_EVENT = "213";
        public static final String LIFE_SVC_REG = "214"; //> 생활편의서비스등록/해지
        public static final String BILL_RCV_LIST = "215"; //> 청구지 목록
        public static final String BILL_REG = "216"; //> 등록
        public static final String BILL_UNREG = "217"; //> 해지
        public static final String SKT_FAMILY_BILL = "218"; //> 가족납부
        public static final String SKT_REISSUE = "219"; //> 재발행
        public static final String SKB_REISSUE = "220"; //> 재발행
        public static final String SETTING = "223"; //> 보안설정
        public static final String MEMBER_CANCEL = "224"; //> 해지
        public static final String LOGIN_METHOD_CHANGE = "225"; //> 로그인 방식 변경
        public static final String NOTICE = "226"; //> 공지사항
        /**
         * GUIDE is "238" even though it sits between "226" and "227" in the listing; the values
         * are not in declaration order.
         */
        public static final String GUIDE = "238"; //> 가이드
        public static final String GUIDE_HELP = "227"; //> 이용가이드
        public static final String GUIDE_FAQ = "228"; //> FAQ
        public static final String TERM = "229"; // 이용약관
        public static final String CUSTOMER_CENTER = "230"; //> 고객센터
        public static final String MAIN_BILL = "237";
    }

    /**
     * 마이 메뉴 ID
     */
    public class My{
        /* Sub Tab */
        public static final String SUB_TAB_MY_BILL = "231";
        /**
         * My menu tabs use "231" to "234", and "239" for TAB_BILL.
         */
        public static final String SUB_TAB_BILL_REG = "232";
        public static final String SUB_TAB_RCV_LIST = "233";
        public static final String SUB_TAB_GIFT_CARD = "234";
        public static final String TAB_BILL = "239";
    }

}
