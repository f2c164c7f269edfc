/*
 * Turns navigation requests from shared code into Android activity launches. Main-page entry
 * points start SB_S0000_MainPage with CLEAR_TOP and SINGLE_TOP. Detail pages open TBWebTemplate
 * with a company letter and a bill key. Web menus go through goWebCommon, which starts TBWebCommon
 * only once TBDoingWithCheckBlock's network check calls back. Several member-only entries first
 * read the company code stored by SmartbillLinkSBPP_ServiceConnector and show an OK dialog instead
 * when it does not match. Two static fields carry state between pages for the whole process: a
 * flag for the category biller list and the SBPP tab index, which showSBPPpage sets after
 * launching the main page.
 */
package com.skt.smartbill.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.TBDoingInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBReissue;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebTemplate;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBDoingWithCheckBlock;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.page.CustomerCenterPage;
import com.skt.smartbill.page.GuidePage;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

/**
 * 스마트빌에서 공유함. (공통이기 때문에 T,B 입장에서 고려하지 말고, 기능단위로 분리해 놓는다.)
 *
 */
public class SmartbillLinkSBPP_PageConnector implements SB_Const {


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //[공유-SBPP]
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int SBPP_SB_S0000_MainBillPage = 0x0000;//최초시작 전면 페이지
    public static final int SBPP_SB_S3120_BillComListView = 0x0001;//SB_S3120_BillComListView
    public static final int SBPP_SB_S3110_BillComView = 0x0002;//SB_S3110_BillComView


    public static final int TAB_BILL_SUB_S3300 = 1101;


    /**
     * Starts the main page and then stores SBPP_SB_S0000_MainBillPage (0) as the tab index to show
     * next. The log line before the block therefore shows the index left by the previous caller.
     */
    public static void showSBPPpage(Context activity, Bundle bundle) {
        CLOG.info(">> showSBPPpage()");

        CLOG.info("++ getS_bFragSBPP()=" + getS_bFragSBPP());{
            /** 어떤페이지를 호출할지 설정한다. */
            Intent intent = new Intent(activity, SB_S0000_MainPage.class);
            // With CLEAR_TOP plus SINGLE_TOP, if the main page already sits in the task, the
            // activities above it are finished. The existing instance then receives the intent
            // through onNewIntent instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);


            // The value is written after startActivity, so any code that reads getS_bFragSBPP
            // later sees 0 here.
            setS_bFragSBPP(SBPP_SB_S0000_MainBillPage); //다음 추가시에 표시될 탭을 미리 지정한다.
        }
    }

