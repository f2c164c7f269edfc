/*
 * Shows a dimmed dialog that posts form data to a billing web page in an embedded WebView. Its
 * buttons close the dialog and report a tagged event to the owning listener. The constructor
 * builds everything in order: it inflates the layout and wires the buttons, then configures and
 * loads the WebView, then calls initialize, which sets the buttons for the popup's template type.
 * Two inner clients route page events. The view client turns in-page navigation and the
 * back-button URL into listener events or a dismiss. The chrome client replaces JavaScript alert
 * and confirm dialogs with the app's own button popups.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.net.HttpURLConnection;
import java.net.URL;

public class SB_WebViewPopup extends BasePopupLayout implements DialogInterface.OnShowListener, View.OnClickListener {

    private Button		    button1 = null;
    private Button		    button2 = null;
    private Button		    button3 = null;

    private SB_DataManager dataManager = null;
    private SB_SharedPrefManager sharedPrefManager = null;
	private Context context = null;

    /**
     * Static, so every instance shares one flag; the load check sets it whenever the page answers
     * with a 4xx or 5xx status.
     */
    private static boolean isErrorPage = false;

    boolean isLoaded = false;


    /**
     * Tags passed back to the listener: 1002 on in-page navigation, and 1003 and 1004 with the
     * first and third button events.
     */
    private int button0Tag = 1002;
    private int button2Tag = 1003;
    private int button3Tag = 1004;

    private SB_Data.MainPopup popupData;

    /**
     * msgUrl is a path appended to the fixed base address, and msgParam is sent as the POST body
     * of that request.
     */
    private String msgUrl = "";
    private String msgParam = "";


	/*** 생성자 ***/
	public SB_WebViewPopup(Context context, OnPopupListener oListener, int nTag, String msgUrl, String msgParam, SB_Data.MainPopup popup)
    {
		super(context, oListener, nTag);

        CLOG.debug(">> SB_WebViewPopup()");

        // A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.8 darkens the screen behind
        // the dialog to 80 percent.
        WindowManager.LayoutParams oLayout = new WindowManager.LayoutParams();
        oLayout.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        oLayout.dimAmount = 0.8f;

        getWindow().setAttributes(oLayout);
        setContentView(R.layout.popup_sb_main);

        this.context = context;

        this.msgUrl = msgUrl;
        this.msgParam = msgParam;

        // The caller's popup replaces the newly built object, so tmpl_type comes from the caller's
        // data.
        popupData = new SB_Data.MainPopup();
        popupData = popup;

        CLOG.info(">> msgUrl:"+this.msgUrl);
        CLOG.info(">> msgParam:"+this.msgParam);

        button1 	= (Button)findViewById(R.id.SB_MAINPOPUP_IB_BTN1);
        button2 	= (Button)findViewById(R.id.SB_MAINPOPUP_IB_BTN2);
        button3 	= (Button)findViewById(R.id.SB_MAINPOPUP_IB_BTN3);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // Everything below is logged rather than thrown, so a failure while loading the page also
        // skips initialize and leaves the buttons as the layout defines them.
        try {
            WebView webview = ((WebView)findViewById(R.id.POPUPWEBVIEW));
            String custCode = SB_DataManager.getInstance(context).getMemberDao().cust_code;
            setWebViewPopup(webview, custCode);
            ((WebView)findViewById(R.id.POPUPWEBVIEW)).setOnClickListener(this);
            this.initialize();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

	@Override
	public void initialize()
	{
        CLOG.debug(">> initialize()");
        // initialize runs only from the constructor, after the page load has been started.
        dataManager = SB_DataManager.getInstance(context);
        sharedPrefManager = SB_SharedPrefManager.getInstance(context);
        // A null tmpl_type throws in the string switch, and the constructor's catch logs it.
        applyTemplateType(popupData.tmpl_type);
	}
    
	@Override
	public void installEvent()
	{
        CLOG.debug(">> installEvent()");
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
	}

	@Override
  	public void dismiss()
    {
		super.dismiss();
	}


    /**
     * Enables JavaScript, turns off zoom, scrollbars and caching, and installs both clients. It
     * then checks the page status and POSTs msgParam to the built URL; cust_code is only logged.
     */
    protected void setWebViewPopup(WebView webView, String cust_code){
        // WebView 초기화
        webView.getSettings().setJavaScriptEnabled(true); // javascript enable
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setSupportZoom(false); // 줌 설정 여부
        webView.setHorizontalScrollBarEnabled(false); // 가로 스크롤바
        webView.setVerticalScrollBarEnabled(false); // 세로 스크롤바

        // Clearing the cache together with LOAD_NO_CACHE makes each popup fetch the page fresh.
        webView.clearCache(true);
        // No Cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed-content modes exist only from API 21; compatibility mode lets some HTTP resources
        // load inside the HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 핸들러 구현 기본 WebChromeClient Class가 있으나 필요에 따라 変更 가능해야 한다.
        // setWebChromeClient 에서는 자바스크립트 경고창이나 얼럿(alert) 등에 대한 핸들링을 해줍니다.
        webView.setWebChromeClient(new PopupChromeClient());
        // setWebViewClinet 에서는 웹뷰의 URL 컨트롤 등 웹뷰에 걸려오는 요청/처리에 대응합니다
        webView.setWebViewClient(new PopupWebViewClient());

        String url="https://m.billing.example/m" + msgUrl;

        try {
            // This separate GET runs synchronously on the constructing thread. A status from 400
            // to 599 sets isErrorPage, and any exception is only printed, so the page still loads.
            HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
            if( 400 <= con.getResponseCode() && 600 > con.getResponseCode() ){
                CLOG.error(url+" is error page. getResponseCode is " + con.getResponseCode());
                isErrorPage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CLOG.debug(cust_code);
        CLOG.debug(url);
        CLOG.debug(msgParam);

        // The bytes use the platform default charset and go out as the body of the WebView's POST.
        webView.postUrl(url, msgParam.getBytes());

    }

    /**
     * Each button dismisses first and then notifies the listener; the second button only
     * dismisses. The first button reports "POPUP_BUTTON_2" with tag 1003, and the third reports
     * "POPUP_BUTTON_3" with tag 1004.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.SB_MAINPOPUP_IB_BTN1:
                dismiss();
                if (m_onListener != null)
                    m_onListener.onEventFromPopup("POPUP_BUTTON_2", button2Tag);
                break;
            case R.id.SB_MAINPOPUP_IB_BTN2:
                dismiss();
                break;
            case R.id.SB_MAINPOPUP_IB_BTN3:
                dismiss();
                if (m_onListener != null)
                    m_onListener.onEventFromPopup("POPUP_BUTTON_3", button3Tag);
                break;
            default:
                break;
        }

    }

    /**
     * Template "A" shows the first and third buttons, "B" the second and third, and "C" only the
     * third, labelled confirm.
     */
    private void applyTemplateType(String tmpl_type){

        switch(tmpl_type){
            case "A" :
                button1.setText(R.string.new_notremind);
                button3.setText(R.string.sb_common_confirm);

                button1.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);

                break;

            case "B" :
                button2.setText(R.string.tb_close);
                button3.setText(R.string.sb_common_confirm);

                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                break;

            case "C" :
                button3.setText(R.string.sb_common_confirm);


                button2.setVisibility(View.GONE);
                button3.setVisibility(View.VISIBLE);
                button1.setVisibility(View.GONE);
                break;

            // Any other type keeps the visibility and text set in the layout.
            default :

                break;

        }
    }

    private class PopupWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the URL. Returning false lets it load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]", url);

            // URLs that the utility handles as app protocol messages are consumed here and never
            // reach the checks below.
            Boolean isProtocol = new SB_WebviewUtility().excuteMessage(context, url);
            if (isProtocol) {
                return true;
            }

            // 뒤로가기 요청이면 팝업을 닫는다.
            if (!url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
                // Every other ordinary navigation notifies the listener with "POPUP_BUTTON_0" and
                // tag 1002 and still loads in the WebView.
                if (m_onListener != null)
                    m_onListener.onEventFromPopup("POPUP_BUTTON_0", button0Tag);
            } else {
                dismiss();
                return true;
            }

            return false;
        }


    }

    /**
     * Acts as the listener for its own alert and confirm popups. The confirm's yes and no answer
     * the page's confirm; other events are only logged.
     */
    private class PopupChromeClient extends WebChromeClient  implements OnPopupListener {
        /**
         * Holds the pending confirm until the user answers; a second confirm before an answer
         * overwrites it.
         */
        private JsResult confirmResult;

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

    /**
     * The alert is answered at once with confirm(), so the page script resumes without waiting for
     * the user to tap the native popup.
     */
    public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
        CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
        {
            CLOG.debug("++ url     : [%s]", url);
            CLOG.debug("++ message : [%s]", message);

            SB_ButtonPopup popup = new SB_ButtonPopup(context, this, 0);
            popup.setTitle(context.getString(R.string.sb_will_title));
            popup.setContentText(message);
            popup.setButtonText(context.getString(R.string.sb_common_confirm));
            popup.setCancelable(true);

            popup.show();
            result.confirm();
            return true;
        }
    }

	public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
        CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
        {
            CLOG.debug("++ url     : [%s]", url);
            CLOG.debug("++ message : [%s]", message);

            // Stored rather than answered here, so the page's confirm() stays blocked until
            // onEventFromPopup receives the user's choice.
            confirmResult = result;
            SB_ButtonPopup popup = new SB_ButtonPopup(context, this, 0);
            popup.setTitle(context.getString(R.string.sb_will_title));
            popup.setContentText(message);
            popup.setButtonText(context.getString(R.string.sb_common_yes), context.getString(R.string.sb_common_no));
            popup.show();
            return true;
        }
    }

    @Override
    public void onEventFromPopup(String sMsg, int nTag)
    {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", sMsg);
        CLOG.debug("++ nTag : [%s]", nTag);
        // "POPUP_BUTTON_1" confirms and "POPUP_BUTTON_2" cancels. The field is then cleared so a
        // later event cannot answer the same confirm twice.
        if (confirmResult != null && sMsg.equals("POPUP_BUTTON_1")) {
            confirmResult.confirm();
            confirmResult = null;
        } else if (confirmResult != null && sMsg.equals("POPUP_BUTTON_2")) {
            confirmResult.cancel();
            confirmResult = null;
        }
    }
}

}
