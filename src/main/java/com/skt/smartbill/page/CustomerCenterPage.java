/*
 * Shows the customer-center web page in a WebView and bridges it to native screens. onLoadWindow
 * inflates the layout, sets up the WebView with the two inner clients, then POSTs the page
 * request. The WebViewClient shows the loading indicator when each page starts and hides it when
 * the page finishes. It also intercepts navigations, checking utility messages first, then fixed
 * sendEventToApp commands, outbound http(s) links and server error pages. The ChromeClient
 * replaces JavaScript alert and confirm boxes with the app's own dialogs and reports the user's
 * choice back to the page.
 */
package com.skt.smartbill.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.smartbill.R;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.util.HashMap;
import java.util.Map;

//
// 고객센터 화면
//

public class CustomerCenterPage extends SideMenuPage {
    // 전역 변수 ---------------------------------------------------------------
	private Context context;
	private WebView webView;

    // 1. LifeCycle ------------------------------------------------------------
    // 1.1. onLoadWindow ------------------------------
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onLoadWindow() {
		// 레이아웃 설정
	    setContentView(R.layout.page_customer_center);
		// Kept so the inner clients can pass this activity wherever a Context is needed.
		context = this;

	    // 웹뷰 설정
		webView = findViewById(R.id.webview);
		setWebViewSetting(webView);

		// 페이지 로드 및 화면 구성
		loadServiceCenterPage();
	}

