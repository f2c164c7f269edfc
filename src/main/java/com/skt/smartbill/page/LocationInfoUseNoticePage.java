package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.webview.SB_WebviewUtility;

/**
 * 위치기반서비스 권한 설정 예외 처리 페이지
 */
public class LocationInfoUseNoticePage extends Page implements View.OnClickListener, BasePopupLayout.OnPopupListener {
    
    private final int state = 0;
    private WebView webView;
    
    private Button confirmButton;
    private ImageView closeButton;

    private Context context;

    private SB_SharedPrefManager prefManager = null;

    @Override
    protected void onLoadWindow() {
        setContentView(R.layout.page_location_info_use_notice);
        try {
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    @Override
    public void initialize() {

        context = this;

        prefManager = SB_SharedPrefManager.getInstance(context);

        // 확인버튼 세팅
        confirmButton = (Button) findViewById(R.id.bt_notice_confirm);
        // X 버튼 세팅
        closeButton = (ImageView) findViewById(R.id.iv_notice_close);
        // 웹 뷰 세팅
        webView = (WebView) findViewById(R.id.wv_notice);
        // 버튼 이벤트 같이 사용
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // 웹뷰 세팅
        setupWebView(webView);

    }

    @Override
    public void installEvent() {
    }

    @Override
    public void onClick(View view) {

        int viewID = view.getId();

        if (viewID == R.id.bt_notice_confirm) {// 확인 버튼

            checkLocationPermission();

        } else if (viewID == R.id.iv_notice_close) {// X 버튼

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                setResult(Activity.RESULT_OK);

            }

            finish();

        }

    }

    @Override
    public void onEventFromPopup(String strMsg, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", strMsg);
        CLOG.debug("++ nTag : [%s]", nTag);

        if (nTag == 0) {
            if (strMsg.equals("POPUP_BUTTON_1")) {// 확인 >> 앱 정보의 권한 설정 페이지로 이동

                // 권한 설정페이지로 이동
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                
            }
        }
    }

    /**
     * 위치기반 서비스 이용약관 URL
     *
     * @param view
     */
    private void setupWebView(WebView view) {

        view.getSettings().setJavaScriptEnabled(true);

        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setSaveFormData(true);

        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 캐시값을 사용하지 않도록 한다.

        view.getSettings().setUseWideViewPort(true);
        view.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT > 14) {
            view.getSettings().setTextZoom(100);
        }

        view.setWebViewClient(new NoticeWebViewClient());
        view.setWebChromeClient(new NoticeChromeClient());

        view.loadUrl("https://m.billing.example/jsp/perm/SBPP_LOCATION_INFO_USE_NOTICE.jsp");

    }

    /**
     * 위치기능 권한 재확인
     *
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkLocationPermission() {

        // 위치기능 권한 설정
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 권한있음 : 퍼미션이 있을때

            CLOG.debug("권한 설정  OK");

            finish();

        } else {

            // 현재 앱이 권한이 없으면
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // 권한 미설정 : 사용자가 다시 보지 않기에 체크를 하지 않고, 권한 설정을 거절한 이력이 있는 경우

                CLOG.debug("사용자가 다시 보지 않기에 체크를 하지 않고, 권한 설정을 거절한 이력이 있는 경우");

            } else {

                // 권한 미설정 : 사용자가 다시 보지 않기에 체크하고, 권한 설정을 거절한 이력이 있는 경우

                CLOG.debug("사용자가 다시 보지 않기에 체크하고, 권한 설정을 거절한 이력이 있는 경우");

            }

            boolean isDoNotCheck = prefManager.getSharedValueByBoolean("PERMISSION_DO_NOT_CHECK", false);
            CLOG.debug("isDoNotCheck - " + isDoNotCheck);

            if (isDoNotCheck) {// 앱의 설정으로 이동하는 Dialog 노출
                SB_ButtonPopup alert = new SB_ButtonPopup(this, this, 0);
                alert.setTitle(getString(R.string.sb_will_title));
                alert.setContentText(getString(R.string.location_info_use_notice_page_ask_msg));
                alert.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
                alert.show();
            } else {// 권한 요청 하는 Dialog 노출
                requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                        : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1);
            }

        }

    }
    
    /*---------------------------------------------------------------------------------------------
        부모 클래스(Activity) 오버라이딩 function
     ---------------------------------------------------------------------------------------------*/


