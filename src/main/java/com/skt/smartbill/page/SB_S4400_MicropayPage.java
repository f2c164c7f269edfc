/*
 * Opens a payment web page by POSTing form parameters, copied from the launching Intent's extras,
 * to a fixed server path inside a WebView. It then routes every navigation. Handler URLs from
 * SB_WebviewUtility and the two event URLs end or redirect the flow, web URLs stay in the WebView,
 * and any other scheme is handed to an external app through an Intent. Back presses and load
 * errors raise popups tagged 1 and 2, and onEventFromPopup closes the page when the matching
 * button is reported. onLoadWindow must set context before initialize runs, because the popups and
 * SB_WebviewUtility read it.
 */
package com.skt.smartbill.page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.smartbill.R;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;
import com.skt.smartbill.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class SB_S4400_MicropayPage extends SideMenuPage implements BasePopupLayout.OnPopupListener {

	/**
	 * The web page signals the app by navigating to these exact strings. shouldOverrideUrlLoading
	 * compares them against the whole URL, ignoring case.
	 */
	private final String backButtonEvent			= "sendEventToApp:onClickedBackButton";
	private final String completeButtonEvent		= "sendEventToApp:onClickedCompleteButton";
	/**
	 * Tags tell onEventFromPopup which popup answered: 1 is the back-press confirmation and 2 is
	 * the load-error notice.
	 */
	private final int popupTagOne					= 1;
	private final int popupTagTwo					= 2;

	/**
	 * Assigned in onLoadWindow just before initialize; until then the popups and SB_WebviewUtility
	 * would receive null.
	 */
	private Context context							= null;
	private WebView webView							= null;


	// variable
	private String postPath							= null;
	/**
	 * Built in initialize and sent as the body of the single postUrl call.
	 */
	private String postData							= null;

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		// initialize layout
		setContentView(R.layout.page_sb_s4400_micropay);

		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		// Any exception from initialize or installEvent, such as UnsupportedEncodingException, is
		// only logged, so the page stays open with whatever had been set up.
		try {
			context = this;
			// initialize
			initialize();
			// install event
			installEvent();

		} catch(Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() throws UnsupportedEncodingException {
		CLOG.debug(">> initialize()");
		setContentView(R.layout.page_sb_s4400_micropay);
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
		((TitleBar) findViewById(R.id.title_bar)).setTitle("요금안내서조회");

		// setting activity
		resetPage = false;

		String strURL = null;
		Map<String, String> mapParam = null;


		CLOG.debug("=======================================");
		CLOG.debug("");

		postPath = "/appPay/doMicroPayWeb.do";

		// An extra the launcher did not supply comes back null and is put into the map as null.
		// How such a value is encoded is up to SB_Util.addParameters.
		Intent intent = getIntent();
		String strCustCode = intent.getStringExtra("CUST_CODE");
		String strOrgCode = intent.getStringExtra("ORG_CODE");
		String strCntCode = intent.getStringExtra("CNTNT_CODE");
		String strCntSchdCode = intent.getStringExtra("CNTNT_SCHD_CODE");
		String strSeqNum = intent.getStringExtra("SEQ_NUM");
		String strPgId = intent.getStringExtra("PG_ID");
		String strChrgAmt = intent.getStringExtra("CHARGE_AMOUNTS");
		String strPayMthd = intent.getStringExtra("PAY_MTHD");

		mapParam = new HashMap<String, String>();

		mapParam.put("CUST_CODE", strCustCode);
		mapParam.put("ORG_CODE", strOrgCode);
		mapParam.put("CNTNT_CODE", strCntCode);
		mapParam.put("CNTNT_SCHD_CODE", strCntSchdCode);
		mapParam.put("SEQ_NUM", strSeqNum);
		mapParam.put("PG_ID", strPgId);
		mapParam.put("CHARGE_AMOUNTS", strChrgAmt);
		mapParam.put("PAY_MTHD", strPayMthd);

		// A HashMap has no fixed key order, so the parameter order in the body is not guaranteed.
		postData = SB_Util.addParameters(mapParam);

		strURL = "https://m.payment-portal.example/m" + postPath;
		CLOG.debug("++ strPostData:" + postData);
		CLOG.debug("++ strURL     :" + strURL);

		// initialize WebView
		webView = (WebView) findViewById(R.id.SB_S4400_WV_PAYMENT);
		webView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(webView.getSettings().getPluginState().ON);

		// setMixedContentMode exists only from API 21. Older devices skip it and keep the
		// WebView's default mixed-content behaviour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Both clients are attached before postUrl so that the first page's callbacks already
		// reach them.
		webView.setWebViewClient(new MicropayWebViewClient());
		webView.setWebChromeClient(new MicropayWebChromeClient());
		// getBytes() with no argument encodes the body in the platform default charset.
		webView.postUrl(strURL, postData.getBytes());
	}


	@Override
	public void installEvent() {
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		switch (nTag) {
		// Only POPUP_BUTTON_1 closes the page for the back-press popup; any other message leaves
		// the user on the payment page.
		case popupTagOne:
			if (message.equalsIgnoreCase("POPUP_BUTTON_1")) {
				CLOG.debug("++ 확인버튼");
				finish();
			} else {
				/* No action*/
			}
			break;

		// The error popup has a single button, and only POPUP_BUTTON_0 finishes the page.
		case popupTagTwo:
			if (message.equalsIgnoreCase("POPUP_BUTTON_0")) {
				CLOG.debug("++ 확인버튼");
				finish();
			} else {
				/* No action*/
			}
			break;

		default:
			/* No action*/
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the loading indicator is showing. Otherwise it only asks for
		// confirmation, and the page closes later in onEventFromPopup.
		if (!isShowLoading()) {
			SB_ButtonPopup serviceStopPopup = new SB_ButtonPopup(context, this, popupTagOne);
			serviceStopPopup.setTitle(getString(R.string.sb_will_title));
			serviceStopPopup.setContentText(getString(R.string.sb_popup_text39));
			serviceStopPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			serviceStopPopup.show();
		}
	}

	/**
	 * ////////////////////////////////////////////////////////////
	 * ///////////// [S] WEBVIEW_CLIENT
	 * ////////////////////////////////////////////////////////////
	 */
	private class MicropayWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> onPageStarted : " + url);
			// The guard keeps one indicator across redirects, where onPageStarted can fire several
			// times before onPageFinished.
			if (!isShowLoading()) {
				showLoading();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> onPageFinished : " + url);
			if (isShowLoading()) {
				dismissLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			// The popup is not cancelable, so the user must press its button, and tag 2 then
			// finishes the page.
			SB_ButtonPopup popup = new SB_ButtonPopup(context, SB_S4400_MicropayPage.this, popupTagTwo);
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(getString(R.string.sb_popup_text41));
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.setCancelable(false);
			popup.show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CLOG.debug(">> shouldOverrideUrlLoading");
			// Returning true means the WebView does not load anything, so null or empty URLs are
			// silently dropped.
			if (url == null || url.length() < 1) {
				return true;
			}

			/**
			 * Message Format (sendEventToApp:{서버에서 Client에 전달할 이벤트 명})
			 */

			if(new SB_WebviewUtility().excuteMessage(context, url)) {
				return true;
			}

			if (completeButtonEvent.equalsIgnoreCase(url)) {
				CLOG.debug(">> url : " + url);
				// RESULT_OK together with the static m_isGoHome flag on SB_S4300_PayMethodPage is
				// set before finish, so the calling page can read both on return.
				setResult(RESULT_OK);
				SB_S4300_PayMethodPage.m_isGoHome = true;
				finish();
			} else if (backButtonEvent.equalsIgnoreCase(url)) {
				CLOG.debug(">> url : " + url);
				finish();
			} else  {

				/**
				 * http url은 웹뷰에서, 그 외 scheme은 외부 앱으로 처리
				 */
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
					view.loadUrl(url);
					return true;
				}

				CLOG.debug(">> url : " + url);
				Intent intent = null;
				if (url.startsWith("intent:")) {
					try {
						// The BROWSABLE category is added and the component and selector are
						// cleared, so the parsed intent: URI launches only an activity that
						// accepts browsable implicit intents. A URI that fails to parse is
						// dropped.
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
					} catch (URISyntaxException e) {
						CLOG.error(e);
						return true;
					}
				} else {
					Uri uri = Uri.parse(url);
					intent = new Intent(Intent.ACTION_VIEW, uri);
				}

				try {
					// If no installed app can handle the intent, the failure is only logged and
					// the page stays as it was.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					CLOG.error(e);
				}
			}

			// Every path returns true, so the WebView never follows a link on its own.
			return true;
		}
	}

	/**
	 * Returning false from each dialog callback leaves alert, confirm and prompt to the WebView's
	 * default handling.
	 */
	private class MicropayWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return false;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return false;
		}

	}
}
