/*
 * Forwards a deep-link page request carried in intent extras and then closes at once.
 * Page.onCreate calls onLoadWindow, which runs initialize and then finish, even when initialize
 * throws. When member data with a customer code exists, the page number goes to the main page as
 * intPageInfo. Otherwise it is saved to shared preferences and the other extras go to the intro
 * page.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Bundle;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

public class SB_MovePage extends Page implements SB_Const {
    private final String pageUrlScheme = "com.skt.smartbill://page";


    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");
        // getExtras() must be non-null; otherwise the NullPointerException is caught in
        // onLoadWindow and the page just finishes without forwarding anything.
        String pageInfo = getIntent().getExtras().getString("pageInfo");
        String requestId = getIntent().getExtras().getString("requestId");
        String extra_where_entered = getIntent().getExtras().getString("extra_where_entered");
        String deepActionId = getIntent().getExtras().getString("extra_deep_action_id");

        int nTempPageInfo = 0;

        // With no pageInfo, or an empty one, nothing is forwarded.
        if ((pageInfo != null) && !(pageInfo.equals(""))) {
            CLOG.debug("++ pageInfo = " + pageInfo);
            final SB_DataManager dataManager = SB_DataManager.getInstance(this);
            final SB_SharedPrefManager prefManager = SB_SharedPrefManager.getInstance(this);
            final Bundle bundle = new Bundle();

            String PageDetailNo = getIntent().getStringExtra("PageDetailNo");
            CLOG.debug("++ PageDetailNo=" + PageDetailNo);
            bundle.putString("PageDetailNo", PageDetailNo);



            String companyClassLetter = getIntent().getStringExtra("extra_company_class_letter");
            // A missing or empty company letter defaults to T.
            if(companyClassLetter == null || companyClassLetter.equals("")) companyClassLetter = "T";
            CLOG.debug("extra_company_class_letter="+companyClassLetter);
            bundle.putString("extra_company_class_letter", companyClassLetter);

            String thisMonth = getIntent().getStringExtra("extra_this_month");
            CLOG.debug("++ invDt=" + thisMonth);
            bundle.putString("extra_this_month", thisMonth);


            // pageInfo must be numeric: "3" is forwarded as 3, while "3a" throws
            // NumberFormatException, which is caught in onLoadWindow, so nothing is started.
            // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses a running main page.
            if ((dataManager != null) &&
                    (dataManager.getMemberDao() != null) &&
                    (dataManager.getMemberDao().cust_code != null)) {
                // 로그인이 되어있는 경우
                nTempPageInfo = Integer.parseInt(pageInfo);
                Intent in = new Intent(SB_MovePage.this, SB_S0000_MainPage.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.putExtra("intPageInfo", nTempPageInfo);
                in.putExtra("PageDetailNo", PageDetailNo);
                in.putExtra("requestId", requestId);
                in.putExtra("extra_where_entered", extra_where_entered);
                in.putExtra("extra_deep_action_id", deepActionId);
                in.putExtra("extra_company_class_letter", companyClassLetter);
                in.putExtra("extra_this_month", thisMonth);
                startActivity(in);
            } else {
                // Here the page number is kept under SP_KEY_OF_URL_SCHEME_PAGE_INFO rather than in
                // the bundle, which carries only the remaining extras to the intro page.
                prefManager.setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", Integer.parseInt(pageInfo));
                bundle.putString("requestId", requestId);
                bundle.putString("extra_where_entered", extra_where_entered);
                bundle.putString("extra_deep_action_id", deepActionId);
                // 로그인이 안되어있는 경우 --> 인트로 페이지로 보낸다
                this.show(Ebill_S0000_IntroPage.class, bundle);
            }
        }
    }

    @Override
    public void installEvent() {
    }


    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        try {
            initialize();
        } catch (Exception e) {
            CLOG.error(e);
        }
        finish();
    }


}