    /**
     * 위치기능 체크
     * @param requestCode The request code passed in {@link #requestPermissions(String[], int)}
     * @param permissions The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        CLOG.debug(">> onRequestPermissionsResult requestCode - " + requestCode);
        // 위치정보 알람 권한 설정
        if (requestCode == 1) {

            if (grantResults.length > 0) {

                CLOG.debug("grantResults.length - " + grantResults.length + " grantResults[0] - " + grantResults[0]);

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 권한 허용

                    CLOG.debug("권한 허용!!");

                    finish();

                } else { // 권한 허용 안함

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {// 다시 묻지 않음 체크 X

                        CLOG.debug("권한 허용 않음 !!");


                    } else {// 다시 묻지 않음 체크 O

                        CLOG.debug("권한 허용 않음 @@");

                        prefManager.setSharedValueByBoolean("PERMISSION_DO_NOT_CHECK", true);

                    }

                }

            }

        }

    }

    /*---------------------------------------------------------------------------------------------
        부모 클래스 오버라이딩 function 끝
     ---------------------------------------------------------------------------------------------*/

    /*---------------------------------------------------------------------------------------------
        component
     ---------------------------------------------------------------------------------------------*/

    /**
     * This is WebView Client overridden class
     * @see WebViewClient
     */
    private final class NoticeWebViewClient extends WebViewClient {

        /**
         * @param   view    webview component
         * @param   url     destination url
         * @return  return true : act HashScheme Interface.
         *          return false : load URL
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]", url);

            if((new SB_WebviewUtility().excuteMessage(LocationInfoUseNoticePage.this, url)) == true)   return true;

            if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton") == true) {
                finish();
                return true;
            }

            view.loadUrl(url);
            return true;
        }

        /**
         * if onReceivedError occured, call commonAlertDialog.
         * @param   view    webview component
         * @param   errorCode     error code
         * @param   description     error description
         * @param   failingUrl   error url
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            CLOG.debug(">> onReceivedError : " + failingUrl);
            CLOG.debug(">> ErrorCode : " + errorCode);
            CLOG.debug(">> Description : " + description);
            dismissLoading();
            if(isFinishing() == false)
            {
                CommonAlertDialog.showOkDialog(context,
                        getString(R.string.sb_popup_text41),
                        (dialog, which) -> { onOkClicked(dialog, which); });
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        private void onOkClicked(DialogInterface dialog, int which) {
            finish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CLOG.debug(">> SB_WebViewClient::onPageStarted()");
            CLOG.debug(">> ++ url : [%s]", url);
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CLOG.debug(">> SB_WebViewClient::onPageFinished()");
            CLOG.debug(">> ++ url : [%s]", url);
            dismissLoading();
            confirmButton.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * This is WebChrome Client overridden class
     * @see WebChromeClient
     */
    private class NoticeChromeClient extends WebChromeClient {

        /**
         * if alert occurrence, commonAlertDialog set.
         * @param   view    WebView component
         * @param   url     destination url
         * @param   message     Message
         * @param   result      Alert Result object
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
            CLOG.debug("++ url     : [%s]", url);
            CLOG.debug("++ message : [%s]", message);

            CommonAlertDialog.showOkDialog(context, message,
                    (dialog, which) -> {
                        confirmOnOk(result, dialog, which);
                    });

            return true;
        }


        private static void confirmOnOk(final android.webkit.JsResult result, DialogInterface dialog, int which) {
            result.confirm();
        }


        /**
         * if Confirm occurrence, commonAlertDialog set.
         * @param   view    WebView component
         * @param   url     destination url
         * @param   message     Message
         * @param   result      Alert Result object
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {

            CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
            CLOG.debug("++ url     : [%s]", url);
            CLOG.debug("++ message : [%s]", message);

            CommonAlertDialog.showOkCancelDialog(context, message,
                    (dialog, which) -> { confirmOrCancel(result, dialog, which);
            });

            return true;
        }


        private static void confirmOrCancel(final android.webkit.JsResult result, DialogInterface dialog, int which) {

            if(which == DialogInterface.BUTTON_POSITIVE) result.confirm();
            else                                         result.cancel();

        }
    }

    /*---------------------------------------------------------------------------------------------
        component 끝
    ---------------------------------------------------------------------------------------------*/

}
