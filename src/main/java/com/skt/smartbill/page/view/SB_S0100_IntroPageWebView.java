/*
 * Drives the intro screen's WebView. The constructor finds the WebView and its container in the
 * given root view, configures settings and clients through webview, and starts loading the splash
 * page. AndroidBridge.splashLoaded, meant to be called from page script, posts to the handler
 * thread to turn the background white and show the WebView area. hasReceivedError records whether
 * any load error was reported.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;

public class SB_S0100_IntroPageWebView {
    public static final String WEBVIEW_SPLASH_LINK = "https://billing.example/WSI/mobileweb_uiux/intro/Splash.jsp?OS_TYPE=A";
    private String controllerTag = "WebViewController";
    private View rootView;

    public WebView mWebView;
    public LinearLayout mWebViewArea;
    boolean hasReceivedError = false;

    /**
     * A Handler built without a Looper binds to the thread that creates this object, so that must
     * be the main thread for the posted view updates to work.
     */
    private final Handler mainHandler = new Handler();

    public SB_S0100_IntroPageWebView(View rootView) {
        this.rootView = rootView;
        mWebView = this.rootView.findViewById(R.id.sb_intro_webview);
        mWebViewArea = (LinearLayout) this.rootView.findViewById(R.id.sb_intro_webview_area);

        // Returns the same instance after configuring it, so the reassignment keeps the field
        // pointing at the view from the layout.
        mWebView = webview(mWebView);

        // 웹뷰 초기 URL 로드
        mWebView.loadUrl(WEBVIEW_SPLASH_LINK);
    }

    public WebView webview(WebView mWebView) {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // The WebView stays transparent until splashLoaded switches it to white.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.clearHistory();

        // Chrome client 설정
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        // WebView client 설정
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                CLOG.debug("onPageFinished, url:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                CLOG.debug("onReceivedError, description:" + description);
                // Every error code sets the flag; the code itself is not distinguished.
                switch (errorCode){
                    default : hasReceivedError = true; break;
                }
            }
        });

        return mWebView;
    }

    public class AndroidBridge {
        final String bridgeName = "AndroidBridge";
        Context context;

        public AndroidBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void splashLoaded() {

            this.context = context;
            // Methods marked with JavascriptInterface run off the main thread, so the view changes
            // are posted to mainHandler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    mWebViewArea.setVisibility(View.VISIBLE);
                }
            });
        }
    }


}
