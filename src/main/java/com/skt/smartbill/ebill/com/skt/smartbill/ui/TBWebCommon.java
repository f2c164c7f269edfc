/*
 * Hosts a main WebView and a pop-up WebView under a title bar, and opens the page chosen by the
 * launching intent. onCreate binds the views, applies web settings and loads session cookies.
 * handleIntent then acts on a direct URL, a close request or a bill menu action. Each finished
 * page saves cookies back to the session, and titles come from the page unless the intent supplied
 * one. Back presses are routed in a fixed order: side menu, error page, pop-up view, pages that
 * handle back themselves, WebView history, and finally the activity.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.widget.TitleBar;

/**
 * 일반 WebView 를 띄울 때 사용
 */
public class TBWebCommon extends TBWebBaseActivity {
    /** 상단 title bar */
    private TitleBar titleBar;

    /**
     * Menu key from the most recent intent; it only drives navigation when that intent carries no
     * URL.
     */
    String billMenu;

    private String currentUrl; // 생성 시 전달받은 URL
    private String customTitle; // 전달받은 커스텀 타이틀.
    FrameLayout webViewArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_web_common);
        // Must run before handleIntent, which relies on titleBar, webViewArea, the web views found
        // here and the cookies loaded here.
        clearKeysIfTimedOut();
        Intent intent = getIntent();
        setIntent(intent);
        handleIntent(intent, true);
    }

    /**
     * Finds and configures both web views, loading session cookies between the two, then binds the
     * web area and title bar.
     */
    private void clearKeysIfTimedOut() {
        mWebView = (WebView) findViewById(R.id.webview);

        setWebSettings(mWebView);
        goSettingPage();

        mPopWebView = (WebView) findViewById(R.id.pop_webview);
        setPopWebSettings(mPopWebView);
        webViewArea =(FrameLayout) findViewById(R.id.webview_area);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing false keeps currentUrl at the URL the activity was created with, so later
        // intents do not change back-press routing.
        handleIntent(intent, false);
    }

    @Override
    public void onBackPressed() {
        if(isSideSlideMenuOpened()) {
            closeSideSlideMenu();
        } else if(isErrorPage()) {
            loadUrl("javascript:aeb_back()");
        } else {
            String curUrl = mWebView.getUrl();

            // A visible pop-up view is closed first: it is blanked, the main view is shown again
            // and the title is restored from webViewTitle.
            if (mPopWebView != null && mPopWebView.getVisibility() != View.GONE) {
                mPopWebView.setVisibility(View.GONE);
                mPopWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.VISIBLE);
                reloadTitle(webViewTitle);
                return;
            }
            // These checks use the URL from creation, not the page now shown; indexOf > 0 needs
            // the path to sit after at least one character, which any full URL satisfies.
            if (currentUrl != null && (currentUrl.indexOf("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp") > 0
                    || this.currentUrl.indexOf("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp") > 0
                    || this.currentUrl.indexOf("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclB.jsp") > 0)
                    ){
                // 가족회선 리스트 등에서는 웹 페이지에 back 처리를 맡긴다.
                loadUrl("javascript:aeb_back()");
            } else if (curUrl != null && curUrl.indexOf("/WSI/mobileweb/offer/Offer.jsp") != -1) {
                // 이용중인 상품 화면에서는 Activity 의 뒤로가기 처리.
                super.onBackPressed();
            } else if (curUrl != null && loadUrlInWebView(curUrl)) {
                // 결제 페이지는 웹 페이지에 back 처리를 맡긴다.
                loadUrl("javascript:aeb_back()");
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Reports whether url belongs to a payment flow: true when it contains the payment path or
     * either of two payment hosts, false for any other URL.
     */
    private boolean loadUrlInWebView(String url){
        Boolean inbool = false;
        if(url.contains("/WSI/mobileweb_uiux/payment_2018/")){
            inbool = true;
        }        else if(url.contains("https://pay-auth.sk-pay.co.kr") ){
            inbool = true;
        }        else if(url.contains("https://ui.sk-pay.co.kr") ){
            inbool = true;
        }

        return inbool;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showLoadingDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dismissLoadingDialog();
        // Copies the WebView's cookies back into the session after each page, the counterpart of
        // loadCookieFromSession in goSettingPage.
        SessionManger.INSTANCE.saveCookieFromWebview();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // 전달 받은 customTitle 이 지정되어 있는 경우 webView 의 title을 더이상 세팅하지 않는다
        if (customTitle == null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 웹페이지에서 세팅한 제목으로 textView 를 꾸민다.
     *
     * @param webviewTitle
     *    webView 에 입혀진 타이틀
     */
    @Override
    protected void reloadTitle(String webviewTitle) {
        titleBar.setTitle(webviewTitle);
    }



    private void goSettingPage() {
        // Before API 21, CookieSyncManager must be created before cookies are used; later versions
        // skip it.
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(TBWebCommon.this);
        }

        // 세션에 저장된 쿠키를 WebView 에 불러온다.
        SessionManger.INSTANCE.loadCookieFromSession();
    }

    /**
     * toolbar 의 타이틀 설정
     */
    private void toAbsoluteUrl(String title) {
        // A null title leaves customTitle as it was, so page titles keep applying; once set, it
        // blocks them for the activity's lifetime, later intents included.
        if (title != null) {
            customTitle = title;
            titleBar.setTitle(title);
        }
    }

    private void handleIntent(Intent intent, boolean isCreate){
        String title = intent.getStringExtra("extra_title");
        String url = intent.getStringExtra("extra_url");
        billMenu = intent.getStringExtra("extra_bill_menu");

        // title 설정
        toAbsoluteUrl(title);

        // Banner launches hide the menu and blank the title after toAbsoluteUrl has run, so a
        // passed title is overwritten on screen yet still blocks page titles through customTitle.
        if(intent.getBooleanExtra("from_banner", false)) {
            titleBar.hideHambergerMenu();
        }
        if(intent.getBooleanExtra("from_banner", false)) {
            titleBar.setTitle("");
        }

        if(intent.getBooleanExtra("from_banner_notoolbar", false)) {
            titleBar.setVisibility(View.GONE);
            // The cast assumes webViewArea sits in a RelativeLayout; with the toolbar gone, its
            // margins are zeroed.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) webViewArea.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            webViewArea.setLayoutParams(params);
        }

        String numSvc = null;
        if(intent.hasExtra("extra_svc_num")) {
            numSvc = intent.getStringExtra("extra_svc_num");
        }

        // A bill menu runs only when no URL was given, and an unrecognised value loads nothing.
        if(billMenu != null && url == null){
            if(billMenu.equals("join_t")) {
                goMenuJoinT();
            }
            else if(billMenu.equals("unjoin_t")) {
                goMenuUnjoinT();
            }
            else if(billMenu.equals("join_b")) {
                goMenuJoinB();
            }
            else if(billMenu.equals("unjoin_b")) {
                goMenuUnjoinB();
            }
            else if(billMenu.equals("join_family")) {
                goFamilyBillSubscribe(TelephoneUtils.getMdn(mContext));
            }
            else if(billMenu.equals("pay")) {
                // numSvc stays null when the extra is absent; pay and pay_list differ only in the
                // list code passed.
                goPayment(numSvc, "TRG_LIST");
            }
            else if(billMenu.equals("pay_list")) {
                goPayment(numSvc, "PAY_LIST");
            }
            else if(billMenu.equals("offering")) {
                goOffering();
            }
        }

            if (url != null) {
                // A close request hides the pop-up view when it is visible and otherwise the main
                // view; it loads nothing and leaves currentUrl unchanged.
                if ("sktb://close".equals(url)) {
                    // 웹 페이지의 close 요청인 경우 WebView 를 숨긴다.
                    if (mPopWebView != null && mPopWebView.getVisibility() != View.GONE) {
                        // popWebView 가 띄워져 있는 경우
                        mPopWebView.setVisibility(View.GONE);
                        reloadTitle(webViewTitle);
                    } else if (mWebView != null) {
                        // 첫 페이지
                        mWebView.setVisibility(View.GONE);
                    }
                } else {
                    if (isCreate) {
                        this.currentUrl = url;
                    }
                    loadUrl(url);
                    TBLog.d(TAG, "TBWebCommon, url=" + url);
                }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
