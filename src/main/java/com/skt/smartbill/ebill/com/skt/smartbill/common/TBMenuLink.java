/*
 * Builds the URLs that open bill pages. The two makeBillMenuURL overloads pick a local template
 * HTML path from the bill record's company code, service type and EBILL service code, append query
 * parameters, and pass the result to TBUtil.makeTemplateFileUrl. makeHttpMenuURL turns a server
 * path plus a parameter map into an http URL through TBUtil. Both overloads return null when the
 * company and service type match no template, for example company B with type M. The class holds
 * no mutable state.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.common;

import android.content.Context;
import android.text.TextUtils;

import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 청구서 메뉴 페이지 연동, 디폴트 메뉴 연동
 */
public final class TBMenuLink {

    // Link Path
    public static final String PATH_PAY = "/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp";
    public static final String PATH_PAY_FOLDER = "/WSI/mobileweb_uiux/payment_2018/";
    public static final String PATH_LETTER = "/WSI/mobileweb/letter/Letter.jsp"; // tb:letter
    public static final String PATH_OFFERING = "/WSI/mobileweb/offer/Offer.jsp"; // tb:offering
    public static final String PATH_GUIDE_ROOT = "/mobileweb/guide";
    public static final String PATH_GUIDE = "/mobileweb/guide/Guide.html";
    public static final String PATH_FAQ = "/mobileweb/guide/Fnq.html";
    public static final String PATH_INQUERY = "/mobileweb/guide/Inqu.html";
    public static final String PATH_MAIN_BANNER = "/WSI/mobileweb_uiux/banner/BannerCtrl2018.jsp";
    public static final String PATH_RECOMM_PROD = "/WSI/mobileweb_uiux/recomm/recommProd.jsp";
    public static final String PATH_BILL_REGIST_T = "/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp";
    public static final String PATH_BILL_REGIST_B = "/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclB.jsp";

    /**
     * Relative template paths. The overloads below append their query with ?, so these must not
     * already contain one.
     */
    public static final String PATH_WIRELESS_BILL = "template/html/wireless_bill.html";
    public static final String PATH_WIRELESS_BILL_MLINE = "template/html/wireless_bill_mline.html";
    public static final String PATH_WIRE_BILL = "template/html/wire_bill.html";
    public static final String PATH_WIRE_BILL_MLINE = "template/html/wire_bill.html";

    public static final String PATH_SIMPLE_WIRELESS_BILL = "template/html/simple_wireless_bill.html";
    public static final String PATH_SIMPLE_WIRE_BILL = "template/html/simple_wire_bill.html";
    public static final String PATH_FAMILY_LIST = "/WSI/mobileweb_uiux/family_2018/FamilyList.jsp";
    public static final String PATH_FAMILYCTL_LIST = "/WSI/mobileweb_uiux/family/FamilyCtrl.jsp";

    /**
     * These already carry a ?biz= query, so any further parameter must be joined with & rather
     * than ?.
     */
    public static final String PATH_SKT_NAPBU = "template/html/skt_napbu.html?biz=napbu";
    public static final String PATH_SKB_NAPBU = "template/html/skb_napbu.html?biz=napbu";
    public static final String PATH_SKT_MY_PLAN_SEARCH = "template/html/skt_mtworld.html?biz=myordchg";


    // for learning contents

    public static final String PATH_LEARNINGCONTENTS = "file:///android_asset/learning_2019/learning.html";
    /**
     * Full asset URLs, unlike the relative template paths above.
     */
    public static final String PATH_PERSONAL_BANNER_ERROR = "file:///android_asset/learning_2019/MA1.html";

    /**
     * Complete external URLs that need no path prefix.
     */
    public static final String URL_MOBILE_TWORLD = "http://m2.mobile.example/jsp/op.jsp?p=z30&f=l0003";
    public static final String URL_MY_PLAN_SEARCH = "http://m2.mobile.example/jsp/op.jsp?p=w287&f=l0001";
    public static final String URL_MOBILE_SKB = "https://mcyber.cable.example:8443/normal.do?serviceId=S_DUMY0001&viewId=V_PAYM0001";

