/*
 * Hosts a full-screen WebView and acts as a two-way bridge between the loaded page and native
 * code. The page is loaded by GET or POST from the fragment arguments, except one recommendation
 * path, which first obtains a session key through SessionManger. JsWebViewClient intercepts every
 * navigation and dispatches custom schemes by prefix. Most scheme payloads are AES-encrypted JSON,
 * decrypted with the key from KeyStoreHelper and routed by action code to certificate screens,
 * server requests or external intents. Replies go back to the page as encrypted strings passed to
 * a JavaScript function whose name is kept in callbackFunc, so each request stores that name
 * before its response arrives through onResponseReceived or onActivityResult.
 */
package com.skt.smartbill.page.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.welbemex.billletter.library.WelbemexAPI;
import com.ellazo.android.util.CertinfoList;
import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.common.code.SessionResultCodeEnum;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.listener.OnProtocolListener;
import com.skt.smartbill.npki.NPKI_Import;
import com.skt.smartbill.npki.NPKI_List;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0025_RegisterBillWebPage;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkEventListener so the hot-bill and MOA requests can pass this fragment as their
 * listener and receive the server reply in onResponseReceived.
 */
public class MainWebFragment extends BaseFragment implements NetworkEventListener {

    /**
     * Assigned only inside setWebSettings, which onCreateView calls; before that it is null, so
     * loadUrl, postUrl and callJavascript must not run earlier.
     */
    private WebView webView;
    /**
     * The URL this fragment was created with; openUrlWithWifiConfirm checks it to decide whether
     * to ask before opening a link.
     */
    private String currentUrl;
    private NetworkManager networkManager;
    private SharedPrefManager sharedPrefManager;

    /**
     * JavaScript function name for the next native reply. A single field is shared by every
     * request type, so a newer request replaces the name before an older response is delivered.
     */
    private String callbackFunc;
    public static final String KEY_URL = "key_url";
    public static final String KEY_DATA = "key_data";