	/**
	 * Must run before any load, so the first page start already goes through
	 * CustomerCenterWebViewClient and shows the loading indicator.
	 */
	public void setWebViewSetting(WebView mWebView) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true); // 웹뷰내 파일 액세스 활성화
		mWebView.getSettings().setSaveFormData(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);	// 캐쉬 사용 불가

        mWebView.getSettings().setUseWideViewPort(true);						// 와이드 뷰포트 사용
        mWebView.getSettings().setLoadWithOverviewMode(true);             // 컨텐츠 사이즈 맞추기
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on an https page; the mixed-content mode exists only from
            // Lollipop, so the call is guarded.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

		// 웹뷰 Client 설정
		mWebView.setWebViewClient(new CustomerCenterWebViewClient());
		mWebView.setWebChromeClient(new CustomerCenterChromeClient());
	}

    // 2. Load Service Center Page ----------------------------------------------
    // 2.1. loadServiceCenterPage ---------------------
	// 웹뷰 페이지 POST 로드
	private void loadServiceCenterPage() {
		String url = SB_Util.makeSBFullUrl("/appServiceCenter/serviceCenter.do");
		Map<String, String> sendData = new HashMap<>();
		// OS_TYPE is the only parameter; SB_Util turns the map into the string sent as the POST
		// body.
		sendData.put("OS_TYPE", "A");

		String postData = SB_Util.makeParameterString(sendData);
		webView.postUrl(url, postData.getBytes());
	}

    // 3. SB_WebViewClient -----------------------------------------------------
    //    Webview Clinet
    // 3.1. SB_WebViewClient --------------------------
	private final class CustomerCenterWebViewClient extends WebViewClient {
		// 3.1.1. onPageStarted -----------------------
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]", url);

			// 로딩 다이얼로그 표시
			showLoading();
			super.onPageStarted(view, url, favicon);
		}

		// 3.1.2. onPageFinished ----------------------
		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);

			// 로딩 다이얼로그 닫기
			dismissLoading();
			super.onPageFinished(view, url);
		}

		// 3.3.4. shouldOverrideUrlLoading ------------
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			// 0. if SB_WebViewUtility excute message
			Boolean bExcute = (new SB_WebviewUtility()).excuteMessage(CustomerCenterPage.this, url);
			CLOG.debug(">> ++ bExcute : " + bExcute);
			if (bExcute) {
				return true;
			}

			// 1. 화면 닫기
			if(url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
				finish();
				return true;
			}
			// 2. 등급 가입하기
			else if(url.equalsIgnoreCase("sendEventToApp:onClickedGradeA")) {
				// 마이 Tab - My Bill 가입 화면으로 이동
				MyPage.startMyBillRegFragment(context);
				// The host closes right after the hand-off to MyPage, so this page is not left
				// behind it.
				finish();
				return true;
			}
			// 3. 모바일 홈페이지
			else if(url.equalsIgnoreCase("sendeventtoapp:goMobileTWrold")) {
				// equalsIgnoreCase lets this lower-case literal match the mixed-case command;
				// ACTION_VIEW hands the fixed link to an outside app.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m2.carrier-portal.example/jsp/op.jsp?p=a0&f=l0022"));
				startActivity(i);
				return true;
			}
			// 4. 온라인 홈페이지
			else if(url.equalsIgnoreCase("sendEventToApp:goOnlineTWrold")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carrier-portal.example/"));
				startActivity(i);
				return true;
			}
			// 5. 외부로 나가기
			else if(url.toLowerCase().contains("sendEventToApp:onClickedOutPage".toLowerCase())) {
				// Matching above ignores case, but this split is case-sensitive with limit 2, so
				// the target keeps any later = signs. If the marker is written in another case,
				// the split yields one part and the navigation is dropped. The local array shadows
				// the context field inside this branch.
				String[] context = url.split("onClickedOutPage=", 2);
				if(context.length < 2) {
					return true;
				}
				Uri outUri = Uri.parse(context[1].trim());
				String scheme = outUri.getScheme();
				// Only http and https targets leave the app; a missing scheme or any other scheme
				// is logged and swallowed by returning true.
				if(scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
					CLOG.debug(">> ++ ignored out page : [%s]", context[1]);
					return true;
				}
				Intent i = new Intent(Intent.ACTION_VIEW, outUri);
				// CATEGORY_BROWSABLE limits the resolved activity to ones that accept links
				// launched from a browser.
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				startActivity(i);
				return true;
			}
			// 5. 에러 발생
			else if(url.contains("error500.html") || url.contains("error404.html")) {
				// 로딩 다이얼로그 닫기
				dismissLoading();

				// 알림 팝업 출력
				if(isFinishing() == false) {
					// The dialog is skipped when the activity is already finishing; pressing OK
					// finishes the page.
					CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_text41), (dialog, which) -> finishOnAlertOk(dialog, which));
				}
				return true;
			}
			else {
				return false;
			}
		}

		// 3.1.5. finishOnAlertOk ---------------------
		private void finishOnAlertOk(DialogInterface dialog, int which) {
			finish();
		}

		// 3.2.5. onFormResubmission ------------------
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			CLOG.debug(">> onFormResubmission");
			// The form data is not sent again
			dontResend.sendToTarget();
			// Sending dontResend answers the WebView's repost question with no, and goBack()
			// leaves the page that asked for it.
			view.goBack();
		}

		// 3.6. onReceivedError -----------------------
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This is the older int-code overload. Like the error-page branch, it hides the
			// indicator, shows the same message and finishes the page on OK.
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);

			// 로딩 다이얼로그 닫기
			dismissLoading();

			// 알림 팝업 출력
			if(isFinishing() == false) {
				CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_text41), (dialog, which) -> finishOnErrorAlertOk(dialog, which));
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// 3.6.5 finishOnErrorAlertOk -----------------
		private void finishOnErrorAlertOk(DialogInterface dialog, int which) {
			finish();
		}
	}

    // 4. SB_WebChromeClient ---------------------------------------------------
    //    Web Chrome clint 처리
    // 4.1. SB_WebChromeClient ------------------------
	// 자바스크립트의 alert창을 띄우기 위한 설정
	private class CustomerCenterChromeClient extends WebChromeClient {
		// 4.1.1. onJsAlert ---------------------------
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		    CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
		    CLOG.debug("++ url     : [%s]", url);
		    CLOG.debug("++ message : [%s]", message);

		    // Returning true tells the WebView the app owns the alert; the page's script waits
		    // until the OK listener calls result.confirm().
		    CommonAlertDialog.showOkDialog(context, message, (dialog, which) -> confirmJsResult(result, dialog, which));
			return true;
		}

		// 4.1.3. confirmJsResult ---------------------
		private static void confirmJsResult(JsResult result, DialogInterface dialog, int which) {
			result.confirm();
		}

		// 4.2. onJsConfirm -------------------------------
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// Both buttons share one listener, which tells confirm from cancel by the which code.
			CommonAlertDialog.showOkCancelDialog(context, message, (dialog, which) -> cancelOrConfirmJsResult(result, dialog, which));
			return true;
		}

		// 4.2.3. cancelOrConfirmJsResult -------------
		private static void cancelOrConfirmJsResult(JsResult result, DialogInterface dialog, int which) {
			// -1 is DialogInterface.BUTTON_POSITIVE; any other code cancels, so the script's
			// confirm() returns false.
			if(which == -1) {
				result.confirm();
			} else {
				result.cancel();
			}
		}
	}
}
