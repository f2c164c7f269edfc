/*
 * Groups string codes for billing categories into first-level and second-level sets. The same name
 * can carry different codes per level: CASH is "3" in OneDepth but "10" in TwoDepth, and LOCAL_TAX
 * is "4" versus "11".
 */
package com.skt.smartbill.common;

/**
 * 청구지카테고리 코드
 */


public class CategoryId {

    /**
     * 1depth 카테고리
     */
    public class OneDepth{
        /**
         * Four-digit code, in the same form as TwoDepth.SKT "1001" and SKB "1002".
         */
        public static final String COM_SVC = "1000"; //> 기업 통신
        public static final String LIFE= "2";
        public static final String CASH= "3";           //> 현금
        public static final String LOCAL_TAX = "4";      //> 지방세
        public static final String SEOUL_TAX= "5";      //> 서울시세
        public static final String CREDIT= "6";         //> 신용카드
    }


    /**
     * Has the same value "10" as TwoDepth.CASH, so a comparison by value cannot tell the two
     * apart.
     */
    public static final String OLD_GAS_CAT_ID = "10";

    /**
     * 2 Depth 카테고리
     */
    public class TwoDepth{
        public static final String CASH = "10";
        public static final String GAS = "8";           //> 도시가스
        public static final String WATER = "7";         //> 상수도
        public static final String LOCAL_TAX = "11"     ;  //> 지방세
        public static final String SEOUL_TAX= "12"    ; //> 서울시세
        public static final String CREDIT= "13"     ;
        public static final String APT= "14"     ;       //> 아파트
        public static final String SKT= "1001";
        public static final String SKB= "1002";
    }




}