    /**
     * Makes the same launch as showSBPPpage but leaves the stored tab index as it was.
     */
    public static void showSBPPpageMain(Context activity) {
        CLOG.info(">> showSBPPpageMain()");

        /** 어떤페이지를 호출할지 설정한다. */
        Intent intent = new Intent(activity, SB_S0000_MainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 로그만 남기고 페이지는 시작하지 않는다.
     */
    public static void startEbillMainTabActivityOfT(Context activity, Page currentActivity) {
        CLOG.info(">> startEbillMainTabActivityOfT()");

        CLOG.info("++ context : [%s]", activity);
    }


    /**
     * The launch goes through currentActivity, not through the context argument, so the caller
     * page starts the main page; the context is only logged.
     */
    public static void startEbillMainTabActivityOfB(Context activity, Page currentActivity) {
        CLOG.info(">> startEbillMainTabActivityOfT()");

        CLOG.info("++ context : [%s]", activity);


        /** 어떤페이지를 호출할지 설정한다. */
        Intent intent = new Intent(activity, SB_S0000_MainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        currentActivity.startActivity(intent);

    }


    /**
     * param0 and param1 appear only in the log; the main page is started with no extras, exactly
     * as in the other overloads.
     */
    public static void startEbillMainTabActivity(Context activity, Page currentActivity, String param0, String param1) {
        CLOG.info(">> startEbillMainTabActivity()");

        CLOG.info("++ context : [%s]", activity);
        CLOG.info("++ Extras.EXTRA_COMPANY_CLASS_LETTER : [%s]", param0);
        CLOG.info("++ EXTRA_COMPANY_CLASS_LETTER : [%s]", param1);

        /** 어떤페이지를 호출할지 설정한다. */
        Intent intent = new Intent(activity, SB_S0000_MainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        currentActivity.startActivity(intent);

    }

    /**
     * companyClassLetter, thisMonth and toGo are logged but not put on the intent, so the main
     * page opens the same way whatever they hold.
     */
    public static void startEbillMainTabActivity(Context activity, Page currentActivity, String companyClassLetter, String thisMonth, String toGo) {
        CLOG.info(">> startEbillMainTabActivity()");

        CLOG.info("++ context : [%s]", activity);
        CLOG.info("++ Extras.EXTRA_COMPANY_CLASS_LETTER : [%s]", companyClassLetter);
        CLOG.info("++ Extras.EXTRA_THIS_MONTH  : [%s]", thisMonth);
        CLOG.info("++ EXTRA_COMPANY_CLASS_LETTER : [%s]", toGo);

        /** 어떤페이지를 호출할지 설정한다. */
        Intent intent = new Intent(activity, SB_S0000_MainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        currentActivity.startActivity(intent);

    }

    public static void startSKTEbillDetailPage(Context activity, String dbkey) {
        CLOG.debug(">> startSKTEbillDetailPage()");
        // "T" becomes the extra_company_class_letter value read by TBWebTemplate.
        startEbillDetailPage(activity, dbkey, "T");
    }

    public static void startSKBEbillDetailPage(Context activity, String dbkey) {
        CLOG.debug(">> startSKBEbillDetailPage()");
        // Same path as the SKT variant, with company letter "B".
        startEbillDetailPage(activity, dbkey, "B");
    }

    public static void startEbillDetailPage(Context context, String dbkey, String company) {
        CLOG.debug(">> startEbillDetailPage()");

        CLOG.debug("############################################");
        CLOG.debug("############################################");
        CLOG.debug("############################################");

        // The detail page gets the company letter and the bill database key as string extras under
        // the keys "extra_company_class_letter" and "extra_bill_db_key".
        Intent intent = new Intent(context, TBWebTemplate.class);
        intent.putExtra("extra_company_class_letter", company);
        intent.putExtra("extra_bill_db_key", dbkey);
        // Only CLEAR_TOP is set, without SINGLE_TOP. If TBWebTemplate already sits in the task,
        // that instance and the activities above it are finished, and a new one is created with
        // these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A Page context launches with request code 1000, so its onActivityResult gets the detail
        // page's result; any other context starts the page without asking for a result.
        if(context instanceof Page) {
            ((Page)context).startActivityForResult(intent, 1000);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startEbillJoinPageT(Activity activity) {
        // Each join or unjoin entry passes one menu key to goWebCommon: "join_t", "unjoin_t",
        // "join_b" or "unjoin_b".
        goWebCommon(activity, "join_t");
    }

    public static void startEbillUnjoinPageT(Activity activity) {
        goWebCommon(activity, "unjoin_t");
    }

    public static void startEbillJoinPageB(Activity activity) {
        goWebCommon(activity, "join_b");
    }

    public static void startEbillUnjoinPageB(Activity activity) {
        goWebCommon(activity, "unjoin_b");
    }

    public static void startEbillFamilyJoin(Activity activity) {

        // The page opens only when the stored company code is T, B or A. Any other value,
        // including the default "N", shows the unknown-user alert and returns.
        if (!SmartbillLinkSBPP_ServiceConnector.isSKTmember(activity) && !SmartbillLinkSBPP_ServiceConnector.isSKBmember(activity)) {
            CommonAlertDialog.showOkDialog(activity, activity.getString(R.string.tb_alert_unknown_user));
            return;
        }

        goWebCommon(activity, "join_family");
    }

    public static void startEBillPaymentPage( final Activity activity) {

        if (!SmartbillLinkSBPP_ServiceConnector.isSKTmember(activity) && !SmartbillLinkSBPP_ServiceConnector.isSKBmember(activity)) {
            CommonAlertDialog.showOkDialog(activity, activity.getString(R.string.tb_alert_unknown_user));
            return;
        }


        // After the member check passes, the payment menu is opened from inside a network-check
        // callback, and goWebCommon runs its own network check before starting the web page.
        new TBDoingWithCheckBlock(activity).setTBDoingInterface(new TBDoingInterface() {
            @Override
            public void doingwork() {
                goWebCommon(activity, "pay");
            }
        }).checkNetworkNBlocking();
    }

    public static void startEBillOffering(Activity activity) {
        goWebCommon(activity, "offering");
    }


    public static void startEBillReissue( Activity activity) {
        // Always takes the SKT path, so a member whose stored code is only "B" gets the SKT
        // unknown-user alert.
        startEBillReissueT(activity);
    }

    public static void startEBillReissueT(final Activity activity) {

        // isSKTmember is true only for the stored codes "T" and "A".
        if (!SmartbillLinkSBPP_ServiceConnector.isSKTmember(activity)) {
            CommonAlertDialog.showOkDialog(activity, activity.getString(R.string.tb_alert_unknown_user_t));
            return;
        }

        new TBDoingWithCheckBlock(activity).setTBDoingInterface(new TBDoingInterface() {
            @Override
            public void doingwork() {
                Intent intent = new Intent(activity, TBReissue.class);
                // The "ORG" extra tells TBReissue which company the reissue is for: "T" here, "B"
                // in the SKB variant.
                intent.putExtra("ORG", "T");
                activity.startActivity(intent);
            }
        }).checkNetworkNBlocking();

    }

    public static void startEBillReissueB(final Activity activity) {

        // isSKBmember is true only for the stored codes "B" and "A".
        if (!SmartbillLinkSBPP_ServiceConnector.isSKBmember(activity)) {
            CommonAlertDialog.showOkDialog(activity, activity.getString(R.string.tb_alert_unknown_user_b));
            return;
        }

        new TBDoingWithCheckBlock(activity).setTBDoingInterface(new TBDoingInterface() {
            @Override
            public void doingwork() {
                Intent intent = new Intent(activity, TBReissue.class);
                intent.putExtra("ORG", "B");
                activity.startActivity(intent);
            }
        }).checkNetworkNBlocking();
    }

    public static void goWebCommon(final Activity activity, final String menu) {

        // The intent is built inside doingwork, so nothing starts until the network check invokes
        // the callback. The menu key reaches TBWebCommon as the extra "extra_bill_menu".
        new TBDoingWithCheckBlock(activity).setTBDoingInterface(new TBDoingInterface() {
            @Override
            public void doingwork() {
                Intent intent = new Intent(activity, TBWebCommon.class);
                intent.putExtra("extra_bill_menu", menu);
                activity.startActivity(intent);
            }
        }).checkNetworkNBlocking();
    }

    public static void mainBillListRefresh(Activity activity){
        TBLog.i("test", "mainBillListRefresh called");
        // Only records a request in shared preferences under "SP_KEY_OF_IS_MAINREFRESH"; the list
        // is not reloaded here.
        SB_SharedPrefManager.getInstance(activity).setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);

    }

    public static void goPP_HelpPage(Context activity) {
        Intent helpIntent = new Intent(activity, GuidePage.class);
        activity.startActivity(helpIntent);
    }


    public static void goPP_CustomerServicePage(Context activity) {
        Intent helpIntent = new Intent(activity, CustomerCenterPage.class);
        activity.startActivity(helpIntent);
    }

    public static void goPP_BillList(Activity activity, String invo_dt) {

        // The invoice date goes into the bundle under "BUNDLE_KEY_INVO_DT"; the overload without a
        // date passes a null bundle instead.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_INVO_DT", invo_dt);
        MyPage.startMyBillRcvListFragment(activity, bundle);
    }

    public static void goPP_BillList(Activity activity) {

        MyPage.startMyBillRcvListFragment(activity, null);
    }


    public static final String BUNDLE_KEY_TAB_INDEX = "BUNDLE_KEY_TAB_INDEX : int";
    /**
     * Static and false by default. One set call is visible to every later get anywhere in the
     * process until it is set again.
     */
    static boolean categoryBillerListFlag;

    public static void setFlagFromSB_S3300_CategoryBillerListView(boolean flag) {
        categoryBillerListFlag = flag;
    }

    public static boolean getFlagFromSB_S3300_CategoryBillerListView() {
        return categoryBillerListFlag;
    }

    /**
     * Defaults to 0, which equals SBPP_SB_S0000_MainBillPage, so before any set the main bill page
     * is reported.
     */
    static int sbppFragIndex;

    public static int getS_bFragSBPP() {
        return sbppFragIndex;
    }

    public static void setS_bFragSBPP(int value) {
        sbppFragIndex = value;
    }

}
