/*
 * Runs a registration flow in a WebView and reacts to what the web pages send back. The activity
 * POSTs a form, built from intent extras, to a server path. SB_WebViewClient handles navigation:
 * app-message URLs, the page's close pseudo-URL, "intent:" links with fallbacks, and the redirect
 * page whose query string fills the m* fields. Those fields later feed the certification activity,
 * onActivityResult and onBackPressed, so a redirect must be parsed before those calls can POST
 * meaningful values. SB_WebChromeClient turns JavaScript alerts and confirms into button popups
 * and hides the loading popup when a page reaches full progress.
 */
package com.skt.smartbill.page;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brief Description : 요금기준 등록 웹 화면
 */
public class SB_S2210_RegisterBillWebPage extends Page implements
		SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Container for the title bar, looked up in initialize; titleBarLayout is built with this
	 * activity as its event listener.
	 */
	FrameLayout					m_rootlayoutOfTitleBar 				= null;
	SB_TitleBarLayout			titleBarLayout 						= null;

	/**
	 * Shared by the chrome client's generic alert path: while it is non-null, later generic alerts
	 * are confirmed without showing a popup, until the chrome client's onEventFromPopup nulls it.
	 */
	SB_ButtonPopup 				buttonPopup;
	
	private SB_SharedPrefManager prefs = null;
	/**
	 * The fields from here down to mNewCust_Comm_Code are overwritten by matching query parameters
	 * of the redirect page in onPageFinished, and are reused later by onActivityResult and
	 * onBackPressed; a key missing from a redirect leaves the earlier value in place.
	 */
	private String mORG_ID = null;
	private String mOldCust_code = null;
	private String mView_type = null;
	private String mSelect_type = null;
	private String m_gateType = null;
	private String mWORK_TYPE = null;
	/**
	 * These three start as "" rather than null; the GRADE branch in onPageFinished tests mNewGrade
	 * against that initial literal.
	 */
	private String mNewCust_code = "";
	private String mNewGrade = "";
	private String mNewCust_Comm_Code = "";

	TextView 					m_TV_Title    						= null;
	
	/**
	 * Set by the "biller" JavaScript alert; onBackPressed then re-POSTs the first page instead of
	 * navigating and clears the flag again.
	 */
	private boolean reFlag = false;

	
	private String mMDN = null;
	private String mCust_name = null;
	private String mRes_rgst_num = null;
	private String mRes_ci_use_cd = null;

	
	/**
	 * First taken from the member DAO, then replaced by the CUST_CODE intent extra in
	 * setRegisterWebview, which is null when that extra is absent.
	 */
	private String mCust_code = null;

	Context	m_Context 													= null;
	
	/**
	 * 팝업로딩용 변수
	 */
	private final int DIALOG_INFO 										= 1;
	/**
	 * Tag given to the error and mismatch popups; the activity's onEventFromPopup finishes the
	 * screen when such a popup reports POPUP_BUTTON_0.
	 */
	private final int DIALOG_ERROR 										= 0;

	/**
	 * Counts successful loads of the redirect page; only the first one (count 0) starts the
	 * certification activity, so reloading that page does not open it twice.
	 */
	private int checkNotSktRedirect = 0;
	
	private SB_LoadingPopup loadingPopup 								= null;
	
	/**
	 * Server path from the LINK_URL extra; it is appended to the host to form the POST target and
	 * is also matched as a substring to find when the first page is showing.
	 */
	private String m_firstPageUrl 										= null;
	/**
	 * Body of the most recent POST, rebuilt on each re-POST.
	 */
	private String m_postData 											= null;

	public static final String INTENT_URI_START 						= "intent:";
	public static final String INTENT_FALLBACK_URL 						= "browser_fallback_url";
	public static final String URI_SCHEME_MARKET 						= "market://details?id=";

	/**
	 * Set by the member-mismatch and verification-failure alerts and read only by the chrome
	 * client's popup handler.
	 */
	private boolean isCertError 										= false;
	/**
	 * Request code for the certification activity; onActivityResult handles only this code.
	 */
	public static final int ACTIVITY_RESULT_CODE 						= 1001; 

	/**
	 * Brief      : 화면 LOAD 프레임웍 LIFECYCLE WINDOW
	 * @param 		: None
	 * @return 		: void
	 */
	@Override
	protected void onLoadWindow() {
		// If initialize fails, the error is logged and the loading popup is hidden, because that
		// popup is not cancelable and would otherwise cover the screen.
		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_s2210_register_bill_web);
		SB_Util.setGlobalFont(SB_S2210_RegisterBillWebPage.this, (ViewGroup)findViewById(android.R.id.content));
		//-----------------------------------------------------------------
		// initialize
		//-----------------------------------------------------------------
		try {
			m_Context = this;
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
			hidePopup();
		}
	}

	/**
	 * Brief      : 화면을 초기화 합니다.
	 * @param 		: None
	 * @return 		: void
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void initialize() {
		CLOG.debug(">> initialize()");

		prefs = SB_SharedPrefManager.getInstance(this);

		this.resetPage = false;

		m_rootlayoutOfTitleBar = (FrameLayout) findViewById(R.id.SB_S2210_FL_TOP);
		titleBarLayout = new SB_TitleBarLayout(m_Context, 0, this);

		// The loading popup stays up until SB_WebChromeClient.onProgressChanged reports 100 for a
		// page other than the one after a "biller" re-POST.
		showPopup();
		setRegisterWebview();
	}

	/**
	 * Brief      : 화면 종료 시 로딩 팝업을 정리합니다.
	 * @param 		: None
	 * @return 		: void
	 */
	@Override
	protected void onDestroy() {
		
		// The popup is cancelled, hidden and dropped, so a later showPopup would build a new
		// instance.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Brief      : 화면 이동 시 종료됬을때.
	 * @param 		: None
	 * @return 		: void
	 */
	@Override
	protected void onStop() {
		// The popup is released here as well; after this, hidePopup does nothing until showPopup
		// creates a new one.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
		super.onStop();
	}

	
	/**
	 * Brief Description : 부가 이벤트 화면에 설정
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}
	
	/**
	 * Brief Description : 처리 이벤트 설정(버튼 및 기타 이벤트 처리구분하여 처리)
	 * @param mEvent the m event
	 */
	@Override
	public void onEventFromTitleView(int mEvent) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", mEvent);
		// Only event 0 is handled, by closing the screen; other values are ignored.
		switch(mEvent){
		case 0:
			finish();
			break;

		}
	}
	
	// 실행 중인 태스크의 최상위 화면이 이 화면인지 확인
	public boolean isMyActivity() {
		// Looks through up to 100 running tasks and returns true if the top activity of any of
		// them is this class; the local-government alert shows its popup only in that case.
		boolean chk = false;
		ActivityManager am = (ActivityManager) m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(100);
		
		if (info != null) {
			CLOG.debug("++ info.size() : [%s]", info.size());
		}
		for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
	        CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
	        if (runningTaskInfo.topActivity.getClassName().equals(SB_S2210_RegisterBillWebPage.class.getName())) {
	        	CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
	        	chk = true;
	        }
	    }
		return chk;
	}

	/**
	 * Brief Description : WebView Client Class
	 */
	private final class SB_WebViewClient extends WebViewClient {
		
		/**
		 * Each URL is first offered to SB_WebviewUtility.excuteMessage; if that reports it
		 * handled, true is returned and nothing else happens. Returning false, which only
		 * doFallback can cause, lets the WebView load the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading( WebView webview, String strUrl) {
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", strUrl);

            SB_WebviewUtility urlHandler = new SB_WebviewUtility();
            Boolean bMessage = urlHandler.excuteMessage(m_Context, strUrl);

            if ( !bMessage ) {
                // Pseudo-URL sent by the page's close button: the data manager is told to refresh
                // the organization list before the screen closes.
                if (strUrl.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
                	//처던 등록 페이지에서 X버튼 눌렀을 경우
                	SB_DataManager.getInstance(m_Context).setRefreshOrgList(true);
                	finish();
                	return true;
                } else {
					if (strUrl.toLowerCase().startsWith(INTENT_URI_START)) {
						Intent intent = null;

						try {
							// Parses an "intent:" URL, adds the browsable category and clears
							// component and selector, so the target is resolved only from the
							// intent's action, data and categories.
							intent = Intent.parseUri(strUrl, 0);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							startActivity(intent);
							return true;
						} catch (ActivityNotFoundException ex) {
							// The intent was parsed but no app handled it, so doFallback tries the
							// browser_fallback_url extra and then the store page for its package.
							return SB_S2210_RegisterBillWebPage.this.doFallback(webview, intent);
						} catch (URISyntaxException e) {
							// parseUri threw before assigning, so intent is still null and
							// doFallback returns false, leaving the URL to the WebView.
							return SB_S2210_RegisterBillWebPage.this.doFallback(webview, intent);
						}
					} else {
						// Any other URL is loaded into the same WebView, and true is returned
						// below.
						webview.loadUrl(strUrl);
					}
                }
                return true;
            }
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			// 리다이렉트 URL의 쿼리 파라미터로 전달된 승계 정보를 처리
			if (url.contains("getSubOrganizationListForNotSktRedirect.do")) {
				// Only the redirect page is handled. Its URL is split at "?", then "&", then "=",
				// and keys are compared case-insensitively; for example
				// "…do?RESULT_CODE=0000&OLD_CUST_CODE=C12" gives resultCode "0000" and
				// mOldCust_code "C12". Values are used as they stand, without URL decoding.
				String resultCode = "";
				String oldCustCode = "";
				String oldMdn = "";
				String oldGrade = "";
				String authToken = "";
				String requestUrlParams = "";
				
				String[] requestParams = url.split("\\?");
				
		    	// A URL without "?" skips parsing, so resultCode stays "" and neither branch below
		    	// runs.
		    	if (requestParams != null && requestParams.length > 1) {
		    		String[] receivedKeyValues = requestParams[1].split("\\&");

		    		for (int i = 0; i < receivedKeyValues.length; i++) {
		    			String[] temp = receivedKeyValues[i].split("\\=");
		    			// A pair such as "GRADE=" splits to one element, because split drops
		    			// trailing empty strings, so it is skipped; in "a=b=c" only "b" is kept.
		    			if (temp != null && temp.length > 1) {
							if (temp[0].equalsIgnoreCase("RESULT_CODE")) {
								resultCode		= temp[1];
				    			requestUrlParams = requestUrlParams + "resultCode="+resultCode+" / ";
							} else if(temp[0].equalsIgnoreCase("OLD_CUST_CODE")) {
								mOldCust_code = temp[1];
								requestUrlParams = requestUrlParams + "oldCustCode="+mOldCust_code+" / ";
							} else if(temp[0].equalsIgnoreCase("OLD_MDN")) {
								oldMdn = temp[1];
								requestUrlParams = requestUrlParams + "oldMdn="+oldMdn+" / ";
							} else if(temp[0].equalsIgnoreCase("OLD_GRADE")) {
								oldGrade = temp[1];
								requestUrlParams = requestUrlParams + "oldGrade="+oldGrade+" / ";
							} else if(temp[0].equalsIgnoreCase("AUTH_TOKEN")) {
								authToken = temp[1];
								// 토큰 값은 로그에 남기지 않음
								requestUrlParams = requestUrlParams + "authToken=****"+" / ";
							} else if(temp[0].equalsIgnoreCase("GRADE")) {
								mNewGrade = temp[1];
								requestUrlParams = requestUrlParams + "grade="+mNewGrade+" / ";
							} else if(temp[0].equalsIgnoreCase("VIEW_TYPE")) {
								mView_type = temp[1];
								requestUrlParams = requestUrlParams + "view_type="+mView_type+" / ";
							} else if(temp[0].equalsIgnoreCase("SELECT_TYPE")) {
								mSelect_type = temp[1];
								requestUrlParams = requestUrlParams + "select_type="+mSelect_type+" / ";
							} else if(temp[0].equalsIgnoreCase("gateType")) {
								m_gateType = temp[1];
								requestUrlParams = requestUrlParams + "gateType="+m_gateType+" / ";
							} else if(temp[0].equalsIgnoreCase("WORK_TYPE")) {
								mWORK_TYPE = temp[1];
								requestUrlParams = requestUrlParams + "WORK_TYPE="+mWORK_TYPE+" / ";
					    	} else if(temp[0].equalsIgnoreCase("CUST_CODE")) {
								mNewCust_code = temp[1];
								requestUrlParams = requestUrlParams + "CUST_CODE="+mNewCust_code+" / ";
							} else if(temp[0].equalsIgnoreCase("CUST_COMM_CODE")) {
								mNewCust_Comm_Code = temp[1];
								requestUrlParams = requestUrlParams + "CUST_COMM_CODE="+mNewCust_Comm_Code+" / ";
							}
		        		}//if (temp != null && temp.length > 1)
		    		}
		    		CLOG.debug(">> ++ 승계 정보 : [%s]", requestUrlParams);
		    	}
			
				// Success with an old customer code of two or more characters starts existing-user
				// certification; "C1" qualifies, "C" does not.
				if(resultCode.equals("0000") && mOldCust_code != null && mOldCust_code.length() > 1 && !mOldCust_code.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("BUNDLE_KEY_OF_OLD_CUST_CODE::String", mOldCust_code);
					bundle.putString("BUNDLE_KEY_OF_OLD_MDN_CODE::String", oldMdn);
					bundle.putString("BUNDLE_KEY_OF_OLD_GRADE::String", oldGrade);
			    	bundle.putString("AUTH_TOKEN", authToken);
			    	
					Intent intent = null;
					
					if (checkNotSktRedirect == 0) {
						intent = new Intent(SB_S2210_RegisterBillWebPage.this, SB_S0210_CertifyExistUserPage.class);
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// The bundle carries the old code, MDN, grade and token; REORDER_TO_FRONT
						// brings an existing instance of that activity forward, and its result
						// comes back in onActivityResult.
						startActivityForResult(intent, ACTIVITY_RESULT_CODE);
					}
					checkNotSktRedirect++;
					
				} else if(resultCode.equals("0000") && mNewGrade != "") {
					SB_Data.MemberDao memberDao = SB_DataManager.getInstance(SB_S2210_RegisterBillWebPage.this).getMemberDao();
					memberDao.cust_code = mNewCust_code;
					memberDao.grade		= mNewGrade;
					SB_DataManager.getInstance(SB_S2210_RegisterBillWebPage.this).setMemberDao(memberDao);
					
					SB_SharedPrefManager
							.getInstance(SB_S2210_RegisterBillWebPage.this)
							.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", mNewCust_code);
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			
			// Uses a local popup tagged DIALOG_ERROR with the activity as listener, so confirming
			// it finishes the screen; the buttonPopup field is not touched.
			SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_Context, SB_S2210_RegisterBillWebPage.this, 0);

			buttonPopup.setTitle(getString(R.string.sb_will_title));
			buttonPopup.setContentText(getString(R.string.sb_popup_text41));
			buttonPopup.setButtonText(getString(R.string.sb_common_confirm));

			buttonPopup.setCancelable(false);
			buttonPopup.show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			CLOG.debug(">> onFormResubmission");
			// Tells the WebView not to resend the POST and steps back to the previous page.
			dontResend.sendToTarget();
			view.goBack();
		}
	}
	
	public boolean doFallback(final WebView view, final Intent intent) {
        if (intent == null)
            return false;

        final String intentStringFallBackURL = intent.getStringExtra(INTENT_FALLBACK_URL);

        if (intentStringFallBackURL != null) {
            view.loadUrl(intentStringFallBackURL);
            return true;
        } else {
            final String strPackageName = intent.getPackage();
            if (strPackageName != null) {
                final Intent markertIntent = new Intent(Intent.ACTION_VIEW);
                markertIntent.setData(Uri.parse(URI_SCHEME_MARKET + strPackageName));
                startActivity(markertIntent);
                return true;
            }
            return false;
        }
    }

	/**
	 * Brief Description : WebChromeClient class
	 */
	private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {

		private boolean deleteHistory = false;

		private Context m_context = null;

		SB_WebChromeClient(Context context) {
			m_context = context;
		}

		/**
		 * Pending result of the latest JavaScript confirm; each new confirm replaces it, and it is
		 * confirmed or cancelled when the popup reports its button.
		 */
		private android.webkit.JsResult m_result;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// Every branch confirms the alert so the page's script resumes, and true keeps the
			// WebView from showing its own dialog. "biller" triggers the re-POST in onBackPressed.
			if (message != null && message.equals("biller")) {
				reFlag = true;
				onBackPressed();
				result.confirm();
			} else if (message.contains("입력하신 정보가 회원 정보와 일치하지 않습니다")) {
				isCertError = true;

				// This popup reports to the activity with tag DIALOG_ERROR, so its confirm button
				// closes the screen.
				SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_context, SB_S2210_RegisterBillWebPage.this, 0);
				buttonPopup.setTitle(getString(R.string.sb_will_title));
				buttonPopup.setContentText(message);
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
				buttonPopup.setCancelable(false);
				buttonPopup.show();

				result.confirm();
			} else {
				// A verification failure only sets the flag and then falls through to the generic
				// popup below.
				if (message.contains("실명인증에 실패하였습니다.")) {
					isCertError = true;
				} else if (message.contains("지방자치단체")) {

					// Each "#" in the message becomes a bullet, and the text is shown as web
					// content in a cancelable popup tagged 1, only while this screen is the top of
					// a task.
					String strMsg1 = message.replaceAll("#", " • ");

					SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_context, this, 1);
					buttonPopup.setTitle("신청 가능 청구서");
					buttonPopup.setContentTextWebView(strMsg1);
					buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
					buttonPopup.setCancelable(true);
					if(SB_S2210_RegisterBillWebPage.this.isMyActivity()){ buttonPopup.show(); }
					result.confirm();

					return true;
				}

				// Only one generic alert popup is kept; while the field is set, further alerts are
				// confirmed silently.
				if (buttonPopup != null) {
					result.confirm();
				} else {
					buttonPopup = new SB_ButtonPopup(m_context, this, 0);
					buttonPopup.setTitle(getString(R.string.sb_will_title));
					buttonPopup.setContentText(message);
					buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
					buttonPopup.setCancelable(false);
					buttonPopup.show();
					result.confirm();
				}
			}

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("-- nTag == m_result=" + m_result);

			// The JsResult is held here, and the page's script waits until the two-button popup
			// reports POPUP_BUTTON_1 (confirm) or POPUP_BUTTON_2 (cancel).
			m_result = result;

			SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_context, this,
					0);
			buttonPopup.setTitle(getString(R.string.sb_will_title));
			buttonPopup.setContentText(message);
			buttonPopup.setButtonText(getString(R.string.sb_common_confirm),
					getString(R.string.sb_common_cancel));
			buttonPopup.show();

			return true;
		}

		@Override
		public void onEventFromPopup(String message, int nTag) {
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", nTag);

			// Clearing the shared field lets the next generic alert show a popup again.
			if (buttonPopup != null) {
				buttonPopup.cancel();
				buttonPopup = null;
			}

			if (message.equals("POPUP_BUTTON_0")) {
				WebView webview = (WebView) findViewById(R.id.SB_S2210_WV_REGISTER);

				// Only logs; the page is not reloaded here.
				if (m_firstPageUrl != null && isCertError == true) {
					CLOG.debug("++ strPostData:" + m_postData);
					CLOG.debug("++ Reload page");
				}
			} else if (message.equals("POPUP_BUTTON_1")) {
				// 1. POPUP EVENT 확인 YES
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
				CLOG.debug("-- nTag == m_result=" + m_result);
				m_result.confirm();
				deleteHistory = true;
			} else if (message.equals("POPUP_BUTTON_2")) {
				// 2. POPUP EVENT 확인 NO
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
				m_result.cancel();
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());
			// At full progress, the first-page case clears history, so back on the first page
			// finds nothing to go back to and closes the screen; then the loading popup is hidden.
			// After a "biller" re-POST the flag is only reset.
			if (newProgress == 100) {

				if (reFlag) {
					reFlag = false;
				} else {
					if (m_firstPageUrl != null && view.getUrl() != null	&& view.getUrl().contains(m_firstPageUrl)) {
						view.clearHistory();
						deleteHistory = false;
						CLOG.debug("++ view.clearHistory()");
					}
					hidePopup();
				}
			}
		}
	};

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);
		// Only popups tagged DIALOG_ERROR (0) act here; POPUP_BUTTON_0 closes the screen.
		switch(nTag){
		case DIALOG_ERROR :
			if(message.equalsIgnoreCase("POPUP_BUTTON_0") == true){
				CLOG.debug("++ 확인버튼");
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void setRegisterWebview() {
		CLOG.debug(">> setRegisterWebview()");

		String strURL = null;
		String strPostData = null;

		WebView webview = (WebView) findViewById(R.id.SB_S2210_WV_REGISTER);

		// JavaScript is required for the page's alerts, confirms and redirect handling; caching is
		// off so every POST reaches the server.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setSaveFormData(true);

		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setScrollBarStyle(4);
		webview.setWebViewClient(new SB_WebViewClient());
		webview.setWebChromeClient(new SB_WebChromeClient(SB_S2210_RegisterBillWebPage.this));

		Intent intent = this.getIntent();
		SB_Data.MemberDao memberDao = SB_DataManager.getInstance(SB_S2210_RegisterBillWebPage.this).getMemberDao();

		mCust_code = memberDao.cust_code;
		
		mORG_ID = intent.getStringExtra("ORG_ID");
		m_firstPageUrl = intent.getStringExtra("LINK_URL");
		mMDN = intent.getStringExtra("MDN");
		mCust_code = intent.getStringExtra("CUST_CODE");
		mRes_ci_use_cd = intent.getStringExtra("RES_CI_USE_CD");
		CLOG.debug("++ resCiUseCd : " + mRes_ci_use_cd);
		mCust_name = intent.getStringExtra("CUST_NAME");
		mRes_rgst_num = intent.getStringExtra("RES_RGST_NUM");
		Map<String, String> params = new HashMap<String, String>();

		// Picks one of four parameter sets, all with VIEW_TYPE "I" and WORK_TYPE "R". With
		// RES_CI_USE_CD "S", name and registration number are sent, and MDN too unless the path is
		// one of the two list pages. With another value, the code itself is sent. With none, MDN
		// is sent except for the list pages. LINK_URL must be present because equals is called on
		// it.
		if (mRes_ci_use_cd != null) {
			if (mRes_ci_use_cd.equals("S")) {
				if (m_firstPageUrl.equals("/appBill/getOrganizationCiList.do") || m_firstPageUrl.equals("/appBill/getSubOrganizationListNew.do")) {
					params.put("CUST_CODE", mCust_code);
					params.put("ORG_ID", mORG_ID);
					params.put("CUST_NAME", mCust_name);
					params.put("RES_RGST_NUM", mRes_rgst_num);
					params.put("VIEW_TYPE", "I");
					params.put("WORK_TYPE", "R");
				} else {
					params.put("CUST_CODE", mCust_code);
					params.put("ORG_ID", mORG_ID);
					params.put("MDN", mMDN);
					params.put("CUST_NAME", mCust_name);
					params.put("RES_RGST_NUM", mRes_rgst_num);
					params.put("VIEW_TYPE", "I");
					params.put("WORK_TYPE", "R");
				}
			} else {
				params.put("CUST_CODE", mCust_code);
				params.put("ORG_ID", mORG_ID);
				params.put("RES_CI_USE_CD", mRes_ci_use_cd);
				params.put("VIEW_TYPE", "I");
				params.put("WORK_TYPE", "R");
			}
		} else {
			if (m_firstPageUrl.equals("/appBill/getOrganizationCiList.do") || m_firstPageUrl.equals("/appBill/getSubOrganizationListNew.do")) {
				params.put("CUST_CODE", mCust_code);
				params.put("ORG_ID", mORG_ID);
				params.put("VIEW_TYPE", "I");
				params.put("WORK_TYPE", "R");
			} else {
				params.put("CUST_CODE", mCust_code);
				params.put("MDN", mMDN);
				params.put("ORG_ID", mORG_ID);
				params.put("VIEW_TYPE", "I");
				params.put("WORK_TYPE", "R");
			}
		}

		
        String host = "";
        
        // The host depends on the server configuration, and the LINK_URL path is appended to it.
        if(ServerConfig.isRealServer_V4()){
			host = "https://m.mobile-portal.example/m";
        }else{
    		host = "http://203.0.113.10/m";
        }
		
		strURL = host + m_firstPageUrl;

		try {
			// Encodes the map into the form body; if encoding fails the body stays null.
			strPostData = SB_Util.addParameters(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		CLOG.debug("++ strPostData:" + strPostData);
		CLOG.debug("++ strURL     :" + strURL);
		m_postData = strPostData;

		// The body is sent as bytes in the platform default charset.
		webview.postUrl(strURL, strPostData.getBytes());
	}

	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed");
		String host = "";

		WebView webview = (WebView)findViewById(R.id.SB_S2210_WV_REGISTER);

		CLOG.debug(">> reFlag:"+reFlag);

		// After a "biller" alert the first page is POSTed again with the same parameter rules as
		// setRegisterWebview; the two copies must be kept in step.
		if(reFlag){
			Map<String, String> params = new HashMap<String, String>();
			if (mRes_ci_use_cd != null) {
				if (mRes_ci_use_cd.equals("S")) {
					if (m_firstPageUrl.equals("/appBill/getOrganizationCiList.do") || m_firstPageUrl.equals("/appBill/getSubOrganizationListNew.do")) {
						params.put("CUST_CODE", mCust_code);
						params.put("ORG_ID", mORG_ID);
						params.put("CUST_NAME", mCust_name);
						params.put("RES_RGST_NUM", mRes_rgst_num);
						params.put("VIEW_TYPE", "I");
						params.put("WORK_TYPE", "R");
					} else {
						params.put("CUST_CODE", mCust_code);
						params.put("ORG_ID", mORG_ID);
						params.put("MDN", mMDN);
						params.put("CUST_NAME", mCust_name);
						params.put("RES_RGST_NUM", mRes_rgst_num);
						params.put("VIEW_TYPE", "I");
						params.put("WORK_TYPE", "R");
					}
				} else {
					params.put("CUST_CODE", mCust_code);
					params.put("ORG_ID", mORG_ID);
					params.put("RES_CI_USE_CD", mRes_ci_use_cd);
					params.put("VIEW_TYPE", "I");
					params.put("WORK_TYPE", "R");
				}
			} else {
				if (m_firstPageUrl.equals("/appBill/getOrganizationCiList.do") || m_firstPageUrl.equals("/appBill/getSubOrganizationListNew.do")) {
					params.put("CUST_CODE", mCust_code);
					params.put("ORG_ID", mORG_ID);
					params.put("VIEW_TYPE", "I");
					params.put("WORK_TYPE", "R");
				} else {
					params.put("CUST_CODE", mCust_code);
					params.put("MDN", mMDN);
					params.put("ORG_ID", mORG_ID);
					params.put("VIEW_TYPE", "I");
					params.put("WORK_TYPE", "R");
				}
			}

			if(ServerConfig.isRealServer_V4()){
				host = "https://m.mobile-portal.example/m";
			}else{
				host = "http://203.0.113.10/m";
			}

			String strURL = host + m_firstPageUrl;

			try {
				m_postData = SB_Util.addParameters(params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			CLOG.debug("++ strPostData:" + m_postData);
			CLOG.debug("++ strURL     :" + strURL);

			webview.postUrl(strURL, m_postData.getBytes());
			reFlag = false;
			return;
		}

        // With no history, the organization list is flagged for refresh and the screen closes.
        if(!webview.canGoBack())
        {
            SB_DataManager.getInstance(m_Context).setRefreshOrgList(true);
            finish();
        }else{
            // On the redirect page, back does not step through history but POSTs the first page
            // with the customer code, communication code and grade taken from the redirect.
            if(webview.getUrl().contains("m/appBill/getSubOrganizationListForNotSktRedirect.do")){
            	if(ServerConfig.isRealServer_V4()){
					host = "https://m.mobile-portal.example/m";
				}else{
					host = "http://203.0.113.10/m";
				}

                String strURL = null;
 				strURL = host + m_firstPageUrl;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("CUST_CODE", mNewCust_code);
				params1.put("ORG_ID", mORG_ID);
				params1.put("MDN", mMDN);
				params1.put("CUST_COMM_CODE", mNewCust_Comm_Code);
				params1.put("GRADE", mNewGrade);
				try {
					m_postData = SB_Util.addParameters(params1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				webview.postUrl(strURL, m_postData.getBytes());
            }else{
                // Any other page steps back in the WebView history.
                webview.goBack();
            }
        }
	}

	private void showPopup() {
		CLOG.debug(">> showPopup()");
		// One loading popup is reused; it is built non-cancelable with no listener and tag -1.
		if (loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}

	private void hidePopup() {
		CLOG.debug(">> hidePopup()");
		// The instance is kept, so the next showPopup shows the same popup.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLOG.debug(">> onActivityResult : requestCode=" + requestCode + " / resultCode=" + resultCode);

		// 인증 결과 코드별로 처리
		if (requestCode == ACTIVITY_RESULT_CODE) {
			// After successful certification, the redirect page is POSTed with the old customer
			// code and the view, work, select and gate types parsed earlier; fields never parsed
			// are passed as null.
			if (resultCode == RESULT_OK) { // 성공
				String strURL = null;

				WebView webview = (WebView) findViewById(R.id.SB_S2210_WV_REGISTER);

				Map<String, String> params = new HashMap<String, String>();
				params.put("CUST_CODE", mOldCust_code);
				params.put("ORG_ID", mORG_ID);
				params.put("VIEW_TYPE", mView_type);
				params.put("WORK_TYPE", mWORK_TYPE);
				params.put("SELECT_TYPE", mSelect_type);
				params.put("gateType", m_gateType);
				
				try {
					m_postData = SB_Util.addParameters(params);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        String host = "";
                if(ServerConfig.isRealServer_V4()){
					host = "https://m.mobile-portal.example/m";
                }else{
					host = "http://203.0.113.10/m";
                }
				// The target is the fixed redirect path, not LINK_URL; if that page reports
				// success again, checkNotSktRedirect keeps certification from starting a second
				// time.
				strURL = host + "/appBill/getSubOrganizationListForNotSktRedirect.do";
				CLOG.debug("++ strPostData:" + m_postData);
				CLOG.debug("++ strURL     :" + strURL);

				webview.postUrl(strURL, m_postData.getBytes());
			} else if (resultCode == RESULT_CANCELED) { // 실패
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