    /**
     * Builds a fragment whose only argument is the URL, which makes onCreateView load it with a
     * GET.
     */
    public static MainWebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);

        MainWebFragment fragment = new MainWebFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a fragment with both URL and body; a non-empty body makes onCreateView send it as a
     * POST instead of a GET.
     */
    public static MainWebFragment newInstance(String url, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_DATA, data);

        MainWebFragment fragment = new MainWebFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers are cached here because the network handlers and the Welbemex callbacks
        // read and write through them later.
        networkManager = NetworkManager.getInstance(mContext);
        sharedPrefManager = SharedPrefManager.getInstance(mContext);

        // Registers welbemexCallback on the shared WelbemexAPI instance, so results of schemeParse
        // and saveCert calls come back to this fragment.
        WelbemexAPI.getInstance().setCallback(welbemexCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This local variable shadows the field; setWebSettings copies it into the field, which is
        // why setWebSettings must run before loadUrl or postUrl below.
        WebView webView = new WebView(mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setWebSettings(webView);

        Bundle bundle = getArguments();
        // getArguments is assumed non-null; instances built through either newInstance always
        // carry a bundle.
        currentUrl = bundle.getString(KEY_URL);
        String postData = bundle.getString(KEY_DATA);

        // With an empty URL nothing is loaded and the fragment shows a blank WebView.
        if (!TextUtils.isEmpty(currentUrl)) {
            // For example, KEY_DATA "a=1&b=2" makes the load a POST of those bytes; a null or
            // empty value falls back to a plain GET.
            if (!TextUtils.isEmpty(postData)) {
                postUrl(currentUrl, postData);
            } else {
                loadUrl(currentUrl);
            }
        }

        return webView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismisses the loading dialog first so a dialog shown by onPageStarted does not outlive
        // the fragment.
        dismissLoadingDialog();

        if (webView != null) {
            // Child views are removed before destroy so the WebView is torn down with nothing
            // attached.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Every load in this class goes through here, including javascript: URLs built by
     * callJavascript, which take the plain branch because they do not contain the recommendation
     * path.
     */
    public void loadUrl(final String url) {
        CLOG.debug("loadUrl:" + url);

        // Pages on the recommendation path need a session key first, so the actual load happens
        // asynchronously in the listener below rather than immediately.
        if(url.indexOf("/WSI/mobileweb_uiux/recomm/recommProd.jsp") != -1){
            showLoadingDialog();
            // The listener is installed before receiveSESSION_KEY_SKTB is called, so the protocol
            // response cannot arrive before a listener is in place.
            SessionManger.INSTANCE.setListener(new OnProtocolListener() {
                @Override
                public void onEventFromProtocol(Session_ProtocolDao.ResponseDao obj) {
                    // The session reply can arrive after the fragment has been detached; touching
                    // getString or webView then would fail, so the reply is dropped.
                    if(!isAdded()) {
                        return;
                    }
                    // The cast assumes the session protocol always answers this request with a
                    // ResponseSessionConfirm.
                    SessionProtocolDao.SessionConfirm.ResponseSessionConfirm res = (SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) obj;

                    // On success the key and cookies are stored before building the session URL,
                    // since the URL and the WebView request both depend on them; the loading
                    // dialog stays until onPageFinished dismisses it.
                    if(SessionResultCodeEnum.OK.getCode().equals(res.result_code)){
                        SessionManger.INSTANCE.setSESSION_Key(res);
                        SessionManger.loadCookieFromSession();
                        String eccUrl = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(url);
                        webView.loadUrl(eccUrl);
                        // A successful key request resets the session error counter to zero.
                        SessionManger.INSTANCE.sESSION_ERROR_COUNT_SKTB = 0;
                    }else if(SessionResultCodeEnum.E4004.getCode().equals(res.result_code)){
                        dismissLoadingDialog();
                        mActivity.goCertifyMDNPage();
                    }else{
                        dismissLoadingDialog();
                        String msg = "";
                        // An empty result code shows the network error text; any other failing
                        // code shows the generic popup text.
                        if(obj.result_code.equals("")){
                            msg = getString(R.string.sb_network_error);
                        }else{
                            msg = getString(R.string.sb_popup_text61);
                        }
                        CommonAlertDialog.showOkDialog(mContext, msg);
                    }
                }
            });
            SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
        }else {
            webView.loadUrl(url);
        }
    }

    public void postUrl(String url, String postData) {
        CLOG.debug("postUrl:" + url + ", data:" + postData);

        // getBytes uses the platform default charset to encode the POST body.
        webView.postUrl(url, postData.getBytes());
    }

    /**
     * Builds a javascript: URL that calls the page function with one string argument. For example
     * callBackFunc "app.onResult" and encData "Qk1x" give "javascript:app.onResult('Qk1x')". The
     * name is validated first; encData is inserted inside single quotes as given.
     */
    public void callJavascript(String callBackFunc, String encData) {
        if (!isCallbackName(callBackFunc)) {
            CLOG.debug("callJavascript, invalid callback: " + callBackFunc);
            return;
        }
        String strExecScript = "javascript:" + callBackFunc + "('" + encData + "')";
        CLOG.debug("strExecScript: " + strExecScript);
        loadUrl(strExecScript);
    }

    /**
     * Accepts dotted JavaScript identifiers only. For example "window.cb_1" and "$done" match,
     * while "cb()" or "a..b" fail, so nothing but a plain function reference is placed before the
     * argument list.
     */
    private static boolean isCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Applies all settings and clients and also stores the view in the webView field, which the
     * rest of the class uses.
     */
    protected void setWebSettings(WebView webView) {

        this.webView = webView;

        WebSettings settings = webView.getSettings();

        // On API 16 and later, file: pages may not read other file: URLs or cross-origin content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Installing both clients here routes all navigation through JsWebViewClient and all
        // alerts and confirms through JsWebChromeClient.
        webView.setWebViewClient(new JsWebViewClient());
        webView.setWebChromeClient(new JsWebChromeClient());

        // Clearing the cache together with LOAD_NO_CACHE makes every load come from the network.
        webView.clearCache(true);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Fixes text zoom at 100 percent so the system font size setting does not rescale page
        // text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, mixed-content loading uses the WebView compatibility mode
            // instead of the default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Routes every navigation the page starts to native handlers and drives the loading dialog
     * from page start, finish and error events.
     */
    class JsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLOG.debug("shouldOverrideUrlLoading, url=" + url);

            try {
                if (url.startsWith("addsvc://")) {
                    openRegisterBillPage(url.substring(9));
                } else if (url.startsWith("titleweb://")) {
                    openTitleWebPage(URLDecoder.decode(url.substring(11), "utf-8"));

                } else if (url.startsWith("welbemex://")) {
                    // Unlike titleweb and pocketmobile, the payload is passed still URL-encoded;
                    // handleWelbemexAction decodes it after decrypting.
                    handleWelbemexAction(url.substring(11));

                } else if (url.startsWith("pocketmobile://")) {
                    // The loading dialog is dismissed before a pocketmobile action because the
                    // action may open another screen or only reply to the page.
                    dismissLoadingDialog();
                    handlePocketMobileAction(URLDecoder.decode(url.substring(15), "utf-8"));

                } else if (url.startsWith("sktb://")) {
                    handleSKTBAction(URLDecoder.decode(url.substring(7), "utf-8"));
                } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    // Phone and mail links go to whatever app handles ACTION_VIEW for them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    // Any other scheme is read as an intent URI and reopened as a plain
                    // ACTION_VIEW of its data string; when no app can handle it, the store page
                    // for a matching app is opened instead.
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        Uri uri = Uri.parse(intent.getDataString());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        // Two schemes map to fixed store listings; any other unhandled scheme uses
                        // the package name of the parsed intent when one is set.
                        if (url.startsWith("ispmobile://")) {
                            Uri uri = Uri.parse("market://details?id=kvp.jjy.MispAndroid320");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent2);
                        } else if (url.startsWith("kftc-bankpay://")) {
                            Uri uri = Uri.parse("market://details?id=com.kftc.bankpay.android");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent2);
                        } else if (intent != null) {
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                Uri uri = Uri.parse("market://details?id=" + packageName);
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CLOG.debug("onPageStarted, url=" + url);
            // Each page start shows the loading dialog; onPageFinished and onReceivedError dismiss
            // it.
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CLOG.debug("onPageFinished, url=" + url);
            dismissLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            CLOG.debug("onReceivedError, errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
            dismissLoadingDialog();
            // Any load error shows the same generic popup text, whatever the error code.
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.sb_popup_text61));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            CLOG.debug("onReceivedSslError, error=" + error);
            dismissLoadingDialog();
            // SSL errors always cancel the load; the dialog is dismissed because onPageFinished
            // may not follow.
            handler.cancel();
        }
    }

    class JsWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled natively; the page's script
            // stays blocked until result.confirm runs when the dialog button is pressed.
            CommonAlertDialog.showOkDialog(mContext, message, (dialog, which) -> result.confirm());
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            // One listener serves both buttons and resolves the JavaScript confirm as true only
            // for the positive button; any other button cancels it.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            };

            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mContext);
            commonAlertDialog.setMessage(message);
            commonAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.sb_common_yes, listener);
            commonAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.sb_common_no, listener);
            // Dismiss-on-click closes the dialog after either button, after the listener has
            // resolved the result.
            commonAlertDialog.setDismissOnClick(true);
            commonAlertDialog.show();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            CLOG.debug("onReceivedTitle, title=" + title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            CLOG.debug("onConsoleMessage, lineNumber=" + consoleMessage.lineNumber()
                    + ", message=" + consoleMessage.message()
                    + ", messageLevel=" + consoleMessage.messageLevel()
                    + ", sourceId=" + consoleMessage.sourceId());
            // Returns the default result, so the WebView still handles console messages as usual
            // after logging.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Receives results from WelbemexAPI and writes saved account and certificate values to shared
     * preferences; registered on the singleton in onCreate.
     */
    WelbemexAPI.WelbemexAPISearchResults welbemexCallback = new WelbemexAPI.WelbemexAPISearchResults() {
        @Override
        public void APISearchResult(final String callback, final String _result) {
            // post moves delivery onto the WebView's UI thread, where loadUrl has to be called.
            webView.post(() -> sendToPage(callback, _result));
        }

        private void sendToPage(String callback, String _result) {
            // Uses the same name check as callJavascript, so a malformed callback name drops the
            // result.
            if (!isCallbackName(callback)) {
                CLOG.debug("Welbemex APISearchResult, invalid callback: " + callback);
                return;
            }
            // This unencrypted form is built only for logging and is replaced by the encrypted
            // form below.
            String data = "javascript:+" + callback + "('" + _result + "');";
            CLOG.debug("Welbemex APISearchResult : " + data);

            try {
                String encKey = KeyStoreHelper.getPMSecretKey(mContext);
                // With no stored key nothing reaches the page, so the page callback is never
                // called.
                if (TextUtils.isEmpty(encKey)) {
                    return;
                }

                AES256Cipher aes256Cipher = new AES256Cipher(encKey);
                String encData = aes256Cipher.aesEncode(_result);
                data = "javascript:+" + callback + "('" + encData + "');";
                CLOG.debug("Welbemex enc result : " + data);
                // Only the AES-encrypted result is sent to the page, inside single quotes as the
                // single argument.
                webView.loadUrl("javascript:+" + callback + "('" + encData + "');");

            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestSaveAccount(String description) {
            CLOG.debug("Welbemex requestSaveAccount : " + description);
            // Stores the description under IV_SAVE_ACCOUNT, replacing any earlier value.
            sharedPrefManager.setSharedValueByString("IV_SAVE_ACCOUNT", description);
        }

        @Override
        public void requestSaveCert(String cert) {
            CLOG.debug("Welbemex requestSaveCert : " + cert);
            // Stores the certificate text under IV_SAVE_CERT, replacing any earlier value.
            sharedPrefManager.setSharedValueByString("IV_SAVE_CERT", cert);
        }
    };

    /**
     * Decrypts the payload first and URL-decodes second, the reverse of titleweb. The full JSON is
     * handed to WelbemexAPI.schemeParse before action_code is read, so every action reaches the
     * library. For saveCert the three stored signing values are cleared, then the certificate
     * screens open and the chosen certificate comes back through onActivityResult with request
     * code 1000.
     */
    protected void handleWelbemexAction(String action) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        CLOG.debug("handleWelbemexAction, encData=" + action);
        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
        if (TextUtils.isEmpty(encKey)) {
            return;
        }

        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
        String decodeString = aes256Cipher.aesDecode(action);
        String jsonString = URLDecoder.decode(decodeString, "utf-8");
        CLOG.debug("handleWelbemexAction, jsonString =" + jsonString);
        CLOG.debug("handleWelbemexAction, decodedString =" + decodeString);
        WelbemexAPI.getInstance().schemeParse(jsonString);

        JSONObject json = new JSONObject(jsonString);
        String actionCode = json.getString("action_code");

        if (actionCode.equals("saveCert")) {
            // Clearing these first means onActivityResult and replyElecSignCertStatus see only
            // values written after this request, not an earlier certificate.
            sharedPrefManager.setSharedValueByString("ELEC_SIGN_CERT", "");
            sharedPrefManager.setSharedValueByString("ELEC_SIGN_PRI", "");
            sharedPrefManager.setSharedValueByString("ELEC_SIGN_PW", "");
            openNpkiCertificate(json);
        }
    }

    /**
     * Opens the bill registration web page as an add-on service with a fixed title and the raw
     * scheme payload as its link.
     */
    private void openRegisterBillPage(String linkUrl) {
        Intent intent = new Intent(mContext, SB_S0025_RegisterBillWebPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TITLE", "부가서비스");
        intent.putExtra("ADD_SVC", "Y");
        intent.putExtra("LINK_URL", linkUrl);
        startActivity(intent);
    }

    /**
     * Decrypts a JSON payload carrying url and title and opens the registration web page with
     * them. getString throws JSONException when either key is missing, which
     * shouldOverrideUrlLoading catches, so no page opens.
     */
    private void openTitleWebPage(String action) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        CLOG.debug("handleTitleWebAction, encData = " + action);
        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
        if (TextUtils.isEmpty(encKey)) {
            return;
        }

        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
        String jsonString = aes256Cipher.aesDecode(action);
        CLOG.debug("handleTitleWebAction, json=" + jsonString);
        JSONObject json = new JSONObject(jsonString);
        String linkUrl = json.getString("url");
        String title = json.getString("title");

        if (linkUrl == null || title == null) {
            return;
        }
        Intent intent = new Intent(mContext, SB_S0025_RegisterBillWebPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TITLE", title);
        intent.putExtra("ADD_SVC", "Y");
        intent.putExtra("LINK_URL", linkUrl);
        startActivity(intent);
    }

    /**
     * The switch in handlePocketMobileAction matches on these string values, so PM2100 matches an
     * action_code of "PO2100", not "PM2100".
     */
    private static final String PM2100 = "PO2100";
    private static final String PM2200 = "PO2200";
    private static final String PM7000 = "PO7000";
    private static final String PM7100 = "PO7100";
    private static final String PM8100 = "PO8100";
    private static final String PM6000 = "PO6000";
    private static final String PM6001 = "PO6001";

    /**
     * Decrypts the payload, parses it as JSON and dispatches on the string action_code. Codes not
     * listed, and PM6000, do nothing; a missing action_code throws JSONException before the
     * switch.
     */
    private void handlePocketMobileAction(String action) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        CLOG.debug("handlePMAction, encData=" + action);
        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
        if (TextUtils.isEmpty(encKey)) {
            return;
        }

        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
        String jsonString = aes256Cipher.aesDecode(action);
        CLOG.debug("handlePMAction, json=" + jsonString);
        JSONObject json = new JSONObject(jsonString);
        String actionCode = json.getString("action_code");

        switch (actionCode) {
            case PM2100:
                openNpkiCertificate(json);
                break;
            case PM2200:
                replyElecSignCertStatus(json);
                break;
            case PM7000:
                // The MOA reply arrives later in onResponseReceived under PROTOCOL_MOA_INFO.
                requestMoaInfo(json);
                break;
            case PM6001:
                // The hot-bill reply arrives later in onResponseReceived under
                // PROTOCOL_HOT_BILL_RES.
                requestHotbillInfo(json);
                break;
            case PM7100:
                // Opens bill registration directly; this action sends no reply to the page.
                MyPage.startMyBillRegFragment(mContext);
                break;
            case PM8100:
                openExternalUrl(json);
                break;
            case PM6000:
                break;
        }
    }

    /**
     * Parses plain JSON and reads action_code as an integer; only 2000 does anything, passing the
     * same JSON text on to handleMovePage.
     */
    protected void handleSKTBAction(String jsonString) throws JSONException {
        CLOG.debug("handleSKTBAction, jsonString=" + jsonString);
        JSONObject json = new JSONObject(jsonString);
        int action_code = json.getInt("action_code");
        switch (action_code) {
            case 2000:
                handleMovePage(jsonString);
                break;
        }
    }

    /**
     * callback_func is optional here, unlike in the other handlers; when absent, the previous
     * callbackFunc is kept. With no stored certificates the import screen opens without expecting
     * a result; otherwise the list screen opens for request code 1000, handled in
     * onActivityResult.
     */
    private void openNpkiCertificate(JSONObject json) throws JSONException {
        if (json.has("callback_func")) {
            callbackFunc = json.getString("callback_func");
        }

        Intent intent;
        CertinfoList certList = new CertinfoList();
        certList.setAllowOidPattern("*");
        certList.load();

        if (certList.getCertSetList().size() == 0) { // 인증서 없을때 가져오기 화면으로
            intent = new Intent(getContext(), NPKI_Import.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            intent = new Intent(getContext(), NPKI_List.class);
            intent.putExtra("BUNDLE_KEY_TITLE", "인증서 가져오기");
            intent.putExtra("BUNDLE_KEY_WELBEMEX_NPKI", true);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Tells the page whether a signing certificate is stored. For example, an empty ELEC_SIGN_CERT
     * gives {"result_cd":"00","result_val":""} and any stored value gives result_cd "01"; the JSON
     * is encrypted and passed to callJavascript.
     */
    private void replyElecSignCertStatus(JSONObject json) throws JSONException {
        callbackFunc = json.getString("callback_func");

        try {
            String welbemexCert = sharedPrefManager.getSharedValueByString("ELEC_SIGN_CERT", "");
            String encKey = KeyStoreHelper.getPMSecretKey(mContext);
            if (TextUtils.isEmpty(encKey)) {
                return;
            }

            AES256Cipher aes256Cipher = new AES256Cipher(encKey);
            JSONObject json1 = new JSONObject();

            // The default passed to getSharedValueByString is "", so a missing preference is
            // treated like an empty one.
            if ("".equals(welbemexCert)) {
                json1.put("result_cd", "00");
                json1.put("result_val", "");
            } else {
                json1.put("result_cd", "01");
                json1.put("result_val", "");
            }
            String encData = aes256Cipher.aesEncode(json1.toString());
            callJavascript(callbackFunc, encData);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback, then sends the hot-bill request with the phone number and service
     * management number; the result is delivered to onResponseReceived because this fragment is
     * the listener.
     */
    private void requestHotbillInfo(JSONObject json) throws JSONException {
        callbackFunc = json.getString("callback_func");

        String mdn = TelephoneUtils.getMdn(mContext);
        String svcMgmtNum = SB_DataManager.getInstance(mContext).getSvcMgmtNum();

        Request newReq = MakeHttpRequest.requestHotbillRes(getContext(), IConst.PROTOCOL_HOT_BILL_RES, this, mdn, svcMgmtNum);
        networkManager.requestServerData(newReq);
    }

    /**
     * Stores the callback, then sends the MOA request with the invoice date read from the local
     * database and the service management number.
     */
    private void requestMoaInfo(JSONObject json) throws JSONException {
        callbackFunc = json.getString("callback_func");

        String invDt = SB_DBManager.getInstance(mContext).getInvDtbyTelco();
        String svcMgmtNum = SB_DataManager.getInstance(mContext).getSvcMgmtNum();
        CLOG.debug("handleCollectInfo, invoDt=" + invDt);
        CLOG.debug("handleCollectInfo, svcMgmtNum=" + svcMgmtNum);
        Request newReq = MakeHttpRequest.requestMoaInfo(getContext(), IConst.PROTOCOL_MOA_INFO, this, invDt, svcMgmtNum);
        networkManager.requestServerData(newReq);
    }

    /**
     * Opens the JSON url with ACTION_VIEW in whatever app handles it.
     */
    private void openExternalUrl(JSONObject json) throws JSONException {
        String url = json.getString("url");
        if (url != null) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Reads url, action and title, reports the banner to SB_DBPManager for every action value,
     * then either loads the URL here (1) or opens it externally (2). Other values only report the
     * banner.
     */
    protected void handleMovePage(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        String url = json.getString("url");
        int action_code = json.getInt("action");
        String title = json.getString("title");

        SB_DBPManager.getInstance(mContext).DBPRequestBanner(title, url);

        switch (action_code) {
            case 1:
                // Goes through loadUrl, so a recommendation-path URL still gets its session key
                // first.
                loadUrl(url);
                break;
            case 2:
                openUrlWithWifiConfirm(url);
                break;
        }
    }

    /**
     * Links opened from the recommendation page open directly. From any other page, a device
     * without Wi-Fi shows an OK/cancel popup first, and the link opens only on OK.
     */
    private void openUrlWithWifiConfirm(final String linkUrl) {
        if(currentUrl.indexOf("/WSI/mobileweb_uiux/recomm/recommProd.jsp") == -1){
            if (!SmartbillLinkSBPP_UtillConnector.isWifiEnabled(mContext)) {
                CommonAlertDialog.showOkCancelDialog(
                        mContext,
                        mContext.getString(R.string.sb_popup_title43),
                        mContext.getString(R.string.sb_popup_text43),
                        (dialog, id) -> openUrlOnConfirm(linkUrl, dialog, id));
            }else{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
            }
        }else{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        }
    }

    /**
     * Only the positive button opens the link; cancelling does nothing.
     */
    private void openUrlOnConfirm(String linkUrl, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        }
    }

    /**
     * Matches the response body against four fixed error texts. A matched error shows a popup
     * unless the request was PROTOCOL_HOT_BILL_REQ. Any other body is parsed as XML, converted to
     * JSON, encrypted and returned to the page through callbackFunc for the MOA and hot-bill
     * requests.
     */
    @Override
    public void onResponseReceived(Response response) {
        // Responses that arrive after the fragment was detached are dropped, since getString and
        // the dialogs need an attached fragment.
        if(!isAdded()) {
            return;
        }

        // The response data is assumed to be a String; the error texts below come back in the same
        // field as normal XML bodies.
        String responseData = (String) response.getResponseData();
        int requestId = response.getRequest().m_nRequestId;
        String errMsg = "";
        String errTitle = null;
        JSONObject json = null;

        switch (responseData) {
            case "Server System Block":
                errMsg = EbillApp.Block_Msg;
                break;
            case "Network Connection Error":
                if (NetworkUtils.isRoamingEnabled(mContext)) {
                    errMsg = getString(R.string.tb_alert_network_connect_fail_by_roaming);
                } else {
                    errMsg = getString(R.string.tb_alert_network_connect_fail);
                }
                break;
            case "MDN Error":
                errTitle = getString(R.string.tb_alert_mdn_error_title);
                errMsg = getString(R.string.tb_alert_mdn_error);
                break;
            case "Server System Error":
                errMsg =  getString(R.string.new_sb_setting_servererror);
                break;
        }

        // An error text for PROTOCOL_HOT_BILL_REQ shows no popup and falls through to the parsing
        // branch.
        if (!TextUtils.isEmpty(errMsg) && requestId != IConst.PROTOCOL_HOT_BILL_REQ) {
            if (requestId != IConst.PROTOCOL_HOT_BILL_REQ) {
                CommonAlertDialog.showOkDialog(mContext, errTitle, errMsg);
            }
        } else if (responseData != null) {
            try {
                // XmlToJson turns the XML body into a JSONObject whose keys follow the XML element
                // names.
                XmlToJson xmlToJson = new XmlToJson.Builder(responseData).build();
                json = xmlToJson.toJson();
                try {
                    // toString(2) only formats the JSON for the debug log; its JSONException is
                    // caught separately so logging cannot stop delivery.
                    CLOG.debug("onResponseReceived, json:" + json.toString(2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (requestId == IConst.PROTOCOL_MOA_INFO) {
                    try {
                        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
                        if (TextUtils.isEmpty(encKey)) {
                            // Without a stored key, no reply is sent and the page callback is
                            // never called.
                            return;
                        }

                        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
                        // Adds the invoice date from the local database under INV_DT, so the page
                        // receives the server fields plus, for example, "INV_DT" with that stored
                        // date.
                        json.put("INV_DT", SB_DBManager.getInstance(mContext).getInvDtbyTelco());
                        String encData = aes256Cipher.aesEncode(json.toString());
                        callJavascript(callbackFunc, encData);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestId == IConst.PROTOCOL_HOT_BILL_RES) {
                    try {
                        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
                        if (TextUtils.isEmpty(encKey)) {
                            return;
                        }

                        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
                        // The hot-bill reply is the converted JSON encrypted as-is, with no extra
                        // fields.
                        String encData = aes256Cipher.aesEncode(json.toString());
                        callJavascript(callbackFunc, encData);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles request code 1000 from the certificate list screen, treating RESULT_OK and
     * RESULT_CANCELED the same way. The certificate, private key and encrypted password are read
     * from shared preferences. The password is decrypted with the stored key, and when all three
     * are non-empty they are passed to WelbemexAPI.saveCert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CLOG.debug("onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
        String cert = "";
        String pri = "";
        String pwd = "";

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {

                cert = sharedPrefManager.getSharedValueByString("ELEC_SIGN_CERT", "");
                pri = sharedPrefManager.getSharedValueByString("ELEC_SIGN_PRI", "");
                pwd = sharedPrefManager.getSharedValueByString("ELEC_SIGN_PW", "");

                // The password is stored encrypted, so it is decrypted only when a value is
                // present.
                if (!TextUtils.isEmpty(pwd)) {
                    try {
                        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
                        if (TextUtils.isEmpty(encKey)) {
                            // Without a key the method returns and saveCert is not called.
                            return;
                        }

                        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
                        pwd = aes256Cipher.aesDecode(pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // All three values must be non-empty; if the list screen stored nothing, saveCert
                // is skipped.
                if (!TextUtils.isEmpty(cert) && !TextUtils.isEmpty(pri)
                        && !TextUtils.isEmpty(pwd)) {
                    // Removes platform line separators so the PEM and key text reach saveCert as
                    // single lines; for example "MIIB\nAbC" becomes "MIIBAbC" on Android, where
                    // the separator is "\n".
                    String separator = System.getProperty("line.separator");
                    String replacePem = cert.replaceAll(separator, "");
                    String replacePri = pri.replaceAll(separator, "");

                    WelbemexAPI.getInstance().saveCert(replacePem, replacePri, pwd);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result still checks the stored values, since they are read from
            // preferences rather than from the returned intent.
            if (requestCode == 1000) {
                cert = sharedPrefManager.getSharedValueByString("ELEC_SIGN_CERT", "");
                pri = sharedPrefManager.getSharedValueByString("ELEC_SIGN_PRI", "");
                pwd = sharedPrefManager.getSharedValueByString("ELEC_SIGN_PW", "");

                if (!TextUtils.isEmpty(pwd)) {
                    try {
                        String encKey = KeyStoreHelper.getPMSecretKey(mContext);
                        if (TextUtils.isEmpty(encKey)) {
                            return;
                        }

                        AES256Cipher aes256Cipher = new AES256Cipher(encKey);
                        pwd = aes256Cipher.aesDecode(pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(cert) && !TextUtils.isEmpty(pri)
                        && !TextUtils.isEmpty(pwd)) {
                    String separator = System.getProperty("line.separator");
                    String replacePem = cert.replaceAll(separator, "");
                    String replacePri = pri.replaceAll(separator, "");

                    // Uses the same single-line values and decrypted password as the RESULT_OK
                    // branch.
                    WelbemexAPI.getInstance().saveCert(replacePem, replacePri, pwd);
                }
            }
        }
    }
}
