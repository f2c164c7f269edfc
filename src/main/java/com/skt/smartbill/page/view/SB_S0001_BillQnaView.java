/*
 * Shows a bill's inquiry page by loading a locally stored HTML template into a WebView, or a
 * no-data layout when the stored bill or the template file is missing. The constructor reads the
 * template version, URL and id from the bundle. initialize then decrypts the stored bill JSON,
 * takes orgCode and contentCode from its header, builds the template folder from orgCode, template
 * id and version, and loads its index_qna.html. The page's script talks back through custom URLs
 * handled by BillQnaWebViewClient, either to request the bill JSON, which is escaped and passed to
 * its sendData function, or to close the page. Script confirm dialogs are shown as native button
 * popups, and the chosen button is forwarded to the waiting JsResult.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.File;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * 문의방법 View
 */
public class SB_S0001_BillQnaView extends BaseNavigationView implements SB_Const, OnProtocolListener, BasePopupLayout.OnPopupListener {

    // 확인 팝업 태그
    private final int confirmPopupTag = 100;
    // 화면종료 팝업 태그
    private final int finishPopupTag = 101;


    private WebView         webView     = null;
    private String          billData    = null;
    private LayoutInflater  inflater;
    private Context         context     = null;

    private String          contentKey  = null;
    private String          orgCode     = null;
    private String          contentCode = null;
    private String          templateVersion = null;
    private String          templateUrl = null;
    private String          templateId  = null;


    public SB_S0001_BillQnaView(Context context, Page parent, SB_NavigationController controller, Bundle bundle) {
        super(context, parent, controller, bundle);
        CLOG.debug(">> SB_S0001_BillQnaView()");

        try
        {
            // Bundle values are read only when a bundle is given. With a null bundle,
            // templateVersion and context stay null, so the StringTokenizer in initialize throws
            // and the web view clients would pass a null context on to message handling and
            // popups.
            if( bundle != null ) {
                this.context = context;

                // 전달 받은 정보 저장
                contentKey = bundle.getString("BUNDLE_KEY_CNTNT_KEY");
                templateVersion = bundle.getString("BUNDLE_KEY_TEMPLATE_VERSION");
                templateUrl = bundle.getString("BUNDLE_KEY_TEMPLATE_URL");
                templateId = bundle.getString("BUNDLE_KEY_TEMPLATE_ID");

                CLOG.error("++ m_cntntKey \t\t: " + contentKey);
                CLOG.error("++ m_tmplVersion \t: " + templateVersion);
                CLOG.error("++ m_tmplUrl \t\t: " + templateUrl);
                CLOG.error("++ m_tmplId \t\t: " + templateId);
            }

            // Any exception from initialize, including checked ones rethrown through sneakyThrow,
            // ends up in the catch below. It is only logged, and the view keeps whatever layout
            // had been inflated before the failure.
            initialize();
            installEvent();
        }
        catch (Exception e)
        {
            CLOG.error(e);
        }
    }

