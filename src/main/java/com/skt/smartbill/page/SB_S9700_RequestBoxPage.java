/*
 * Hosts a request-box web page in a WebView and connects it to outside payment and store apps.
 * setRegisterWebview posts the customer code, and a request id when the intent has one, to either
 * the list page or an apply view. shouldOverrideUrlLoading then routes each navigation to the page
 * itself, an app event, a store page or an external app. Three JavaScript bridges start those apps
 * on the main thread. Their results return through onActivityResult/onResume or onRestart and
 * reach the page as javascript: calls whose arguments are escaped by toJsStringContent. Page
 * alerts and confirms become SB_ButtonPopup dialogs. reFlag, finishFlag and isCertError decide how
 * back presses and popup buttons reload the first page.
 */
package com.skt.smartbill.page;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dratelix.util.PackageState;

// ====================================================================================
// 요청함
// ====================================================================================
public class SB_S9700_RequestBoxPage extends Page implements SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener 
{
    private SB_ButtonPopup alertPopup;
    private WebView pWebview;
    public static final int ACTIVITY_RESULT_CODE = 1001;
    public static final String ACTIVITY_RESULT = "ActivityResult";

    /* ISP 결과로 받은 URI */
    public static Uri m_uriResult;

    /**
     * One-shot flag: getConfirm returns it as the text "true" or "false" and resets it to false,
     * so each value is reported once.
     */
    public static boolean b_type = false;

    private SB_SharedPrefManager settingsManager = null;

    private SB_DataManager userSession = null;

    /* Popup Item */
    private final int DIALOG_INFO = 1;
    /**
     * Also the tag of the alert and confirm popups; when such a popup is routed to the page
     * listener, its POPUP_BUTTON_0 finishes the page.
     */
    private final int DIALOG_ERROR = 0;

    /**
     * Tag of the install prompt; only its POPUP_BUTTON_1 opens a store page.
     */
    private final int DIALOG_PAYPIN_INSTALL = 2000;

    FrameLayout m_rootlayoutOfTitleBar = null;
    SB_TitleBarLayout titleBarLayout = null;
    TextView m_TV_Title=null;

    Context m_Context = null;
    private SB_LoadingPopup loadingPopup = null;
    
    /**
     * Path of the first page posted, either the apply view or the list; onProgressChanged clears
     * history on it and the cert-error retry and back handling post it again.
     */
    private String m_firstPageUrl = null;
    /**
     * Form body of the first post; onBackPressed may replace it with a body that carries only
     * CUST_CODE.
     */
    private String m_postData = null;
    /**
     * Set when an alert reports a member-info or real-name check failure; the next POPUP_BUTTON_0
     * in the chrome client then posts the first page again and clears it.
     */
    private boolean isCertError = false;
    /**
     * Network-notice popup for outside links; null means none is pending, and
     * shouldOverrideUrlLoading treats a non-null value as a request to drop it.
     */
    private SB_ButtonPopup popup3;
    
    /**
     * Sent unchanged as the last two arguments of the page's hanaSK call in onRestart; both stay
     * empty unless set from outside.
     */
    public String CARD_CD = "";
    public String QUOTA = "";

    /**
     * Progress of the external-app payment: launchMISP sets PROGRESS_STAT_IN, onRestart runs
     * checkFrom only in that state, checkFrom sets PROGRESS_DONE, and a res_cd of 999 sets 9 so
     * checkFrom is skipped.
     */
    public int m_nStat = PROGRESS_STAT_NOT_START;

    public static final int PROGRESS_STAT_NOT_START = 1;
    public static final int PROGRESS_STAT_IN = 2;
    public static final int PROGRESS_DONE = 3;

    /**
     * Created with the activity's looper, so posted bridge work runs on the UI thread where
     * WebView and activity calls belong.
     */
    private final Handler handler = new Handler();

    /**
     * Set when the account-transfer app is started; onResume consumes it once to send bankpay_code
     * and bankpay_value to the page.
     */
    private boolean bankpay_auth_flag = false;

    /**
     * Filled by onActivityResult; they stay at their previous values, initially empty, when the
     * result carries no data.
     */
    private String bankpay_code = "";
    private String bankpay_value = "";
    
    /**
     * True when the page opened an apply view by request id; back on the list page then finishes
     * instead of reloading.
     */
    private boolean finishFlag = false;
    /**
     * Set by the "requestbox" alert; it makes onBackPressed post the list and makes the next full
     * load skip the history clear and the loading-popup hide once.
     */
    private boolean reFlag = false;
    
    public SB_S9700_RequestBoxPage() {

    }

    /**
     * Bridge registered as "KCPPayApp"; each call posts its work to handler because bridge methods
     * are called from the WebView's JavaScript thread.
     */
    private class KCPPayBridge {