    // 청구서 메뉴 링크 ( 메뉴 ID, 서브 메뉴 ID )
    public static String makeBillMenuURL(Context context, EbillListData data, String menuId, String subMenuId) {

        // Stays null unless one of the company and service type combinations below picks a
        // template.
        String billPath = null;

        String svcType = data.getDblssvctype();
        String companyName = data.getDblscocl();
        String myLineYN = "N";

        // A missing service type is treated as M and a missing company code as T. A record with
        // neither set therefore gets one of the wireless_bill templates.
        if(svcType == null){
            svcType = "M";
        }

        // CO_CL_ID
        if(companyName== null){
            companyName = "T";
        }

        // EBILL SVC_GB_CD
        String svcGbCd = data.getDbGbCd();

        // T & M 이면 평면  웹뷰 ( 회선멀티인경우는 Y값을 보내준다 )

        // T
        if("T".equals(companyName)) {
            // Example: company T, type M and svcGbCd "10" select wireless_bill_mline.html and set
            // multiLineYN to Y. With svcGbCd "1", the same record gets wireless_bill.html and N.
            if ("M".equals(svcType)) {
                if ("5".equals(svcGbCd) || "9".equals(svcGbCd) || "10".equals(svcGbCd)) {
                    billPath = TBMenuLink.PATH_WIRELESS_BILL_MLINE;
                    myLineYN = "Y";
                } else {
                    billPath = TBMenuLink.PATH_WIRELESS_BILL;
                }

            } else if ("C".equals(svcType) || "W".equals(svcType)) {
                if ("5".equals(svcGbCd)) {
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
                    myLineYN = "Y";
                } else {
                    billPath = TBMenuLink.PATH_WIRE_BILL;
                }
            }
        } else {

            // B - WIRE ONLY
            if ("B".equals(companyName) && "W".equals(svcType)) {
                if ("5".equals(svcGbCd)) {
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
                    myLineYN = "Y";
                } else {
                    billPath = TBMenuLink.PATH_WIRE_BILL;
                    myLineYN = "N";
                }
            }
        }

        // Null is reached for company B with any type but W, for company T with a type other than
        // M, C or W, and for any other company code.
        if(billPath == null){
            return  null;
        }

        // A HashMap has no defined iteration order, so the order of parameters in the query string
        // is not fixed and should not be relied on.
        Map<String, String> params = new HashMap<>();

        // 멀티 회선 여부를 jsp에 전달한다
        params.put("multiLineYN", myLineYN);

        // TextUtils.isEmpty skips both null and empty ids, so the parameter is then simply absent.
        if( TextUtils.isEmpty(menuId) == false) {
            params.put("menuid", menuId);
        }

        if( TextUtils.isEmpty(subMenuId) == false) {
            params.put("submenuid", subMenuId);
        }

        // Codes 2, 3 and 10 mark past or reissued bills, and 8 and 9 mark family bills. Code 10
        // therefore adds billType=rebill on top of multiLineYN=Y.
        switch (svcGbCd) {
            // 재발행 리스트 - 과월, 재발행
            case "2": case "3": case "10":
                params.put("billType", "rebill");
                break;

            // 가족청구 서브
            case "8": case "9":
                params.put("familyYN", "Y");
                break;
        }

        String paramString = SB_Util.makeParameterString(params);
        if (paramString.length() > 0) {
            billPath += ("?" + paramString );
        }

        // The assembled relative path, for example
        // template/html/wireless_bill_mline.html?multiLineYN=Y&billType=rebill (parameter order
        // may vary), becomes a full template file URL here.
        return TBUtil.makeTemplateFileUrl(context, billPath);
    }

    /**
     * Unlike the overload above, this one builds the query by hand with menuid always first. It
     * sends no multiLineYN and uses the enum's menu id string.
     */
    public static String makeBillMenuURL(Context context, BillMenu menu, EbillListData data, boolean fromSubMain) {
        String billPath = null;

        String svcGbCd = data.getDbGbCd();
        String svcType = data.getDblssvctype();

        if (svcType == null)
            svcType = "M";

        String companyName = data.getDblscocl(); // CO_CL_ID
        if (companyName == null)
            companyName = "T";

        if ("T".equals(companyName)) {
            // 무선 & 멀티
            if ("M".equals(svcType)) {
                if ("5".equals(svcGbCd) || "9".equals(svcGbCd) || "10".equals(svcGbCd))
                    billPath = TBMenuLink.PATH_WIRELESS_BILL_MLINE;
                else
                    billPath = TBMenuLink.PATH_WIRELESS_BILL;
            } else if ("C".equals(svcType) || "W".equals(svcType)) {
                // 유선 & 멀티
                if ("5".equals(svcGbCd))
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
                else
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
            }
        } else {
            if ("B".equals(companyName) && "W".equals(svcType)) {
                if ("5".equals(svcGbCd))
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
                else
                    billPath = TBMenuLink.PATH_WIRE_BILL_MLINE;
            }
        }

        if (billPath == null)
            return null;

        // append key=value for bill
        billPath += "?menuid=" + menu.getMenuId();

        // Example: company T, type M, svcGbCd "2", menu PAYINFO and fromSubMain true give
        // template/html/wireless_bill.html?menuid=payinfo&from=submain&billType=rebill.
        if (fromSubMain) {
            billPath += "&from=submain";
        }

        // 청구서 리스트 - 과월 청구서, 재발행
        if ("2".equals(svcGbCd) || "3".equals(svcGbCd) || "10".equals(svcGbCd)) {
            // The reissue and family flags are exclusive because of the else-if, matching the two
            // case groups of the switch in the first overload.
            billPath += "&billType=rebill";
        } else if ("8".equals(svcGbCd) || "9".equals(svcGbCd)) {
            billPath += "&familyYN=Y";
        }

        return TBUtil.makeTemplateFileUrl(context, billPath);
    }

    /**
     * If encoding the parameters fails, the stack trace is printed and the base URL is returned
     * without any of the parameters.
     */
    public static String makeHttpMenuURL(String url, Map<String, String> params ) {
        String httpPath = TBUtil.makeHttpUrl(url);

        try {
            return TBUtil.addParametersToURL(httpPath, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return httpPath;
        }
    }

    /**
     * Each constant's menuId is the literal value written after menuid= in the bill URL.
     */
    public enum BillMenu {
        PAYMENT("payment"),
        /** bill summary */
        SUMMARY("summary"),
        /** bill detail */
        DETAIL("detail"),
        /** bill device */
        EQPALLOT("eqpallot"),
        MICROPAY("micropay"),
        /** bill pay */
        PAYINFO("payinfo"),
        /** bill info */
        BASICINFO("basicinfo"),
        POINT("point"),
        // event menu, notice menu, tvct menu, eng menu
        EVENT("event"), NOTICE("notice"), TVCT("tvct"), ENG("eng");

        private String menuId;

        BillMenu(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuId() {
            return menuId;
        }
    }

}