    @Override
    public void initialize() 
    {
        CLOG.debug(">> initialize()");

        m_parent.resetPage = false;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing children first keeps a repeated initialize from stacking a second layout on top
        // of the first.
        this.removeAllViews();

        try
        {
            // 청구서 템플릿 데이터가 존재하는지 확인
            billData = SB_DataManager.getInstance(getContext()).getDecryptBill();

            // A missing or empty bill inflates the no-data layout first, and then the exception
            // skips the rest of the setup.
            if (billData == null || billData.length() < 1) {
                showNoData();
                throw new Exception("##### 청구서 템플릿 데이터가 테이블에 존재하지 않습니다(1) #####");
            }

            billData = billData.trim();

            String name = "";
            String strTemplatePathOfDevice = "";

            JSONObject reponseObj = null;
            JSONObject headerJsonObject = null;

            reponseObj = new JSONObject(billData);

            // The header is read as text and then parsed again into its own object. Missing keys
            // here or below throw JSONException, which is rethrown.
            String header = reponseObj.getString("header").toString();
            headerJsonObject = new JSONObject(header);

            orgCode = headerJsonObject.getString("orgCode").toString();
            contentCode = headerJsonObject.getString("cntntCode").toString();

            // The string at body.DATA_1.A1 becomes this view's tag.
            String body = reponseObj.getJSONObject("body").getJSONObject("DATA_1").getString("A1");
            name = body;
            setTag(body);

            CLOG.debug("++ name :: [%s]", name);
            CLOG.debug("++ m_OrgCode :: [%s]", orgCode);
            CLOG.debug("++ m_CntntCode :: [%s]", contentCode);

            // Only the first two dot-separated parts of the version are used. For example, "3.1.0"
            // gives "3_1", so the folder becomes TEMPLATE_<id>_VER_3_1. A version without a dot
            // makes the second nextToken throw NoSuchElementException.
            StringTokenizer tokenizer1 = new StringTokenizer(templateVersion, ".");
            String ver1 = tokenizer1.nextToken();
            String ver2 = tokenizer1.nextToken();
            String strCurrentVersion = ver1 + "_" + ver2;

            String strTemplatePath = "TEMPLATE_" + templateId + "_VER_" + strCurrentVersion;

            strTemplatePathOfDevice = "/data/data/com.skt.smartbill/templete/" +
                    orgCode + "/" + strTemplatePath + "/index_qna.html";
            File fileTemplateHtml = new File(strTemplatePathOfDevice);

            CLOG.debug("++ strTemplatePathOfDevice :: [%s]", strTemplatePathOfDevice);

            // The qna layout is inflated only when the file exists, because setupWebView looks up
            // the WebView inside that layout and must run before openTemplate.
            if (!fileTemplateHtml.exists()) {
                showNoData();
            }
            else {
                inflater.inflate(R.layout.view_sb_s0001_bill_qna, this, true);
                setupWebView();
                CLOG.debug("--- 기존에 저장되어 있는 템플릿 !!  기존 템플릿 사용!!");
                openTemplate(strTemplatePathOfDevice);
            }
        }
        catch (Exception e)
        {
            // Rethrows the caught exception unchanged, checked or not, without this method
            // declaring it.
            throw sneakyThrow(e);
        }
    }

    /**
     * 표시할 데이터가 없음을 보여줌.
     */
    private void showNoData() {
        // The layout is attached to this view, so the findViewById below can find the no-content
        // TextView in it.
        inflater.inflate(R.layout.view_sb_common_nodata, this, true);

        TextView NoData_title = (TextView) this.findViewById(R.id.SB_NODATA_TV_NO_CONTENT);
        NoData_title.setText("문의방법 데이터가 존재하지 않습니다.");
    }

    /**
     * 템플릿 파일을 웹뷰에 로드
     * @param strPath - 템플릿 html 파일 경로
     */
    private void openTemplate(String strPath) {
        CLOG.debug(">> openTemplate()");

        CLOG.debug("++ strPath :: [%s]", strPath);

        String urlFilePath = "file://" + strPath;
        webView.loadUrl(urlFilePath);

    }

    @Override
    public void installEvent() 
    {
        CLOG.debug(">> installEvent()");
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.info(">> onEventFromProtocol()");
        CLOG.info("++ response : [%s]", response);
    }

    /**
     * This outer listener only logs. The confirm popups use BillQnaChromeClient as their listener,
     * so their buttons are handled there.
     */
    @Override
    public void onEventFromPopup(String message, int nTag) {
        CLOG.info(">> onEventFromPopup()");
        CLOG.info("++ message : [%s]", message);
    }

    /**
     * 템플릿을 출력할 웹뷰를 초기화합니다.
     */
    private void setupWebView() {
        CLOG.debug(">> setWebViewLayout()");

        // This only works after view_sb_s0001_bill_qna has been inflated into this view; otherwise
        // webView would be null.
        webView = (WebView) findViewById(R.id.SB_S0001_BILL_QNA_WEBVIEW);

        webView.getSettings().setJavaScriptEnabled(true);
        // File access lets the WebView open the template from local storage through its file URL.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollBarStyle(4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // The mixed content setting exists only from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new BillQnaWebViewClient());
        webView.setWebChromeClient(new BillQnaChromeClient());
    }

