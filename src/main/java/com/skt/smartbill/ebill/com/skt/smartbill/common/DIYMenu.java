/*
 * Maps the integer menu ids of the bill menu setting to display names and to bill page URLs, and
 * holds the default menu lists for the T and B companies. getMenuName resolves an id to a string
 * resource. makeMenuURL turns an id into a TBMenuLink.BillMenu and passes it to
 * TBMenuLink.makeBillMenuURL with fromSubMain false. The only state is the two default lists,
 * which are filled once when the class loads.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.common;

import android.content.Context;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 사용자 메뉴 설정<br>
 * Description:<br>
 * - T,B별 기본 메뉴<br>
 * - 메뉴별 이름<br>
 * - 메뉴별 청구서 URL<br>
 **/
public final class DIYMenu {

    /**
     * Menu ids run from 0 to 11 with no gaps. Both switches below key on these values, so a new id
     * needs a case in each, or it yields "Unknown" and a null URL.
     */
    public static final int BILL_SUMMARY = 0;
    public static final int BILL_DETAIL = 1;
    public static final int USE_PATTERN = 2;
    public static final int AGREEMENT_INSTALLMENT = 3;
    public static final int CONTENTS_PAYMENT = 4;
    public static final int PAYMENT_INFO = 5;
    public static final int BASIC_INFO = 6;
    public static final int POINT_DETAIL = 7;

    public static final int EVENT = 8;
    public static final int MY_PLAN_SEARCH = 9;
    public static final int BTV_CONTENTS = 10;

    // 고객정보(명의변경)
    public static final int CUST_INFO = 11;

    /**
     * Public, static and mutable: a caller that adds or removes entries changes the defaults that
     * every later reader sees.
     */
    public static List<Integer> SKT_DEFAULT_MENU_LIST = new ArrayList<>();
    public static List<Integer> SKB_DEFAULT_MENU_LIST;

    static {
        SKT_DEFAULT_MENU_LIST.add(Integer.valueOf(BILL_SUMMARY));
        SKT_DEFAULT_MENU_LIST.add(Integer.valueOf(PAYMENT_INFO));
        SKT_DEFAULT_MENU_LIST.add(Integer.valueOf(CONTENTS_PAYMENT));
        SKT_DEFAULT_MENU_LIST.add(Integer.valueOf(AGREEMENT_INSTALLMENT));

        // The B list shares BILL_SUMMARY and PAYMENT_INFO with the T list, but has POINT_DETAIL
        // and CUST_INFO in place of the two T-only entries.
        SKB_DEFAULT_MENU_LIST = new ArrayList<>();
        SKB_DEFAULT_MENU_LIST.add(Integer.valueOf(BILL_SUMMARY));
        SKB_DEFAULT_MENU_LIST.add(Integer.valueOf(PAYMENT_INFO));
        SKB_DEFAULT_MENU_LIST.add(Integer.valueOf(POINT_DETAIL));
        SKB_DEFAULT_MENU_LIST.add(Integer.valueOf(CUST_INFO));
    }

    /**
     * Looks up the resource string for a menu id. Any id outside 0 to 11, for example 12 or -1,
     * leaves the default "Unknown", and that literal is returned untranslated.
     */
    public static String getMenuName(Context context, int menu) {
        String name = "Unknown";

        switch (menu) {
            case BILL_SUMMARY:
                name = context.getString(R.string.tb_menu_setting_bill_summary);
                break;
            case BILL_DETAIL:
                name = context.getString(R.string.tb_menu_setting_bill_detail);
                break;
            case USE_PATTERN:
                name = context.getString(R.string.tb_menu_setting_use_pattern);
                break;
            case AGREEMENT_INSTALLMENT:
                name = context.getString(R.string.tb_menu_setting_agreement_installment);
                break;
            case CONTENTS_PAYMENT:
                name = context.getString(R.string.tb_menu_setting_mobile_payment_detail);
                break;
            case PAYMENT_INFO:
                name = context.getString(R.string.tb_menu_setting_payment_info);
                break;
            case BASIC_INFO:
                name = context.getString(R.string.tb_menu_setting_basic_info);
                break;
            case POINT_DETAIL:
                name = context.getString(R.string.tb_menu_setting_point_detail);
                break;
            case EVENT:
                name = context.getString(R.string.tb_menu_setting_event);
                break;
            case MY_PLAN_SEARCH:
                name = context.getString(R.string.tb_menu_setting_my_plan_search);
                break;
            case BTV_CONTENTS:
                name = context.getString(R.string.tb_menu_setting_btv_contents);
                break;
            case CUST_INFO:
                name = context.getString(R.string.tb_menu_setting_cust_info);
                break;
        }

        return name;
    }

    /**
     * Returns null when the id has no case, for example MY_PLAN_SEARCH (9) or any value outside
     * the constants. TBMenuLink.makeBillMenuURL can also return null when the bill data's company
     * and service type match no template, so callers must check the result.
     */
    public static String makeMenuURL(Context context, int menu, EbillListData data) {

        TBMenuLink.BillMenu billMenu = null;
        switch (menu) {
            case BILL_SUMMARY:
                billMenu = TBMenuLink.BillMenu.PAYMENT;
                break;
            case BILL_DETAIL:
                billMenu = TBMenuLink.BillMenu.SUMMARY;
                break;
            case USE_PATTERN:
                billMenu = TBMenuLink.BillMenu.DETAIL;
                break;
            case AGREEMENT_INSTALLMENT:
                billMenu = TBMenuLink.BillMenu.EQPALLOT;
                break;
            case CONTENTS_PAYMENT:
                billMenu = TBMenuLink.BillMenu.MICROPAY;
                break;
            case PAYMENT_INFO:
                billMenu = TBMenuLink.BillMenu.PAYINFO;
                break;
            case BASIC_INFO:
                billMenu = TBMenuLink.BillMenu.BASICINFO;
                break;
            case POINT_DETAIL:
                billMenu = TBMenuLink.BillMenu.POINT;
                break;
            // CUST_INFO falls through to EVENT, so both ids open the page with menuid=event.
            case CUST_INFO:
            case EVENT:
                billMenu = TBMenuLink.BillMenu.EVENT;
                break;
            case BTV_CONTENTS:
                billMenu = TBMenuLink.BillMenu.TVCT;
                break;
        }

        if (billMenu == null)
            return null;

        return TBMenuLink.makeBillMenuURL(context, billMenu, data, false);
    }
}