        /**
         * If the app is missing, opens its store page. Otherwise starts its main activity by
         * explicit component with requestInfo as an extra and request code 1, and sets
         * bankpay_auth_flag so onResume forwards the returned code and value.
         */
        public void launchAcnt(final String requestInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CLOG.debug("[ISP] KCPPayBridge=[" + requestInfo + "]");

                    PackageState packageState = new PackageState(SB_S9700_RequestBoxPage.this);

                    if ( !packageState.getPackageDownloadInstallState("com.kftc.bankpay.android") ){
                        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=com.kftc.bankpay.android"));
                        startActivity(intent);
                    }else {
                        final String packageName = "com.kftc.bankpay.android";
                        final String appActivityName = "com.kftc.bankpay.android.activity.MainActivity";

                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setComponent(new ComponentName(packageName, appActivityName));
                        i.putExtra("requestInfo", requestInfo);
                        startActivityForResult(i, 1);

                        bankpay_auth_flag = true;
                    }

                }
            });
        }

        /**
         * arg is either the word "Install" or a URI to open. If it is a URI but the package is not
         * installed, arg is replaced by the store page. m_nStat is set to PROGRESS_STAT_IN before
         * launching, so onRestart will check the result.
         */
        public void launchMISP(final String arg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CLOG.debug("[ISP] KCPPayBridge arg=" + arg);

                    PackageState packageState = new PackageState(SB_S9700_RequestBoxPage.this);
                    String marketaddr = arg;
                    if ( (!(marketaddr.equals("Install"))) && !packageState.getPackageDownloadInstallState("kvp.jjy.MispAndroid") ){
                        marketaddr = "Install";
                    }
                    if (marketaddr.equals("Install")){
                        marketaddr = "market://details?id=kvp.jjy.MispAndroid320";
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(marketaddr));
                    m_nStat = PROGRESS_STAT_IN;
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Bridge registered as "KCPPayPinInfo"; it checks the app's install state before opening the
     * page's URL.
     */
    private class KCPPayPinInfoBridge {

        /**
         * Non-cancelable prompt tagged DIALOG_PAYPIN_INSTALL with this page as listener, so the
         * choice is handled in the outer onEventFromPopup.
         */
        private void paypinConfim(){
            final SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, SB_S9700_RequestBoxPage.this, DIALOG_PAYPIN_INSTALL);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText("PayPin 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.");
            popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
            popup.setCancelable(false);
            popup.show();
        }

        /**
         * Runs on the UI thread through handler. A missing app gets the install prompt; otherwise
         * the URL goes to url_scheme_intent and its boolean result is ignored.
         */
        public void getPaypinInfo(final String url) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    CLOG.debug("[ISP] KCPPayPinInfoBridge=[getPaypinInfo]");
                    PackageState packageState = new PackageState(SB_S9700_RequestBoxPage.this);

                    if ( !packageState.getPackageAllInstallState("com.skp.android.paypin") ){

                        paypinConfim();

                    }else {
                        url_scheme_intent(url);
                    }
                }
            });
        }

    }

    /**
     * Bridge registered as "KCPPayPinRet" so the page can read b_type once.
     */
    private class KCPPayPinReturn {

        public String getConfirm() {
            CLOG.debug("[ISP] KCPPayPinReturn=[getConfirm] /b_type=" + b_type);

            String sRet = b_type ? "true" : "false";
            b_type = false;
            return sRet;
        }

    }

    /**
     * Sets up the WebView, registers the bridges and clients, and posts the first page. It needs
     * userSession set and the layout inflated, which initialize and onLoadWindow do first.
     */
    private void setRegisterWebview() {
        CLOG.debug(">> setRegisterWebview()");

        /* Register Web View */
        pWebview = (WebView) this.findViewById(R.id.SB_S9700_WV_REGISTER);
        WebSettings webSettings = pWebview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        WebSettings set = pWebview.getSettings();
        set.setSaveFormData(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        // javascript로 window.open 명령어 사용 가능.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The second argument of each call is the name the page's JavaScript uses for that bridge
        // object.
        pWebview.addJavascriptInterface(new KCPPayBridge(), "KCPPayApp");
        pWebview.addJavascriptInterface(new KCPPayPinInfoBridge(), "KCPPayPinInfo");
        pWebview.addJavascriptInterface(new KCPPayPinReturn(), "KCPPayPinRet");

        // Addscrollbar
        pWebview.setScrollBarStyle(4);

        pWebview.setWebViewClient(new SB_WebViewClient());
        pWebview.setWebChromeClient(new SB_WebChromeClient(this));


        // Customer code of the stored member; it is sent on every request this page posts.
        String cust_code 		= userSession.getMemberDao().cust_code;
        
        Intent intent = getIntent();
        String requestId = intent.getStringExtra("BUNDLE_KEY_REQUEST_ID");
        CLOG.debug("++ requestId="+requestId);
        String applyDepType = intent.getStringExtra("BUNDLE_KEY_APPLY_DEP_TYPE");
        CLOG.debug("++ applyDepType="+applyDepType);
        
        Map<String, String> mapHeader = new HashMap<String, String>();        

        // A non-empty request id selects the apply view with CUST_CODE, REQUEST_ID, os_type A and,
        // only for type "M", APPLY_DEP_TYPE; otherwise the list page is posted with CUST_CODE
        // alone.
        if(requestId != null && !requestId.equals("")) {
        	m_firstPageUrl = "/appRequestBox/getApplyView.do";
        	mapHeader.put("CUST_CODE", cust_code);
        	mapHeader.put("REQUEST_ID", requestId);
        	mapHeader.put("os_type", "A");
        	if(applyDepType != null && applyDepType.equals("M")) {
        		mapHeader.put("APPLY_DEP_TYPE", "M");
        	}
        	// Back from the list then finishes the page instead of reposting, because the apply
        	// view was the entry point.
        	finishFlag = true;
        } else {
	        m_firstPageUrl = "/appRequestBox/selectRequestBoxList.do";
	        mapHeader.put("CUST_CODE", cust_code);
        }

        // Server root chosen by ServerConfig; the same choice is repeated wherever the page is
        // posted again.
        String hostname		= ServerConfig.isRealServer_V4() ? "https://m.billing.example/m" : "http://203.0.113.10/m";
        String strURL 			= hostname+m_firstPageUrl;

        // Web서버 통신을 위해 파라미터를 설정
        try {
            // Turns the header map into the form body that postUrl sends below and that later
            // reloads reuse.
            m_postData = SB_Util.addParameters(mapHeader);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CLOG.debug("++ strPostData:" + m_postData);
        CLOG.debug("++ strURL     :" + strURL);

        pWebview.postUrl(strURL, m_postData.getBytes());
    }

    /**
     * Creates the non-cancelable loading popup lazily and reuses it; onStop and onDestroy null it,
     * so the next call builds a new one.
     */
    private void showPopup() {
        CLOG.debug(">> showPopup()");

        if (loadingPopup == null) {
            loadingPopup = new SB_LoadingPopup(this, null, -1);
            loadingPopup.setCancelable(false);
        }

        loadingPopup.show();
    }

    /**
     * Safe to call with no popup, since the null check makes it a no-op; onProgressChanged calls
     * it at 100 percent.
     */
    private void hidePopup() {
        CLOG.debug(">> hidePopup()");

        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup.hide();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW and reports whether an activity took it. False means no app
     * handles it, which lets the install handler fall back to a second store URI.
     */
    private boolean url_scheme_intent( final String url ){
        CLOG.debug("[ISP] called__test - url=[" + url + "]");


        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try{
            startActivity(intent);
            return true;
        } catch(ActivityNotFoundException e){

        }


        return false;
    }

    /**
     * Decides which navigations stay in the WebView, updates member grade from URLs, and shows an
     * error popup for failed loads.
     */
    private final class SB_WebViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            CLOG.debug(">> onFormResubmission");
           
            dontResend.sendToTarget();
            view.goBack();
        }

        /**
         * Returns true when the URL was handled here. The checks run in order: SB_WebviewUtility
         * messages first, then app events, blank pages, store and account schemes, http(s),
         * intent: and finally any other scheme.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView wvTarget, String strURL) {
            CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]", strURL);

            boolean bReturn = false;


            // URL에 따라 특정 동작을 하여야 하는 경우..
            SB_WebviewUtility urlMessage = new SB_WebviewUtility();
            Boolean bResult = urlMessage.excuteMessage(m_Context, strURL);

            // Once SB_WebviewUtility handles the URL, the grade update and every other branch are
            // skipped.
            if (bResult) {
                bReturn = true;
            } else {
                // A URL carrying grade=c marks the stored member as certified; onPageFinished
                // applies the same rule to loaded pages.
                if (strURL.contains("grade=c")) {
                    SB_Data.MemberDao memberDao = userSession.getMemberDao();
                    memberDao.grade = UserCodeEnum.MemberOfCertified.getCode();
                    userSession.setMemberDao(memberDao);
                }

                if (strURL.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
                    finish();
                    bReturn = true;
                }
                else if(strURL.toLowerCase().contains("sendEventToApp:onClickedOutPage".toLowerCase())){
                    try {
                        // The target follows "onClickedOutPage=", so str[1] is the address to
                        // open; for ...onClickedOutPage=X it is X.
                        String[] str = strURL.split("onClickedOutPage=");
                        if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context)){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str[1]));
                            startActivity(intent);
                        }else{
                            CLOG.debug(">> ++ popup3 : [%s]", popup3);
                            // A pending notice popup is only dropped here and no page is opened,
                            // so the request that follows shows the notice again if it has not
                            // been shown.
                            if(popup3 != null){
                                popup3 = null;
                            }
                            else{
                                final String TEMP_FINAL = str[1];
                                // POPUP_BUTTON_1 opens the saved address; every button then
                                // cancels and clears popup3.
                                popup3 = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() {
                                    @Override
                                    public void onEventFromPopup(String message, int nTag) {

                                        if(message.equalsIgnoreCase("POPUP_BUTTON_1")) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TEMP_FINAL));
                                                startActivity(intent);
                                            } catch ( Exception e ){
                                                if ( popup3 != null ){
                                                    popup3.cancel();
                                                    popup3 = null;
                                                }
                                            }
                                        }

                                        if ( popup3 != null ){
                                            popup3.cancel();
                                            popup3 = null;
                                        }
                                    }
                                }, 0);

                                popup3.setTitle(m_Context.getString(R.string.sb_popup_title43));
                                popup3.setContentText(m_Context.getString(R.string.sb_popup_text43));
                                popup3.setButtonText(m_Context.getString(R.string.sb_common_confirm), m_Context.getString(R.string.sb_common_cancel));
                                popup3.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (popup3 != null) {
                                            popup3.cancel();
                                            popup3.dismiss();
                                            popup3 = null;
                                        }
                                    }
                                });

                                CLOG.debug(">> ++ popup3 : [%s]", isFinishing());
                                CLOG.debug(">> getClass():[%s]", getClass().toString());

                                // The LTE popup flag in SB_DataManager limits the notice to the
                                // first time; later requests clear the popup and open the address
                                // directly.
                                if(SB_DataManager.getInstance(m_Context).getLtePopup() == false) {
                                    // A finishing activity does not show the dialog and does not
                                    // set the flag, so the next request can show the notice.
                                    if (!isFinishing()) {
                                        SB_DataManager.getInstance(m_Context).setLtePopup(true);
                                        popup3.show();
                                    } else {
                                        CLOG.debug(">> getClass():[%s]", getClass().toString());
                                        if (popup3 != null) {
                                            popup3.cancel();
                                            popup3 = null;
                                        }

                                    }
                                } else{
                                    if(popup3 != null){
                                        popup3.cancel();
                                        popup3 = null;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str[1]));
                                    startActivity(intent);
                                }
                            }
                        }
                    }catch (Exception e){
                        CLOG.error(e);
                    }

                    // App events are always reported as handled so the WebView never tries to load
                    // them.
                    bReturn = true;
                }
                else if (strURL == null || strURL.equals("about:blank")) {
                    bReturn = true;
                } else if (strURL != null && (strURL.contains("market://") || strURL.contains("kftc-bankpay://"))) {

                    Intent intent = null;

                    try{
                        // These URLs are parsed as intent URIs. Component and selector are cleared
                        // and the browsable category is added, so only a browsable activity
                        // matched by the intent can take them.
                        intent = Intent.parseUri(strURL, Intent.URI_INTENT_SCHEME);
                    }catch ( URISyntaxException e ){
                        e.printStackTrace();
                    }

                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    try {
                        // Request code -1 means no result is expected; on false or
                        // ActivityNotFoundException the WebView handles the URL itself.
                        if (startActivityIfNeeded(intent, -1)) {
                            bReturn = true;
                        }
                    } catch (ActivityNotFoundException e) {
                    	bReturn = false;
                    }
                } else {
                    // URL이 10자보다 짧은 경우에도 앞부분만 검사
                    String urlPrefix = strURL.substring(0, Math.min(10, strURL.length()));
                    int isHttp = urlPrefix.indexOf("http://");
                    int isHttps = urlPrefix.indexOf("https://");

                    if ( (isHttp > -1) || (isHttps > -1) ){
                        // Store and download links and .apk files go to the system; other http(s)
                        // URLs are loaded here, and bReturn stays false.
                        if (strURL.contains("http://market.android.com") || strURL.contains("http://m.ahnlab.com/kr/site/download") || strURL.endsWith(".apk") || strURL.startsWith("paypin://")) {
                            bReturn = url_scheme_intent(strURL);
                        }else{
                            wvTarget.loadUrl(strURL);
                        }
                    }
                    else if (strURL != null && strURL.startsWith("intent:")) {
                        Intent intent = null;

                        try{
                            intent = Intent.parseUri(strURL, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        }catch ( URISyntaxException e ){
                            e.printStackTrace();
                            return false;
                        }
                        // When no activity resolves the intent but it names a package, the store
                        // search for that package opens instead and the URL counts as handled.
                        if ( getPackageManager().resolveActivity(intent, 0) == null ){
                            String packagename = intent.getPackage();

                            CLOG.debug("PakageName = " + packagename);

                            if ( packagename != null ){
                                Intent infoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:" + packagename ));
                                infoIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                startActivity( infoIntent );
                                return true;
                            }
                        }

                        try{
                            CLOG.debug("Application exist");
                            startActivity(intent);
                            bReturn = true;
                        } catch( Exception e ){
                            CLOG.debug("Application not exist");
                            bReturn = false;
                        }
                    } else {
                        /* URL 처리 */
                        bReturn = url_scheme_intent(strURL);
                    }
                }
            }

            return bReturn;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CLOG.debug(">> SB_WebViewClient::onPageFinished()");
            CLOG.debug(">> ++ url : [%s]", url);

            // Repeats the grade=c check for loads that did not pass through
            // shouldOverrideUrlLoading, such as the first postUrl.
            if (url.contains("grade=c")) {
                SB_Data.MemberDao memberDao = userSession.getMemberDao();
                memberDao.grade = UserCodeEnum.MemberOfCertified.getCode();
                userSession.setMemberDao(memberDao);
            }
            
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            CLOG.debug(">> onReceivedError : " + failingUrl);
            CLOG.debug(">> ErrorCode : " + errorCode);
            CLOG.debug(">> Description : " + description);

            // Failures on these app-check and card-app schemes are ignored, because those pages
            // are meant to be caught by an outside app. Any other failure shows a non-cancelable
            // DIALOG_ERROR popup whose confirm finishes the page.
            if (!failingUrl.startsWith("vguardcheck://") &&
                    !failingUrl.startsWith("ahnlabv3mobileplus:") &&
                    !failingUrl.startsWith("droidxantivirus:") &&
                    !failingUrl.startsWith("hdcardappcardansimclick://") &&
                    !failingUrl.startsWith("lottesmartpay://") &&
                    !failingUrl.startsWith("shinhan-sr-ansimclick://") &&
                    !failingUrl.startsWith("hanaansim://") &&
                    !failingUrl.startsWith("mpocketansimclick://") &&
                    !failingUrl.startsWith("mpocket.online.ansimclick://")  &&
                    !failingUrl.startsWith("vguardstart://") &&
                    !failingUrl.startsWith("smartvaccinecheck://") &&
                    !failingUrl.startsWith("smartvaccinestart://") &&
                    !failingUrl.startsWith("smartvaccineexit://") &&
                    !failingUrl.startsWith("droidxantivirusweb:") ) {

                final SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, SB_S9700_RequestBoxPage.this, DIALOG_ERROR);
                popup.setTitle(getString(R.string.sb_will_title));
                popup.setContentText(getString(R.string.sb_popup_text41));
                popup.setButtonText(getString(R.string.sb_common_confirm));
                popup.setCancelable(false);
                popup.show();


                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
    
    /**
     * Turns page alerts and confirms into popups and acts on their buttons; onProgressChanged
     * clears history after the first page loads.
     */
    private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
    	/**
    	 * Result of the latest confirm; button 1 confirms it and button 2 cancels it.
    	 */
    	private JsResult m_result;
    	private Context m_context;
    	private boolean deleteHistory = false;
    	SB_WebChromeClient(Context context) {
    		m_context = context;
     	}

		@Override
		public void onEventFromPopup(String message, int nTag) {			
			CLOG.debug(">> onEventFromPopup()");
			
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", nTag);
			
			if (alertPopup != null) {
	            alertPopup.cancel();
	            alertPopup = null;
	        }
			
	        		if (message.equals("POPUP_BUTTON_0")) {

						WebView pWebview = (WebView)findViewById(R.id.SB_S9700_WV_REGISTER);
	        			// After a check-failure alert, its confirm posts the first page again with
	        			// the saved form data and shows the loading popup until the load
	        			// completes.
	        			if (m_firstPageUrl != null && isCertError == true) {
	        		        CLOG.debug("++ strPostData:" + m_postData);
	        		        CLOG.debug("++ Reload page");
	        				showPopup();
	        				
	        		        String hostname		= ServerConfig.isRealServer_V4() ? "https://m.billing.example/m" : "http://203.0.113.10/m";
	        		        String strURL 			= hostname+m_firstPageUrl;
	        		       
	        		        deleteHistory = true;
							pWebview.postUrl(strURL, m_postData.getBytes());
	        				isCertError = false;			

	        			}
	        		} else if (message.equals("POPUP_BUTTON_1")) {
	        			CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
	        			m_result.confirm();
	        			deleteHistory = true;
	        		} else if ( message.equals("POPUP_BUTTON_2")) {
	        			CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
	        			m_result.cancel();
	        		}
		}
		
    	/* pop up 처리 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// The "requestbox" alert is not shown: onBackPressed, with reFlag set, posts the
			// request box list.
			if (message != null && message.equals("requestbox")) {
				reFlag = true;
				onBackPressed();
				result.confirm();
			} else {

				// Either check-failure text falls through to the normal alert below and sets
				// isCertError, so confirming it reloads the first page.
				if(message.contains("입력하신 정보가 회원 정보와 일치하지 않습니다")) {
					isCertError = true;
				} else if(message.contains("실명인증에 실패하였습니다.")) {
					isCertError = true;
				} else if(message.contains("지방자치단체")) {
                    // For this message each '#' becomes a bullet separator, and the text is shown
                    // in a web-view popup titled as the list of bills that can be applied for.
                    String tempmsg = message.replaceAll("#", " • ");
                    final SB_ButtonPopup popup = new SB_ButtonPopup( m_context, this, DIALOG_INFO );
					popup.setTitle("신청 가능 청구서");
					popup.setContentTextWebView(tempmsg);
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.setCancelable(true);

					// Shown only while this page tops some task, but the alert is confirmed either
					// way so the page's script goes on.
					if(isMyActivity()){
						popup.show();
					}
					result.confirm();

					return true;
				}

	        	// Only one alert popup exists at a time; alerts that arrive while it is open are
	        	// confirmed and dropped.
	        	if (alertPopup != null) {
	        		result.confirm();
	        	}
	        	else {

	        		alertPopup = new SB_ButtonPopup( m_context, this, DIALOG_ERROR );
	        		alertPopup.setTitle(getString(R.string.sb_will_title));
	        		alertPopup.setContentText(message);
	        		alertPopup.setButtonText(getString(R.string.sb_common_confirm));
	        		alertPopup.setCancelable(false);
	        		alertPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        			public void onCancel(DialogInterface dialog) {
	        				if (alertPopup != null) {
	        					alertPopup.cancel();
	        					alertPopup = null;
	        				}
	        			}
	        		});
	        		// The result is confirmed even when the popup is not shown, so the page's
	        		// script is not left waiting.
	        		if(!isFinishing()) {
	        			alertPopup.show();
	        		}
	        		result.confirm();
	        	}
			}


        	return true;
		}

    	/* Confirm 버튼 처리 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			
			// Kept so onEventFromPopup can answer the confirm after the user picks a button;
			// returning true tells WebView the dialog is handled here.
			this.m_result = result;
			
			final SB_ButtonPopup popup = new SB_ButtonPopup( m_context, this, DIALOG_ERROR );
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(message);
			popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			if(!isFinishing()) {
				popup.show();
			}
			
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());
			
			// At 100 percent the first page has its history cleared, so back from it finishes the
			// page. The loading popup is hidden, except on the load that follows a "requestbox"
			// alert, where reFlag is only reset.
			if (newProgress == 100) {
				if (reFlag) {
					reFlag = false;
				} else {
					// 페이지 처리가 완료된 이후에 처리
					if (m_firstPageUrl != null && (view.getUrl() != null && view.getUrl().contains(m_firstPageUrl))) {
						// History 정보를 삭제
						view.clearHistory();
						deleteHistory = false;
						CLOG.debug("++ view.clearHistory()");
					}
					
					hidePopup();
				}
			}
		}
    }

    /**
     * [Page 생성시 호출]
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        setContentView(R.layout.page_sb_s9700_request_box);
        SB_Util.setGlobalFont(this,(ViewGroup) this.findViewById(android.R.id.content));
        // m_Context is set before initialize, because the title bar and popups built there use it;
        // any failure is logged and the loading popup is hidden.
        try {
            m_Context = this;

            // Set Internal Variable
            this.initialize();

            // Set Event Listener
            this.installEvent();

            /**
             * [메뉴 초기화]
             */
            setBottomMenu(this);

        } catch (Exception e) {
            CLOG.error(e);
            hidePopup();
        }
    }

    /**
     * [Page 초기화]
     */
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        // Static results from an earlier instance are cleared before the page loads.
        b_type = false;
        m_uriResult = null;

        settingsManager = SB_SharedPrefManager.getInstance(this);
        userSession = SB_DataManager.getInstance(this);
        
        resetPage = false;

        // 타이틀바 설정(TitleBar의 event 처리는 this.onEventFromTitleView를 통해서 호출됨.)
        m_rootlayoutOfTitleBar = (FrameLayout) findViewById(R.id.SB_S9700_FL_TOP);
        // Built with this page as listener, so title events arrive at onEventFromTitleView.
        titleBarLayout = new SB_TitleBarLayout(m_Context, 0, this);
        // The loading popup is shown before the first post and hidden by onProgressChanged when
        // the load completes.
        showPopup();

        /* WebView 설정 */
        setRegisterWebview();
    }

    /**
     * [Page의 Event 설정]
     */
    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
    }

    /**
     * [Titlebar 이벤트 처리]
     */
    @Override
    public void onEventFromTitleView(int event) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", event);

        // Event 0 acts as back: it steps back in the WebView, or finishes when there is no
        // history.
        if (event == 0) {
            WebView webView = (WebView) this.findViewById(R.id.SB_S9700_WV_REGISTER);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        CLOG.debug(">> onBackPressed");
        
        WebView webView = (WebView) this.findViewById(R.id.SB_S9700_WV_REGISTER);
        
        CLOG.debug(">> reFlag:" + reFlag);
        if (reFlag) {
			String hostname =
					ServerConfig.isRealServer_V4() ? "https://m.billing.example/m" : "http://203.0.113.10/m";
			// The page's "requestbox" alert shows the request box list, also over an apply view opened by its
			// id; the first page's own post data is kept for its reload.
			String strURL = hostname + "/appRequestBox/selectRequestBoxList.do";

			Map<String, String> mapHeader = new HashMap<String, String>();

			Context context = m_Context;
			SB_DataManager userSession = SB_DataManager.getInstance(context);
			String cust_code = userSession.getMemberDao().cust_code;

			mapHeader.put("CUST_CODE", cust_code);
        	
			// Web서버 통신을 위해 파라미터를 설정
			String postData = "";
			try {
				postData = SB_Util.addParameters(mapHeader);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			CLOG.debug("++ strPostData:" + postData);
			CLOG.debug("++ strURL     :" + strURL);

			webView.postUrl(strURL, postData.getBytes());
		} else if (!webView.canGoBack()) {
        	CLOG.debug("pWebview.canGoBack( ) false");
            finish();
        } else {
        	CLOG.debug("pWebview.canGoBack( ) true URL =" + webView.getUrl());
        	
        	if (webView.getUrl().contains("m/appRequestBox/selectRequestBoxList.do")) {
        		if(finishFlag) {
        			finish();
        		} else {
        		
		        	String hostname =
		    				ServerConfig.isRealServer_V4() ? "https://m.billing.example/m" : "http://203.0.113.10/m";
		    		// finishFlag is false here, so m_firstPageUrl is the list path and the list is
		    		// reloaded with a fresh body carrying only CUST_CODE.
		    		String strURL = hostname + m_firstPageUrl;
		
		    		Map<String, String> mapHeader = new HashMap<String, String>();
		
		    		Context context = this;
		    		SB_DataManager userSession = SB_DataManager.getInstance(context);
		    		String cust_code = userSession.getMemberDao().cust_code;
		
		    		mapHeader.put("CUST_CODE", cust_code);
		    		
		    		// Web서버 통신을 위해 파라미터를 설정
		            try {
		                m_postData = SB_Util.addParameters(mapHeader);
		            } catch (UnsupportedEncodingException e) {
		                e.printStackTrace();
		            }
		    		webView.postUrl(strURL, m_postData.getBytes());
        		}
        	} else {
        		webView.goBack();
        	}
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        CLOG.debug("[ISP] called__onResume + INPROGRESS=[" + m_nStat + "]");
        CLOG.debug("[ISP] called__onResume + m_uriResult=[" + m_uriResult + "]");

        if(m_uriResult != null) {

            /* HANA SK용 작업 */
            String realPan 	= (m_uriResult.getQueryParameter("realPan") == null) ? "" : m_uriResult.getQueryParameter("realPan");
            String cavv 	= (m_uriResult.getQueryParameter("cavv") 	== null) ? "" : m_uriResult.getQueryParameter("cavv");
            String xid 		= (m_uriResult.getQueryParameter("xid") 		== null) ? "" : m_uriResult.getQueryParameter("xid");
            String eci 		= (m_uriResult.getQueryParameter("eci") 		== null) ? "" : m_uriResult.getQueryParameter("eci");

            // The hanaSK call is made only when all four query values are present; each argument
            // passes through toJsStringContent before it goes into the javascript: URL.
            if(
                    !(m_uriResult.getQueryParameter("realPan") == null) 	&&
                            !(m_uriResult.getQueryParameter("cavv") == null) 	&&
                            !(m_uriResult.getQueryParameter("xid") == null) 		&&
                            !(m_uriResult.getQueryParameter("eci") == null)
                    ) {

                CLOG.debug("[ISP] HANA SK Result = " + "javascript:hanaSK('" + realPan + "', '" + cavv + "', '" + xid + "', '" + eci + "', '" + CARD_CD + "', '" + QUOTA + "');");
                pWebview.loadUrl("javascript:hanaSK('" + toJsStringContent(realPan) + "', '" + toJsStringContent(cavv) + "', '" + toJsStringContent(xid) + "', '" + toJsStringContent(eci) + "', '" + toJsStringContent(CARD_CD) + "', '" + toJsStringContent(QUOTA) + "');");
            }

            String queryParam_RESCD = (m_uriResult.getQueryParameter("res_cd") == null) ? "" : m_uriResult.getQueryParameter("res_cd");

            // A res_cd of 999 sets m_nStat to 9, so checkFrom below is skipped for this return.
            if(queryParam_RESCD.equals("999")) {
                CLOG.debug("[ISP] HANA SK Result = " + "cancel");

                m_nStat = 9;
            }
            String queryParam_ISP_RESCD = (m_uriResult.getQueryParameter("isp_res_cd") == null) ? "" : m_uriResult.getQueryParameter("isp_res_cd");

            if(queryParam_ISP_RESCD.equals("0000")) {
                CLOG.debug("[ISP] ISP Result = " + "0000");
            } else {
                CLOG.debug("[ISP] ISP Result = " + "cancel");
            }
        }

        // checkFrom must run before m_uriResult is cleared on the next line, since it reads that
        // field.
        if ( m_nStat == PROGRESS_STAT_IN ){
            checkFrom();
        }

        m_uriResult = null;
    }

    /**
     * ISP 결과값 처리 부분
     *
     */
    private void checkFrom() {
        // The result code is the last four characters of approval_key. For "ABCD1230000" it is
        // "0000", and the page loads with approval_key "ABCD123". "3001" means the user cancelled,
        // any other code is an error, and a key of four characters or fewer is an error too.
        try {
            if ( m_uriResult != null ) {
            	// Marked done before any check, so a later restart does not process the same
            	// payment again.
            	m_nStat = PROGRESS_DONE;	

                String queryParam_ACQ_CD 		= m_uriResult.getQueryParameter("approval_key");

                if ( queryParam_ACQ_CD == null || queryParam_ACQ_CD.length() <= 4)
                {
                    ispErrorPopup("ISP 결제 오류");
                    return;
                }

                String resultCD = queryParam_ACQ_CD.substring(queryParam_ACQ_CD.length() -4);

                CLOG.debug("[ISP] result=[" + queryParam_ACQ_CD + "]" + "+res_cd=[" + resultCD + "]");

                if ( resultCD.equals("0000") )
                {
                	queryParam_ACQ_CD = queryParam_ACQ_CD.substring(0, queryParam_ACQ_CD.length()-4);

                    CLOG.debug("[ISP] approval_key=[" + queryParam_ACQ_CD + "]");
                    
                    String strURL 			= "https://smpay.dratelix.co.kr/app.do?ActionResult=app&AppUrl=com.skt.smartbill&approval_key="+queryParam_ACQ_CD;
                    pWebview.loadUrl(strURL);
                } else if ( resultCD.equals("3001")) {
                    ispErrorPopup("ISP 결제 사용자 취소");
                } else {
                    ispErrorPopup("ISP 결제 기타 오류");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tag -1 matches no case in onEventFromPopup, so the confirm button only closes the popup.
     */
    public void ispErrorPopup( final String errMsg ) {
        final SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, SB_S9700_RequestBoxPage.this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText(errMsg);
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        popup.show();
    }

    /**
     * Asks ActivityManager for up to 100 running tasks and returns true if any task's top activity
     * has this class's name.
     */
    public boolean isMyActivity(){
        boolean returnVal = false;

        Context mContext = m_Context;
        String activity="com.skt.smartbill.page.SB_S9700_RequestBoxPage";
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(100);
        if(info != null)
            CLOG.debug("++ info.size() : [%s]", info.size());
        for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
            CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());

            if (runningTaskInfo.topActivity.getClassName().equals(activity)) {
                CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
                returnVal = true;
            }
        }

        return returnVal;
    }


    @Override
    protected void onResume() {
        super.onResume();


        if ( bankpay_auth_flag ){
            bankpay_auth_flag = false;

            checkFromACNT();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult : requestCode=" + requestCode + " / resultCode=" +resultCode );


        if ( data != null ){
            CLOG.debug("[ISP] dataC : " + data.getExtras().getString("bankpay_code"));
            CLOG.debug("[ISP] dataV : " + data.getExtras().getString("bankpay_value"));

            bankpay_code = data.getExtras().getString("bankpay_code");
            bankpay_value = data.getExtras().getString("bankpay_value");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ACNT 결과값 전달
     */
    private void checkFromACNT() {
        try {
            CLOG.debug("[ISP] called__onResume { bankpay_code=[" + bankpay_code + "], bankpay_value=[" + bankpay_value + "] }");

            pWebview.loadUrl("javascript:KCP_App_script('" + toJsStringContent(bankpay_code) + "','" + toJsStringContent(bankpay_value) + "')");
        } catch (Exception e) {
            CLOG.debug("[ISP]" + e.getMessage());
        }
    }

    /**
     * JavaScript 문자열 리터럴 내부에 들어갈 값으로 변환 (영문/숫자 외 문자는 \\uXXXX 형태로 표현)
     */
    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * [Popup에서 OnClick 후 처리]
     */
    @Override
    public void onEventFromPopup(String message, int nTag) {
        CLOG.debug(">> onEventFromPopup()");

        CLOG.debug("++ message : [%s]", message);
        CLOG.debug("++ nTag : [%s]", nTag);


        switch (nTag) {            // Popup 번호
            case DIALOG_ERROR:            // Application 종료 알림
            {

                if ( message.equalsIgnoreCase("POPUP_BUTTON_0") ){
                    CLOG.debug("++ 확인버튼");

                    finish();
                }
            }
            break;

            case DIALOG_PAYPIN_INSTALL:
                if ( message.equalsIgnoreCase("POPUP_BUTTON_1") ){

                    // The first store URI is tried, and the market page is opened only when no app
                    // handles it.
                    if ( !url_scheme_intent("tstore://PRODUCT_VIEW/0000284061/0") ){
                        url_scheme_intent("market://details?id=com.skp.android.paypin&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5za3AuYW5kcm9pZC5wYXlwaW4iXQ.k");
                    }
                }

                break;


        }
    }

    @Override
    protected void onStop() {
        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup.hide();
            loadingPopup = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup.hide();
            loadingPopup = null;
        }
        super.onDestroy();
    }
}
