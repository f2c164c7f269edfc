/*
 * Shows one terms document in a WebView, picked by the CLAUSE_TAB intent extra, and for the
 * location, advertising and location-work terms lets the user agree or withdraw. onLoadWindow
 * reads the extras and picks a title bar. initialize then sets labels and the button and calls
 * setRegisterWebview, which checks the page's HTTP status on a background thread before posting it
 * to the WebView. The agree button opens a confirmation popup whose type number routes
 * onEventFromPopup to a network request. onEventFromProtocol then stores the new state in shared
 * preferences, flips termAgreed and runs initialize again. TermWebViewClient marks some pages as
 * viewed in SB_DataManager as they start loading, and both web clients drive a loading indicator.
 */
package com.skt.smartbill.page;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;
import com.skt.smartbill.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity is its own click, protocol and popup listener, so every popup and request it
 * creates passes `this`, and their results come back into onEventFromPopup and onEventFromProtocol
 * here.
 */
public class SB_S0033_TermPage extends SideMenuPage implements View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * These values are read from the CLAUSE_TAB intent extra. CLAUSE_TAB8 has a URL in
     * setRegisterWebview but no display branch in initialize().
     */
    public static final int CLAUSE_TAB1 = 1001;
    public static final int CLAUSE_TAB2 = 1002;
    public static final int CLAUSE_TAB3 = 1003;
    public static final int CLAUSE_TAB4 = 1004;
    public static final int CLAUSE_TAB5 = 1005;
    public static final int CLAUSE_TAB6 = 1006;
    public static final int CLAUSE_TAB7 = 1007;
    public static final int CLAUSE_TAB8 = 1008;

    /**
     * Compared with the FROM_TYPE extra. On a match, CLAUSE_TAB2 gets another title and URL, and
     * initialize hides the notice and agree button whatever the tab.
     */
    public static final String FROM_TERM_CHECK_PAGE = "TermCheckPage";

    private TextView notiView;
    private Button agreeButton;
    private LinearLayout agreeLayout;
    private TextView titleView;

    private SB_LoadingPopup loadingPopup = null;

    /**
     * Stays 0 if there is no intent. With 0 no tab branch matches, so initialize hides the agree
     * layout and setRegisterWebview leaves the URL empty.
     */
    private int clauseTab = 0;
    private SB_SharedPrefManager sharedPrefManager = null;

    /**
     * Popup type numbers. onClick creates popups with the literals 2, 3, 4, 5, 10 and 11, which
     * match these fields, and onEventFromPopup switches on the same values to decide which request
     * to send.
     */
    private final int slotOne = 1;
    private final int slotTwo = 2;
    private final int slotThree = 3;

    /**
     * Read only in onPageStarted. While false, the location, advertising and third-party pages are
     * caught by branches that do nothing, so their viewed flags are not set.
     */
    private boolean hiddenFlAgree = false;
    private final int slotFour = 4;
    private final int slotFive = 5;
    private final int slotSix = 6;
    private final int slotSeven = 7;
    private final int slotEight = 8;
    private final int slotNine = 9;
    private final int slotTen = 10;
    private final int slotEleven = 11;
    /**
     * Current agreement state as passed in. It picks the agree or the withdraw popup, the toast
     * text and the "Y" or "N" written to preferences, and is flipped only after a successful
     * server response.
     */
    private boolean termAgreed = false;
    private boolean showButton = false;

    /**
     * getStringExtra may leave this null. Every comparison calls equals on the constant, so a null
     * simply fails the match.
     */
    private String fromType = "";

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        // The layout has to be set before any findViewById call below, or those calls find no
        // views.
        setContentView(R.layout.page_sb_s0033_term_detail);

        // intent 받기
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to CLAUSE_TAB2.
            clauseTab = intent.getIntExtra("CLAUSE_TAB", CLAUSE_TAB2);
            hiddenFlAgree = intent.getBooleanExtra("IS_HIDDEN_SB_S1400_FL_AGREE", false);
            termAgreed = intent.getBooleanExtra("IS_TERM_AGREE", false);
            showButton = intent.getBooleanExtra("SHOW_BTN", false);
            fromType = intent.getStringExtra("FROM_TYPE");
        }

        TitleBar titleBarMain = findViewById(R.id.title_bar_sub_page);
        TitleBar titleBarPopup = findViewById(R.id.title_bar_popup);
        // Only CLAUSE_TAB7 uses the main title bar, with the bill registration title. Every other
        // tab hides it and shows the popup-style bar instead.
        if(clauseTab != CLAUSE_TAB7) {
            titleBarMain.setVisibility(View.GONE);
            titleBarPopup.setVisibility(View.VISIBLE);
            titleBarPopup.setTitle(getString(R.string.sb_common_show_all2));
        }
        else {
            titleBarMain.setVisibility(View.VISIBLE);
            titleBarPopup.setVisibility(View.GONE);
            titleBarMain.setTitle(getString(R.string.sb_common_title_bill_regist));
        }

        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

        // A failure in initialize or installEvent is only logged, so the page stays as far as it
        // got.
        try {
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        resetPage = false;
        // Runs on every initialize call. After a successful agree or withdraw the terms page is
        // requested and posted again, so it reflects the new state.
        setRegisterWebview();

        notiView = findViewById(R.id.SB_S0033_NOTI);
        titleView = findViewById(R.id.SB_S0033_TITLE);
        agreeButton = findViewById(R.id.SB_S0033_BTN);
        agreeLayout = findViewById(R.id.SB_S1400_FL_AGREE);

        // Tabs 1 to 3 hide the notice and the button. Tabs 4 to 6 show a notice whose text follows
        // termAgreed and leave the button's visibility as it already is. Tab 7 shows a done button
        // that closes the page. Any other value hides the whole agree layout.
        if(clauseTab == CLAUSE_TAB1){
            titleView.setText("[필수] 서비스이용약관");
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
        }
        else if(clauseTab == CLAUSE_TAB2){
            if(FROM_TERM_CHECK_PAGE.equals(fromType)) {
                titleView.setText("[필수] 개인(신용)정보 수집 이용 동의");
            }
            else {
                titleView.setText("[필수] 개인정보 처리방침");
            }
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);

        }
        else if(clauseTab == CLAUSE_TAB3){
            titleView.setText("[필수] 서비스 개인정보 수집이용 동의");
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);

        }
        else if(clauseTab == CLAUSE_TAB4){
            titleView.setText(R.string.sb_clause4_title);
            notiView.setVisibility(View.VISIBLE);
            notiView.setText(R.string.sb_clause4_noti);
            if(termAgreed) {
                notiView.setText(R.string.sb_clause4_noti_done);
            }

            else {
                notiView.setText(R.string.sb_clause4_noti);
            }
        }
        else if(clauseTab == CLAUSE_TAB5){
            titleView.setText(R.string.sb_clause5_title);
            notiView.setVisibility(View.VISIBLE);
            notiView.setText(R.string.sb_clause5_noti);
            if(termAgreed) {
                notiView.setText(R.string.sb_clause5_noti_done);
            }
            else {
                notiView.setText(R.string.sb_clause5_noti);
            }
        }
        else if(clauseTab == CLAUSE_TAB7){
            titleView.setText("[필수] Bill Letter 서비스 이용안내 및 동의");
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
            // Tab 7 gives the done button its own listener that only calls finish(), so it never
            // goes through onClick and its offline check.
            Button buttonDone = findViewById(R.id.SB_S1400_LL_DONE);
            buttonDone.setVisibility(View.VISIBLE);
            buttonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        else if(clauseTab == CLAUSE_TAB6){
            titleView.setText(R.string.sb_clause6_title);
            notiView.setVisibility(View.VISIBLE);
            notiView.setText(R.string.sb_clause6_noti);
            if(termAgreed) {
                notiView.setText(R.string.sb_clause6_noti_done);
            }
            else {
                notiView.setText(R.string.sb_clause6_noti);
            }

        }

        else{
            agreeLayout.setVisibility(View.GONE);
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
        }

        //약관동의여부에 따라 버튼 명 변경
        if(!termAgreed) {
            // Runs for every tab, even where the button is hidden. Not agreed gives the agree
            // label on red, and agreed gives the close label on dark grey.
            agreeButton.setText(R.string.sb_clause_agree);
            agreeButton.setBackgroundColor(Color.parseColor("#E71A45"));

        } else {
            agreeButton.setText(R.string.sb_clause_close);
            agreeButton.setBackgroundColor(Color.parseColor("#333333"));

        }

        // Comes after the tab branches, so for tabs 4 to 6 it overrides the visibility they set.
        if(FROM_TERM_CHECK_PAGE.equals(fromType)) {
            notiView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
        }

        CLOG.debug("<< initialize()");
    }

    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");

        // Only the agree button routes to onClick.
        agreeButton.setOnClickListener(this);

    }


    @Override
    public void onEventFromPopup(String message, int type) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", message);
        CLOG.debug("++ nTag : [%s]", type);

        SB_NetworkManager networkManager = SB_NetworkManager.getInstance(this);
        SB_DataManager dataManager = SB_DataManager.getInstance(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        String dateOuput = SpUtil.INSTANCE.changeDateFormat(dateTime);

        switch (type) {

            case slotOne:
                // Error popups are created with type 1. Pressing their POPUP_BUTTON_0 closes the
                // page.
                if(message.equalsIgnoreCase("POPUP_BUTTON_0")){

                    CLOG.debug("++ 확인버튼");
                    finish();
                }

            case slotTwo:

                // The advertising agreement takes two popups. POPUP_BUTTON_1 here only opens a
                // one-button notice with today's date and type slotEight. The request is sent only
                // when that notice answers POPUP_BUTTON_0.
                if(message.equals("POPUP_BUTTON_1")) {
                    SB_ButtonPopup popup = new SB_ButtonPopup(this, this, slotEight);
                    popup.setTitle(getString(R.string.sb_popup_title59_1));
                    popup.setContentText(dateOuput + getString(R.string.sb_popup_text59_1));
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                    popup.show();
                }
                break;
            case slotThree:
                if(message.equals("POPUP_BUTTON_1")) {
                    SB_ButtonPopup popup = new SB_ButtonPopup(this, this, slotNine);
                    popup.setTitle(getString(R.string.sb_popup_title60_1));
                    popup.setContentText(dateOuput + getString(R.string.sb_popup_text60_1));
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                    popup.show();
                }
                break;

            //위치 정보 서비스약관 동의
            case slotFour:
                if(message.equals("POPUP_BUTTON_1")) {
                    try {
                        // If building the request throws, the error is only printed. No response
                        // then arrives, so termAgreed and the preferences stay as they were.
                        networkManager.requestModifyLocationType(this, dataManager.getMemberDao().cust_code, "Y");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //위치 정보 서비스약관 철회
            case slotFive:
                if(message.equals("POPUP_BUTTON_1")) {
                    try {
                        // Same request as slotFour with "N". onEventFromProtocol uses termAgreed,
                        // not this value, to decide what to store.
                        networkManager.requestModifyLocationType(this, dataManager.getMemberDao().cust_code, "N");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case slotSix:
                if(message.equals("POPUP_BUTTON_1")) {
                    try {
                        networkManager.requestModifyThirdPersonType(this, dataManager.getMemberDao().cust_code, "Y");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case slotSeven:
                if(message.equals("POPUP_BUTTON_1")) {
                    try {
                        networkManager.requestModifyThirdPersonType(this, dataManager.getMemberDao().cust_code, "N");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Reached from the notice opened by slotTwo. The confirm is its first button,
            // POPUP_BUTTON_0, not POPUP_BUTTON_1 as in the two-button popups.
            case slotEight:
                if(message.equals("POPUP_BUTTON_0")) {
                    try {
                        networkManager.requestModifyADType(this, dataManager.getMemberDao().cust_code, "Y", "A");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Withdrawal counterpart of slotEight, reached from the notice opened by slotThree.
            case slotNine:
                if(message.equals("POPUP_BUTTON_0")) {
                    try {
                        networkManager.requestModifyADType(this, dataManager.getMemberDao().cust_code, "N", "A");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Sent from the tab 6 popups, whose type numbers are 10 and 11.
            case slotTen:
                if(message.equals("POPUP_BUTTON_1")) {
                    //위치정보 작업방침 동의
                    try {
                        networkManager.requestModifyLocationWork(this, dataManager.getMemberDao().cust_code, "Y");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case slotEleven:
                if(message.equals("POPUP_BUTTON_1")) {
                    //위치정보 작업방침 철회
                    try {
                        networkManager.requestModifyLocationWork(this, dataManager.getMemberDao().cust_code, "N");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Keeps all navigation inside this WebView and records which terms pages have been opened.
     */
    private final class TermWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]", url);

            // SB_WebviewUtility gets the first chance at each URL, and true means it handled it.
            // The fixed back-button URL closes the page. Anything else is loaded here, and
            // returning true means the system never hands the URL to another app.
            Boolean ret = (Boolean)(new SB_WebviewUtility().excuteMessage(SB_S0033_TermPage.this, url));
            if (ret.booleanValue()) {
                return true;
            } else if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
                finish();
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            CLOG.debug(">> onReceivedError : " + failingUrl);
            CLOG.debug(">> ErrorCode : " + errorCode);
            CLOG.debug(">> Description : " + description);

            // Skipped while the activity is finishing, so no popup is attached to a closing
            // window. The popup cannot be cancelled, and its type 1 makes its confirm button close
            // the page.
            if (!isFinishing()) {
                SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0033_TermPage.this, SB_S0033_TermPage.this, 1);
                popup.setTitle(getString(R.string.sb_will_title));
                popup.setContentText(getString(R.string.sb_popup_text41));
                popup.setButtonText(getString(R.string.sb_common_confirm));
                popup.setCancelable(false);
                popup.show();
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            CLOG.debug(">> onPageStarted : " + url);

            // 약관 진입 프로세스 시작
            if (!isShowLoading()) {
                showLoading();
            }

            SB_DataManager dataManager = SB_DataManager.getInstance(SB_S0033_TermPage.this);
            // Branch order matters. With hiddenFlAgree false, the first three branches catch the
            // location, advertising and third-party pages and do nothing. For example, loading the
            // location page then never reaches setShowClauseTab4. The service terms and
            // organization info pages set their flags either way.
            if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getLocationView.do") && !hiddenFlAgree) {
                // 위치정보 약관: 별도 처리 없음
            }
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getOrganizationAdAuth.do") && !hiddenFlAgree) {
                // 광고관련: 별도 처리 없음
            }
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getThirdPartyInfo.do") && !hiddenFlAgree) {
                // 제3자 정보: 별도 처리 없음
            }
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getOrganizationTerms.do") ) {
                // 확인 사항 추가
                dataManager.setShowClauseTab1(true);
            }
            //개인정보처리방침
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getOrganizationInfo.do") ) {
                // 확인 사항 추가
                dataManager.setShowClauseTab2(true);
            }
            // 위치정보
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getLocationView.do") ) {
                // 확인 사항 추가
                dataManager.setShowClauseTab4(true);
            }
            //광고
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getOrganizationAdAuth.do") ) {
                // 확인 사항 추가
                dataManager.setShowClauseTab3(true);
            }
            //제3자 정보
            else if (url.equalsIgnoreCase("https://m.billservice.example/m" + "/appBill/getThirdPartyInfo.do") ) {
                // 확인 사항 추가
                dataManager.setShowClauseTab5(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 약관 진입 프로세스 완료
            CLOG.debug(">> onPageFinished : " + url);
            // Also ends the indicator shown by onPageStarted when a load finishes with an error.
            if (isShowLoading()) {
                dismissLoading();
            }
        }
    }


    /**
     * Called by TermChromeClient when progress reaches 100. It does nothing while loadingPopup is
     * null.
     */
    private void hideLoadingPopup() {
        CLOG.debug(">> hidePopup()");

        // 로딩팝업 숨기기
        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup.hide();
        }

    }

    private void setRegisterWebview() {
        CLOG.debug(">> setRegisterWebview()");


        //약관 태그 연결
        WebView view = (WebView) findViewById(R.id.SB_S1400_WV_CONTENTS);
        // JavaScript is on because the terms pages are scripts that send app commands through
        // URLs, and shouldOverrideUrlLoading intercepts those.
        WebSettings wSet = view.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setSaveFormData(true);
        // No cache, so each post after an agree or withdraw fetches the page fresh instead of
        // showing the earlier state.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        view.setWebViewClient(new TermWebViewClient());
        view.setWebChromeClient(new TermChromeClient());



        // This permits network I/O on the current thread. The response-code check below runs on a
        // thread of its own.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The body is one space. URLEncoder turns " " into "+", so the POST body sent by postUrl
        // is that single byte.
        String strPostData = " ";
        String strURL = "";

     // One URL per tab. Tab 2 uses another address when opened from the term check page, and any
     // value not listed leaves strURL empty.
     if (clauseTab == CLAUSE_TAB1) {
         strURL = "https://m.billservice.example/m"  + "/appTerms/getTerms.do?redirectPage=SBPP_TERMS_SERVICE_USE";
        } else if (clauseTab == CLAUSE_TAB2) {
         if(FROM_TERM_CHECK_PAGE.equals(fromType)) {
                 strURL = "https://m.billservice.example/jsp/bill/SBPP_BILL_ORGANIZATION_INFO_NEW.jsp";
         }
         else {
             strURL = "https://m.billservice.example/m"  + "/appBill/getOrganizationInfo.do";
         }
     }
     else if (clauseTab == CLAUSE_TAB3) {
         strURL = "https://m.billservice.example/m"  + "/appTerms/getTerms.do?redirectPage=SBPP_TERMS_THIRD_PERSON";
        } else if (clauseTab == CLAUSE_TAB4) {
         strURL = "https://m.billservice.example/m"   + "/appTerms/getTerms.do?redirectPage=SBPP_TERMS_LOCATION_INFO";
        } else if (clauseTab == CLAUSE_TAB5) {
         strURL = "https://m.billservice.example/m"  + "/appTerms/getTerms.do?redirectPage=SBPP_TERMS_AD";
        }
     else if (clauseTab == CLAUSE_TAB6) {
         strURL = "https://m.billservice.example/m"  + "/appTerms/getTerms.do?redirectPage=SBPP_TERMS_LOCATION_WORK";
     }
     else if (clauseTab == CLAUSE_TAB7) {
         strURL = "https://m.billservice.example/m"  + "/appBill/getOrganizationConsentFrame.do";
     }
     else if (clauseTab == CLAUSE_TAB8) {
         strURL = "https://m.billservice.example/m"  + "/appReceipt/getReceiptGuideFrame.do";
     }


     CLOG.debug("++ strPostData:" + " ");
        CLOG.debug("++ strURL     :" + strURL);
        // strURL is reassigned above, so the anonymous Runnable needs this final copy to capture
        // it.
        final String pageURL = strURL;
        new Thread(new Runnable() {
            public void run() {
                try{
                    // This is a pre-flight request, on a thread of its own so that a slow network
                    // does not hold the screen. Only a non-200 status stops the load. Any
                    // exception, such as no connection, is only logged and the post below still runs.
                    URL url = new URL(pageURL);
                    HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                    CLOG.debug("++ huc.getResponseCode()     :" + huc.getResponseCode());

                    // Any status but 200 shows the same non-cancelable type 1 error popup and
                    // returns, so the WebView is never posted and confirming the popup closes the
                    // page.
                    if (huc.getResponseCode() != 200) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The request may finish after the user has left. The check keeps
                                // the popup off a finishing activity.
                                if (isFinishing()) return;
                                SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0033_TermPage.this, SB_S0033_TermPage.this, 1);
                                popup.setTitle(getString(R.string.sb_will_title));
                                popup.setContentText(getString(R.string.sb_popup_text41));
                                popup.setButtonText(getString(R.string.sb_common_confirm));
                                popup.setCancelable(false);
                                popup.show();
                            }
                        });
                        return;
                    }

                }
                catch(Exception e){
                    CLOG.error("++ Exception     :" + e);
                }
                // WebView methods must run on the UI thread, so the post goes back there through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            view.postUrl(pageURL, URLEncoder.encode(strPostData, "utf-8").getBytes());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {



        if (SB_Util.isOffLine(this)) {
            NetworkUtils.showCommonNetworkError(this, null, -1);
            return;
        }

        switch(v.getId()){

            case R.id.SB_S0033_BTN:
                // Popup types by tab: tab 4 gives 4 to agree and 5 to withdraw, tab 5 gives 2 and
                // 3, tab 6 gives 10 and 11. Other tabs do nothing.
                if(clauseTab == CLAUSE_TAB4) {


                    if(!termAgreed) {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 4);
                        popup.setTitle(getString(R.string.sb_s1400_popup_title61));
                        popup.setContentText(getString(R.string.sb_s1400_popup_text61));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    } else {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 5);
                        popup.setTitle(getString(R.string.sb_s1400_popup_title62));
                        popup.setContentText(getString(R.string.sb_s1400_popup_text62));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    }
                }
                else if(clauseTab == CLAUSE_TAB5) {
                    if(!termAgreed) {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 2);
                        popup.setTitle(getString(R.string.sb_popup_title59));
                        popup.setContentText(getString(R.string.sb_popup_text59));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    } else {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 3);
                        popup.setTitle(getString(R.string.sb_popup_title60));
                        popup.setContentText(getString(R.string.sb_popup_text60));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    }
                }
                else if(clauseTab == CLAUSE_TAB6) {
                    if(!termAgreed) {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 10);
                        popup.setTitle(getString(R.string.sb_s1400_popup_title65));
                        popup.setContentText(getString(R.string.sb_s1400_popup_text65));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    } else {
                        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 11);
                        popup.setTitle(getString(R.string.sb_s1400_popup_title66));
                        popup.setContentText(getString(R.string.sb_s1400_popup_text66));
                        popup.setButtonText(getString(R.string.sb_common_confirm_do), getString(R.string.sb_common_cancel_do));
                        popup.show();
                    }
                }

                break;

        }

    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");

        // A null response shows the common network error with this page as listener and type 0,
        // which onEventFromPopup's switch ignores.
        if (response == null) {
            NetworkUtils.showCommonNetworkError(this, this, 0);
            return;
        }
        if (response.result_code != null) {
            CLOG.debug("++ response.result_code=" + response.result_code);
        }


        try {
            if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {

                // The throw jumps to the shared catch below, and its message carries result_msg
                // and the code for the log.
                throw new Exception(response.result_msg + " (" + response.result_code + ")");
            }

            CLOG.debug("++ m_nClauseNum =" + clauseTab);
            if(!termAgreed) {
                // termAgreed is not flipped yet, so false here means an agreement has just
                // succeeded.
                Toast.makeText(this, "약관동의 처리완료 되었습니다.", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this, "약관철회 처리완료 되었습니다.", Toast.LENGTH_LONG).show();
            }
            //위치정보 약관
            if(clauseTab == CLAUSE_TAB4) {

                if(!termAgreed) {
                    // 위치정보 수신 여부 Y로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "Y");
                    // Tab 4 writes two keys with the same value.
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_SEVER", "Y");
                }

                else {
                    // 위치정보 수신 여부 N로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_SEVER", "N");
                }
            }

            //광고수신동의
            else if(clauseTab == CLAUSE_TAB5) {
                if(!termAgreed) {
                    // 광고 수신여부 Y로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "Y");
                }
                else {
                    // 광고 수신여부 N로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "N");
                }
            }
            else if (clauseTab == CLAUSE_TAB6) {
                if(!termAgreed) {
                    // 위치정보 작업방침 Y로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_WORK", "Y");

                }
                else {
                    // 위치정보 작업방침 N로 변경
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_LOCATION_WORK", "N");

                }
            }

            // The flip comes after the preferences are written. initialize() then redraws the
            // labels and the button and posts the WebView again through setRegisterWebview.
            termAgreed = !termAgreed;
            // 페이지 리로드
            initialize();

        } catch (Exception e) {
            CLOG.error(e);
            // Skipped while finishing, so no error popup goes to a closing page. The exception
            // only reaches the log.
            if (!isFinishing()) {
                showNetworkError(e);
            }
        }
    }


    // 예외처리
    private void showNetworkError(Exception e) {
        // The exception's details are not shown. Every failure gets the same common error with
        // type -1.
        NetworkUtils.showCommonNetworkError(this, this, -1);
    }

    /**
     * 권한 요청 결과 로그
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs. No grant result is acted on here.
        CLOG.debug(">> onRequestPermissionsResult");
        CLOG.debug(">> requestCode" + requestCode);
    }

    /**
     * Ends the loading popup on full progress and answers JavaScript alerts without a dialog.
     */
    private class TermChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only exactly 100 counts, so the popup stays up through every partial progress step.
            if (newProgress == 100) {
                hideLoadingPopup();
            }
        }

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
            CLOG.debug("++ message : [%s]", message);

            // Confirming right away and returning true keeps the system alert dialog from opening
            // and lets the page script go on. The message only reaches the log.
            result.confirm();
            return true;
        }
    }
}
