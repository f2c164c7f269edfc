/*
 * Hosts a card-payment WebView, or forwards a deep link to SB_MovePage when its data URI carries a
 * non-empty pageInfo query. The URL to load comes from the "payment_url" extra, unless the data
 * URI starts with appScheme and its authority equals payServerHost; then the URL is rebuilt from
 * that URI's authority, path and query. shouldOverrideUrlLoading closes the page on the complete
 * event, keeps web URLs in the WebView and sends any other scheme out as ACTION_VIEW. For
 * ispScheme URLs it closes the page after launch, or offers a download through the tag-0 popup
 * when no app is installed. Back closes with RESULT_OK once the WebView is on nicePayResultPath,
 * and otherwise asks through the tag-1 popup.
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
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;
import com.skt.smartbill.widget.TitleBar;

public class SB_S4520_PayCardNicePage extends SideMenuPage implements BasePopupLayout.OnPopupListener {

	/**
	 * appScheme together with payServerHost picks out the deep links whose URL replaces the
	 * payment_url extra.
	 */
	private final String appScheme                  = "com.skt.smartbill://";
	private final String ispScheme                  = "ispmobile://";
	/**
	 * Matched with contains against the WebView's current URL, so any URL holding this path counts
	 * as the result page.
	 */
	private final String nicePayResultPath                  = "m/appPay/getNiceCardPayResult.do";
	private final String payServerHost              = "m.billing-service.example";
	private final String completeButtonEvent		= "sendEventToApp:onClickedCompleteButton";
	/**
	 * Opened with ACTION_VIEW when the user confirms the tag-0 popup about a missing ispScheme
	 * app.
	 */
	private final String downloadUrl                = "http://mobile.vpay.co.kr/jsp/MISP/andown.jsp";
	/**
	 * 0 is the missing-app download offer, 1 is the back-press confirmation and 2 is the
	 * load-error notice.
	 */
	private final int popupTagZero                  = 0;
	private final int popupTagOne					= 1;
	private final int popupTagTwo					= 2;

	private Context context							= null;
	private WebView webView							= null;

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		// initialize layout
		setContentView(R.layout.page_sb_s4520_pay_card_nice);

		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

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
	public void initialize() {
		CLOG.debug(">> initialize()");
		((TitleBar) findViewById(R.id.title_bar)).setTitle("요금안내서조회");

		String dataStr;
		dataStr = getIntent().getDataString();
		CLOG.debug("++ Uri dataStr = "+dataStr);
		// A data URI with a non-empty pageInfo forwards everything to SB_MovePage and finishes.
		// The return keeps the WebView from being set up on a finishing activity, and
		// getQueryParameter gives null for absent keys, which are passed on as null.
		if(dataStr != null && !dataStr.equals("")) {
			Uri uri = getIntent().getData();
			String pageInfo = uri.getQueryParameter("pageInfo");
			String keyRequestId = "requestId";
			String requestId = uri.getQueryParameter(keyRequestId);
			String keyDeepActionId = "deepActionId";
			String deepActionId = uri.getQueryParameter(keyDeepActionId);

			if(pageInfo != null && !pageInfo.equals(""))
			{
				String cocl = uri.getQueryParameter("cc");
				CLOG.debug("++ cocl = "+cocl);

				String invDt = uri.getQueryParameter("inv");
				// Only a present, non-empty inv value goes through SpUtil.changeInvdtString; cc is
				// passed on unchanged.
				if(invDt != null && !invDt.equals("")) {
					invDt = SpUtil.changeInvdtString(invDt);
				}
				CLOG.debug("++ invDt = "+invDt);

				Intent intent = new Intent(this, SB_MovePage.class);
				intent.putExtra("pageInfo",pageInfo);
				intent.putExtra("extra_company_class_letter",cocl);
				intent.putExtra("extra_this_month",invDt);
				intent.putExtra("PageDetailNo",getIntent().getStringExtra("PageDetailNo"));
				intent.putExtra(keyRequestId,requestId);
				intent.putExtra("extra_where_entered","from_sms");
				intent.putExtra(keyDeepActionId, deepActionId);
				startActivity(intent);
				finish();
				return;
			}
		}

		// setting activity
		resetPage = false;

		// Stays null when the launcher gave no payment_url extra and the deep-link branch below
		// does not apply.
		String strURL = getIntent().getStringExtra("payment_url");

		CLOG.debug("=======================================");
		CLOG.debug(strURL);

		dataStr = getIntent().getDataString();
		// A non-null data string means getData() is non-null, so the chained calls are reached
		// only with a URI. The rebuilt URL has no scheme; for example, appScheme + payServerHost +
		// "/m/a.do?x=1" becomes payServerHost + "/m/a.do?x=1".
		if(dataStr != null && dataStr.startsWith(appScheme) && payServerHost.equals(getIntent().getData().getAuthority())) {
			CLOG.debug(getIntent().getDataString());

			String authority = getIntent().getData().getAuthority();
			CLOG.debug(authority);
			String path = getIntent().getData().getPath();
			CLOG.debug(path);
			String query = getIntent().getData().getQuery();
			CLOG.debug(query);

			strURL = authority + path + "?" + query;
		}

		CLOG.debug("=======================================");

		// initialize WebView
		webView = (WebView) findViewById(R.id.SB_S4520_WV_PAYMENT);

		// setMixedContentMode exists only from API 21; older devices skip it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(webView.getSettings().getPluginState().ON);

		// Both clients are set before loadUrl so the first page's callbacks reach them.
		webView.setWebViewClient(new PayCardNiceWebViewClient());
		webView.setWebChromeClient(new PayCardNiceWebChromeClient());
		webView.loadUrl(strURL);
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
			case popupTagZero:
				// Confirming opens downloadUrl in an outside app while this page stays open; any
				// other answer closes the page.
				if (message.equalsIgnoreCase("POPUP_BUTTON_1")) {
					CLOG.debug("++ 확인버튼");

					Uri uri;
					Intent intent;
					uri = Uri.parse(downloadUrl);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					finish();
				}
				break;
			case popupTagOne:
				// Only POPUP_BUTTON_1 closes the page; other answers keep the payment open.
				if (message.equalsIgnoreCase("POPUP_BUTTON_1")) {
					CLOG.debug("++ 확인버튼");
					finish();
				} else {
				/* No action*/
				}
				break;

			case popupTagTwo:
				// The error popup's single button reports POPUP_BUTTON_0, which finishes the page.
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
		// Back does nothing while loading. On the result page it returns RESULT_OK without asking;
		// anywhere else it asks first.
		if (!isShowLoading()) {
			if(webView.getUrl() != null && webView.getUrl().contains(nicePayResultPath)) {
				setResult(RESULT_OK);
				finish();
			}
			else {
				SB_ButtonPopup serviceStopPopup = new SB_ButtonPopup(context, this, popupTagOne);
				serviceStopPopup.setTitle(getString(R.string.sb_will_title));
				serviceStopPopup.setContentText(getString(R.string.sb_popup_text39));
				serviceStopPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				serviceStopPopup.show();
			}
		}
	}

	/**
	 * ////////////////////////////////////////////////////////////
	 * ///////////// [S] WEBVIEW_CLIENT
	 * ////////////////////////////////////////////////////////////
	 */
	private class PayCardNiceWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> onPageStarted : " + url);

			// The guard keeps one indicator across redirects that fire onPageStarted repeatedly.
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
			// The popup is not cancelable, so the user has to press its button, and tag 2 then
			// finishes the page.
			SB_ButtonPopup popup = new SB_ButtonPopup(context, SB_S4520_PayCardNicePage.this, popupTagTwo);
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
			CLOG.debug(">> url : "+url);

			// Returning true stops the WebView from loading, so null or empty URLs are dropped.
			if (url == null || url.length() < 1) {
				return true;
			}

			Boolean result = new SB_WebviewUtility().excuteMessage(context, url);

			// This check runs whatever excuteMessage returned, so a complete event also sets
			// RESULT_OK and finishes even when the utility handled it.
			if (completeButtonEvent.equalsIgnoreCase(url)) {
				result = true;
				setResult(RESULT_OK);
				finish();
			}

			if(result) {
				return result;
			}

			// Web and javascript URLs stay in this WebView through loadUrl.
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
				view.loadUrl(url);
				return true;
			}


			Intent intent = null;
			Uri uri = null;

			// Every other URL, intent: ones included, is parsed with Uri.parse and sent as a plain
			// ACTION_VIEW, without intent-URI parsing.
			uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);

			try {
				startActivity(intent);

				// The page closes only after an ispScheme app has actually started; other schemes
				// leave it open behind the launched app.
				if(url.startsWith(ispScheme)) {
					finish();
				}

			} catch (ActivityNotFoundException e) {
				CLOG.error(e);

				// For a missing app of any other scheme the failure is only logged.
				if (url.startsWith(ispScheme)) { // 신용카드의 결제시 ISP페이지가 없을 경우 다운을 할 수 있도록 한다.
					SB_ButtonPopup popup = new SB_ButtonPopup(SB_S4520_PayCardNicePage.this, SB_S4520_PayCardNicePage.this, popupTagZero);
					popup.setTitle(getString(R.string.sb_will_title));
					popup.setContentText(context.getString(R.string.sb_popup_text40));
					popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
					popup.show();
					return true;
				}
			}
			// Every path returns true, so the WebView never follows a link by itself.
			return true;
		}
	}

	/**
	 * Returning false from each dialog callback leaves JavaScript dialogs to the WebView's default
	 * handling.
	 */
	private class PayCardNiceWebChromeClient extends WebChromeClient {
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