    // 검사 예외를 선언 없이 호출자에게 그대로 전달
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is thrown as is. The declared
        // RuntimeException is never returned; callers write "throw sneakyThrow(e)" only so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * 문의방법 웹뷰
     */
    private final class BillQnaWebViewClient extends WebViewClient 
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]", url);

            // SB_WebviewUtility gets the first look at every URL. A true result means it handled
            // the URL, and the WebView does not load it.
            Boolean isReceivedMessage = new SB_WebviewUtility().excuteMessage(context, url);
            if (isReceivedMessage) return true;

            if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
                // The back event closes the parent page with result code -1.
                m_parent.setResult(-1);
                m_parent.finish();
                return true;
            }

            if (url.equalsIgnoreCase("sendEventToApp:onRequestBillData")) {
                // 청구서 데이터를 정확히 로딩에 성공했을 때만 청구서를 전달해준다.
                String currentUrl = view.getUrl();
                // The bill is sent only when the page currently shown is inside the local template
                // directory. If the check fails, the method falls through to return false without
                // loading anything.
                if (billData != null && currentUrl != null
                        && currentUrl.startsWith("file:///data/data/com.skt.smartbill/templete/")) {
                    String sendData = billData;
                    // Line breaks and tabs are removed. Backslashes are doubled before quotes are
                    // escaped, so the backslashes added for quotes are not doubled again:
                    // {"a":"x\"y"} becomes {\"a\":\"x\\\"y\"}. U+2028 and U+2029 are escaped
                    // because they end a string literal in older JavaScript.
                    sendData = sendData.replace("\r", "");
                    sendData = sendData.replace("\n", "");
                    sendData = sendData.replace("\t", "");
                    sendData = sendData.replace("\\", "\\\\");
                    sendData = sendData.replace("\"", "\\\"");
                    sendData = sendData.replace("\u2028", "\\u2028");
                    sendData = sendData.replace("\u2029", "\\u2029");

                    // From KitKat on the call goes through evaluateJavascript; older versions run
                    // it as a javascript: URL instead.
                    String script = "sendData(\"" + sendData + "\")";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(script, null);
                    }
                    else {
                        view.loadUrl("javascript:" + script);
                    }
                    return true;
                }
            }
            else{
                // Any URL other than the bill request is loaded into this same WebView, and then
                // false is returned.
                view.loadUrl(url);
            }

            return false;
        }
    }

    private class BillQnaChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
        /**
         * Holds the result of the latest confirm dialog until its popup is answered. A second
         * confirm shown before the answer replaces it.
         */
        private JsResult pendingJsResult;

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
            CLOG.debug("++ message : [%s]", message);

            // Alerts are confirmed at once without being shown, so the page's script goes on
            // without waiting.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Returning true below makes the page wait until confirm or cancel is called on this
            // result from onEventFromPopup.
            pendingJsResult = result;

            SB_ButtonPopup popup = new SB_ButtonPopup(context, this, confirmPopupTag);
            popup.setTitle("알림");
            popup.setContentText(message);
            popup.setButtonText("예", "아니오");
            popup.show();

            return true;
        }

        @Override
        public void onEventFromPopup(String message, int nTag) {
            CLOG.debug(">> onEventFromPopup()");
            CLOG.debug("++ message : [%s]", message);
            CLOG.debug("++ nTag : [%s]", nTag);

            if (nTag == confirmPopupTag) {
                // The first button ("예") confirms and the second ("아니오") cancels, which settles
                // the page's confirm() call.
                if (message.equals("POPUP_BUTTON_1")) {
                    CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");

                    pendingJsResult.confirm();
                }
                else if(message.equals("POPUP_BUTTON_2")) {
                    CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");

                    pendingJsResult.cancel();
                }
            }
            else if (nTag == finishPopupTag) {
                // Only the first button closes the parent page for the finish tag; any other
                // message leaves it open.
                if (message.equals("POPUP_BUTTON_1")) {
                    CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");

                    m_parent.finish();
                }
            }
        }
    }
}
