/*
 * Shows a server-hosted event list in a WebView inside a navigation page and sends taps on its
 * links to event detail screens. initialize inflates the layout and then picks one of three paths:
 * the network error layout, the server error layout, or setWebViewEvent, which probes the list URL
 * on a worker thread before posting the customer code to it. SB_WebViewClient intercepts every
 * link and turns the giveEventId scheme into a moveEventDetail call, which opens either an
 * external browser or SB_S8400_EventDetailWebViewPage. Each page start launches an
 * SB_TimeoutHandler. It polls the static PAGE_LOAD_PROGRESS written by SB_WebChromeClient and
 * switches to the server error layout if the load stalls past 8000 ms.
 */
package com.skt.smartbill.page.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S8400_EventDetailWebViewPage;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, title bar and popup listener; only the left soft key and DIALOG_ERROR
 * popup events change anything.
 */
public class SB_S8400_MailBoxView extends BaseNavigationView implements View.OnClickListener, SB_TitleBarLayout.OnEventListener , BasePopupLayout.OnPopupListener{
	
	/** Common */
	private final int DIALOG_ERROR = 0;
	/**
	 * Context passed to the constructor; popups, preferences and external intents use it, while
	 * layout inflation and resources go through getContext().
	 */
	private Context m_Context = null;
	private Page page = null;
	/**
	 * Time in ms of the last accepted click; onClick ignores clicks that come within 500 ms of it.
	 */
	public long m_ButtonClickTime = 0;
	private SB_SharedPrefManager preferences = null;
	
	/** Popup */
	private SB_LoadingPopup loadingPopup = null;
	private SB_ButtonPopup alertPopup = null;
	private SB_ButtonPopup buttonPopup = null;
	
	/** XML Layout Object */
	private WebView webView = null;
	/**
	 * Error layout shown in place of webView by both networkError and severError, which differ
	 * only in background drawable and content description.
	 */
	private LinearLayout SB_S8400_LL_NETWORK = null;

	/** customer info */
	private String m_custCommCode = "";
	/**
	 * A null or empty customer code makes initialize show the server error layout instead of
	 * loading the list.
	 */
	private String m_custCode = "";
	
	
	// 이벤트 상세화면 요청에 사용됨
	private String eventid = "";
	/**
	 * eventid, position and linkType are set from a parsed giveEventId link and kept between taps,
	 * starting empty.
	 */
	private String position = "";
	private String linkType = "";	
	
	// Timeout Handler
	private SB_TimeoutHandler timeoutHandler = null;
	private ImageView leftButton = null;
	

	/**
	 * Static and volatile because SB_WebChromeClient writes it on the UI thread while
	 * SB_TimeoutHandler reads it on its background thread.
	 */
	private static volatile int PAGE_LOAD_PROGRESS = 0;
	
	private String url = "";
	private String m_postData = "";
	/**
	 * Path of the event list; onProgressChanged clears the WebView history once a loaded URL
	 * contains it.
	 */
	private String m_firstPageUrl = null;
    public static final int ACTIVITY_RESULT_CODE = 1001;
	private long starttime = 0;
	
	public SB_S8400_MailBoxView(Context context, Page _page, SB_NavigationController navigationController){
		super(context, _page, navigationController);
		CLOG.debug(">> SB_S8400_MailBoxView()");
		try {
			m_Context = context;
			page = _page;
			preferences = SB_SharedPrefManager.getInstance(m_Context);
			// Falls back to "S" when no communication code is stored.
			m_custCommCode = preferences.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
			m_custCode = SB_DataManager.getInstance(m_Context).getMemberDao().cust_code;
			// Order matters: initialize checks m_custCode and uses page, and installEvent attaches
			// to leftButton, which initialize looks up.
			initialize();
			installEvent();
		}catch (Exception e) {
			CLOG.error(e);
		}
	}

	// ---------------------------------------------------------
	// Activity Override Method Region
	// ---------------------------------------------------------
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		LayoutInflater inflater = (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// attachToRoot is true, so the findViewById calls below find the inflated children inside
		// this view.
		inflater.inflate(R.layout.view_sb_s8400_mailbox, this, true);
		
		leftButton = (ImageView) findViewById(R.id.SB_S8400_IV_LEFT_SOFT_KEY);
		TextView title = (TextView)findViewById(R.id.SB_S8400_TV_TITLE);
		title.setTypeface(SB_Const.SBPP_TYPEFACE);
		
		SB_S8400_LL_NETWORK = (LinearLayout) findViewById(R.id.SB_S8400_LL_NETWORK);
		webView = (WebView) findViewById(R.id.SB_S8400_WV_CONTENTS);
		
		// No network shows the network error layout, no customer code shows the server error
		// layout, and otherwise the loading popup appears and the list request starts.
		if(!NetworkUtils.isNetworkEnabled(m_Context)) {
			this.networkError();
		} else if( m_custCode == null || m_custCode.equals("")) {
			this.severError();
		} else{
			this.showPopup();
			SB_S8400_LL_NETWORK.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			this.setWebViewEvent(webView, m_custCode, TelephoneUtils.getMdn(m_Context));
		}
		// Runs after every branch, so a push-supplied PageDetailNo opens the event detail page
		// even when the list shows an error.
		String pageDetailNo = page.getIntent().getStringExtra("PageDetailNo");
		CLOG.debug("++ PageDetailNo=" + pageDetailNo);
		if (pageDetailNo != null) {
			movePushEventDetail(pageDetailNo);
		}
		
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		leftButton.setOnClickListener(this);
	}
	
	// ---------------------------------------------------------
	// Event Override Method Region
	// ---------------------------------------------------------
	//OnEventListener
	@Override
	public void onEventFromTitleView(int nAction) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nAction);
	}
	
	// OnClickListener
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");

		// Example: taps at 1000 ms and 1300 ms differ by 300 ≤ 500, so the second tap is ignored;
		// a tap at 1600 ms is accepted and resets the time.
		if( (System.currentTimeMillis() - m_ButtonClickTime)> 500){
			m_ButtonClickTime = System.currentTimeMillis();

			switch (v.getId()) {
				// 좌측 버튼 이벤트 처리.
				case R.id.SB_S8400_IV_LEFT_SOFT_KEY:
					page.finish();
					break;
	
		
				// 그외...
				default:
					break;
			}
		}
	}
	
	/**
	 * 실행 중인 태스크의 최상위 액티비티 중 SB_S9800_CommonPage가 있는지 확인
	 * 
	 * @return 결과값(true: SB_S9800_CommonPage 있음 / false: 없음)
	 */
	@SuppressWarnings("deprecation")
	public boolean isMyActivity() {
		
		boolean result = false;
	    ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at the top activity of at most 100 running tasks and compares its full class name;
		// result becomes true if any task matches.
		List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(100);
			
		if(info != null){
			CLOG.debug("++ info.size() : [%s]", info.size());
		}	

		for(ActivityManager.RunningTaskInfo runningTaskInfo : info) {
			CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
			if(runningTaskInfo.topActivity.getClassName().equals("com.skt.smartbill.page.SB_S9800_CommonPage")) {
				CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
				result = true;
			}
		}
		return result;
	}
	
	/** 
	 * onEventFromPopup
	 * 
	 * 팝업창의 이벤트처리를 하는 메소드.
	 * 
	 * @param	message	: 액션 메시지
	 * @param	nTag		: 사용자 정의 인자
	 * */	
	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		switch(nTag){
			case DIALOG_ERROR:
				
				// Only POPUP_BUTTON_0 on a popup tagged DIALOG_ERROR (0) closes the page; other
				// messages and tags do nothing.
				if( message.equalsIgnoreCase("POPUP_BUTTON_0") ){  
					CLOG.debug("++ 확인버튼");
					page.finish();
				}
				
				break;

		}	
	}

    /** 
     * 동적으로생성된 WebView에 이벤트 Set
     * 
     */	
	protected void setWebViewEvent(WebView view, String P_CUST_CODE, String P_MDN){
		view.getSettings().setJavaScriptEnabled(true);
		
		view.setFocusableInTouchMode(false);
		view.getSettings().setSupportZoom(false);
		
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);	
		
		/* 캐시 초기화*/
		view.clearCache(true);
		// The cache is cleared and then bypassed, so every load comes from the server.
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		view.setWebChromeClient(new SB_WebChromeClient());
		view.setWebViewClient(new SB_WebViewClient());

		
		// The host depends on ServerConfig.isRealServer_V4(); moveEventDetail chooses between the
		// same two hosts for OUT links.
		if( ServerConfig.isRealServer_V4()){
			url = "https://m.billing.example/m";  
		}else{ 
			url = "http://203.0.113.10/m";  
		}

		m_firstPageUrl = "/news/getEventListView.do";
		String requestUrl = url + m_firstPageUrl;

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("CUST_CODE", P_CUST_CODE);
		paramsMap.put("os_type", "A");
		try {
			// Posted body carries CUST_CODE and os_type=A; if encoding fails, m_postData keeps its
			// previous value and the post still goes out.
			m_postData = SB_Util.addParameters(paramsMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The probe runs on a thread of its own, as the banner probe does; the error layout or the post
		// follows on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection uCon = null;
				try {
					// A plain GET with default connection settings; reading the response code
					// sends the request.
					uCon = (HttpURLConnection) new URL(requestUrl).openConnection();
					// Example: 404 or 503 falls in [400, 600), so the error layout appears and
					// return skips the post; 200 or 302 go on. A probe exception is only logged,
					// so the post still follows and its failure reaches onReceivedError.
					if (400 <= uCon.getResponseCode() && 600 > uCon.getResponseCode()) {
						CLOG.error(requestUrl + " is error page." + " getResponseCode is " + uCon.getResponseCode());
						page.runOnUiThread(new Runnable() { public void run() { severError(); } });
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (uCon != null) {
						// Runs on every path out of the try, including the early return on an
						// error status.
						uCon.disconnect();
					}
				}
		
				CLOG.debug("++ strPostData:" + m_postData);
				CLOG.debug("++ url     :" + requestUrl);
				// postUrl is handed to the UI thread because a WebView must be driven from the
				// thread that created it.
				page.runOnUiThread(new Runnable() { public void run() { view.postUrl(requestUrl, m_postData.getBytes()); } });
			}
		}).start();
	}

	/**
	 * 레터 웹 화면으로 이동
	 * 
	 * @param companyClass
	 * @param option
	 */
	private void goLetter(String companyClass, String option){
		Context context = getContext();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("CO_CL_CD", companyClass);
		// Company class "T" picks the tletter title; every other value, null included, picks the
		// bletter title.
		String title = "T".equals(companyClass) ? context.getString(R.string.tb_title_tletter) : context.getString(R.string.tb_title_bletter);
		Intent intent = new Intent(context, TBWebCommon.class);
		intent.putExtra("extra_company_class_letter", companyClass);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_url", TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/letter/Letter.jsp", paramsMap));
		page.startActivity(intent);
		// Passing 0 for both animations opens the letter screen without a transition.
		page.overridePendingTransition(0, 0);
	}
      
	/**
	 * 이벤트 상세 화면으로 이동
	 *  
	 * @param url
	 * @param eventID
	 * @param position
	 * @param linkType
	 */
	private void moveEventDetail(String url, String eventID, String position, String linkType){
		
		try{
			String strCustCode = "";
			String strPostData = "";
			strCustCode = SB_DataManager.getInstance(m_Context).getMemberDao().cust_code;
			// Values are joined in this fixed order without URL encoding; the same string serves
			// as the POST body for in-app pages and as the query string for OUT links.
			strPostData = "EVENT_ID=" + eventID +  "&" + "POSITION=" + position + "&" + "LINKTYPE=" + linkType +"&CUST_CODE=" + strCustCode + "&" + "os_type=A";
			
			Bundle	bundle = new Bundle();
			bundle.putString("URL",url);
			bundle.putString("PARAM",strPostData);
			bundle.putString("TITLE",  m_Context.getString(R.string.sb_s0000_news));
			bundle.putBoolean("IS_EVENT",true);

			// Exact, case-sensitive match; shouldOverrideUrlLoading uppercases parsed fields, so a
			// link type written as out arrives here as OUT.
			if (linkType.equals("OUT")){
				String out_url;
				
				if( ServerConfig.isRealServer_V4()){
					out_url = "https://m.billing.example/m" + url + "?";
				}else{
					out_url = "http://203.0.113.10/m" + url + "?";
				}

				try{
					// out_url already ends with "?", so linkUrl reads host + url +
					// "?EVENT_ID=…&os_type=A".
					final String linkUrl = out_url + strPostData;
					CLOG.debug(">> ++ out_url : [%s]", linkUrl);
				
					// Wifi 환경일 경우
					if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context)){
						// LTE 버튼팝업을 표시하지 않는다.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
						m_Context.startActivity(intent);
					}else{
					
						if(buttonPopup != null){
							buttonPopup = null;
						}else{
							buttonPopup = new SB_ButtonPopup (m_Context, new BasePopupLayout.OnPopupListener() {								
								@Override
								public void onEventFromPopup(String message, int nTag) {
									// Only POPUP_BUTTON_1 opens the browser; after any button
									// press the popup is cancelled and its reference dropped.
									if( message.equalsIgnoreCase("POPUP_BUTTON_1") ){  
										try{
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
											m_Context.startActivity(intent); 
										}catch(Exception e){
											// 현재 Activity에서 WifiPopup을 닫는다.
											if(buttonPopup != null){ 
												buttonPopup.cancel();
												buttonPopup = null;
											}
										}
									}
									// 현재 Activity에서 WifiPopup을 닫는다.
									if(buttonPopup != null){
										buttonPopup.cancel();
										buttonPopup = null;
									}
								}
							}, 0);
						
							buttonPopup.setTitle(m_Context.getString(R.string.sb_popup_title43));
							buttonPopup.setContentText(m_Context.getString(R.string.sb_popup_text43));
							buttonPopup.setButtonText(m_Context.getString(R.string.sb_common_confirm), m_Context.getString(R.string.sb_common_cancel));
							buttonPopup.setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface dialog) {  
								if(buttonPopup != null){
									buttonPopup.cancel();  
									buttonPopup.dismiss(); 
									buttonPopup = null;
								}  
							}});
							
							// PageActivity의 finish가 호출되었을 경우
							CLOG.debug(">> getClass():[%s]", getClass().toString());
							// The notice appears only while SB_DataManager's LtePopup flag is
							// false, and showing it sets the flag; after that, OUT links on mobile
							// data open the browser directly.
							if (!SB_DataManager.getInstance(getContext()).getLtePopup()) {
								// When the page is finishing, the popup is discarded rather than
								// shown and no browser opens.
								if (!page.isFinishing()) {
									SB_DataManager.getInstance(getContext()).setLtePopup(true);
									buttonPopup.show();
								}else{
									CLOG.debug(">> getClass():[%s]", getClass().toString());
									
									// 현재 Activity에서 WifiPopup을 닫는다.
									if(buttonPopup != null){
										buttonPopup.cancel();
										buttonPopup = null;
									}
								}	
							}else{
								if(buttonPopup != null){ 
									buttonPopup.cancel();
									buttonPopup = null;
								}
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
								m_Context.startActivity(intent);
							}
						}
					}
					
				}catch(Exception e){
					CLOG.error(e);
				}
				
			}else {
				// Other link types open the in-app detail page; SINGLE_TOP reuses an instance
				// already on top, and request code 1000 matches the one movePushEventDetail uses.
				Intent intent = new Intent(page, SB_S8400_EventDetailWebViewPage.class);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				page.startActivityForResult(intent, 1000);
			}
		}catch(Exception e){
			// Any failure is logged and nothing further opens.
			CLOG.error(e);
		}
	}
	
	private class AndroidBridge {
		/**
		 * Only logs the argument it receives.
		 */
		public void onEvent(String arg) {
			CLOG.debug(">> AndroidBridge::onEvent()");
			CLOG.debug("++ arg:" + arg);
		}
	}

	class iFrameCountJavaScriptInterface { 

		/**
		 * Only logs the count string it receives.
		 */
		public void iFrameCount(String iFrameCount) { 
			
			CLOG.debug(">> iFrameCountJavaScriptInterface  iFrameCount()");
			CLOG.debug("iFrameCount : " + iFrameCount);
		} 
		
	} 

	
	private final class SB_WebViewClient extends WebViewClient implements BasePopupLayout.OnPopupListener{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			SB_WebviewUtility urlhHandler = new SB_WebviewUtility(); 
			Boolean bExcute = false;
			// SB_WebviewUtility gets the first chance. The app-specific schemes below are checked
			// only when it reports the URL unhandled.
			bExcute = urlhHandler.excuteMessage(m_Context, url);
			String[] strarr = null; 
			String[] urlarr = null;
			
			CLOG.debug(">> ++ bExcute : "+bExcute);
			
			if(!bExcute)  {  
				if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
					page.finish();
				} else if (url.toLowerCase().contains("sendEventToApp:giveEventId:".toLowerCase())) {
					// Example: "sendEventToApp:giveEventId:12:p:3:l:out" is lowercased and split
					// on the lowercased marker, giving "12:p:3:l:out" as the second part.
					strarr = url.toLowerCase().split("sendEventToApp:giveEventId:".toLowerCase());
					if(strarr != null){
						// Continuing the example: uppercase and split on ":" gives [12, P, 3, L,
						// OUT], so eventid=12, position=3, linkType=OUT.
						urlarr = strarr[1].toUpperCase().split(":");
					}
					// Only exactly five fields update the stored values; any other count leaves
					// the values from the previous tap in place.
					if(urlarr != null && urlarr.length == 5){
						eventid = urlarr[0];
						position = urlarr[2];
						linkType = urlarr[4]; 
						CLOG.debug(">> ++ eventid : "+eventid);
						CLOG.debug(">> ++ positin : "+position);
						CLOG.debug(">> ++ linkType :"+linkType);
					}					
					// Called whether or not parsing succeeded, using the current field values.
					moveEventDetail("/news/getEventView.do", eventid, position, linkType);
				} else if( url.contains("error500.html") || url.contains("error404.html")  ){
					severError();
				}
			} 
			
			// True is returned for every URL, so the WebView never navigates on its own; anything
			// not handled above or by SB_WebviewUtility is dropped.
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			// Hides the loading popup and then cancels the current timeout watcher, so a finished
			// page cannot later be replaced by the error layout.
			hidePopup(); 
			super.onPageFinished(view, url);
			if(timeoutHandler != null){
				// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a late
				// timeout result shows no error.
				timeoutHandler.cancel(true); 
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			// 타임 핸들러 생성 및 타임아웃시 처리 쓰레드 오픈
			timeoutHandler = new SB_TimeoutHandler(m_Context, view, 8000); 
			timeoutHandler.execute();
			
			showPopup(); 
			
			super.onPageStarted(view, url, favicon); 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : " + failingUrl);  
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			
			// Any load error switches to the server error layout before the default handling runs.
			severError();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			CLOG.debug(">> onFormResubmission");
			// The form data is not sent again
			dontResend.sendToTarget();
			// Goes back to the previous page instead of staying on the page that asked for the
			// resubmission.
			view.goBack();
		}
		
		/** 
		 * onEventFromPopup
		 * 
		 * 팝업창의 이벤트처리를 하는 메소드.
		 * 
		 * @param	message	: 액션 메시지
		 * @param	nTag		: 사용자 정의 인자
		 * */	
		@Override
		public void onEventFromPopup(String message, int nTag) {
			CLOG.info(">> onEventFromPopup()");

		}
	}
	
	private class SB_TimeoutHandler extends AsyncTask<Void, Void, String> {
		
		private static final String CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";
		private static final String PAGE_LOADED = "PAGE_LOADED";
		private int CONNECTION_TIMEOUT_UNIT = 0;
		private Context mContext = null;
		private Time startTime = new Time();;
		private Time currentTime = new Time();;
		/**
		 * Set once progress reaches 100, which ends the polling loop with PAGE_LOADED.
		 */
		private Boolean loaded = false;
		private WebView webView = null;
		 
		public SB_TimeoutHandler(Context context, WebView view, int timeout) {
			mContext = context;
			webView = view;
			CONNECTION_TIMEOUT_UNIT = timeout;
		}  
      
		@Override
		protected String doInBackground(Void... arg0) {
			// Polls without sleeping. Example: started at t=0 with a limit of 8000, progress still
			// at 60 when t reaches 8001 returns CONNECTION_TIMEOUT; progress reaching 100 earlier
			// ends the loop normally.
			while (!loaded) {
				currentTime.setToNow();
				if (PAGE_LOAD_PROGRESS != 100 && (currentTime.toMillis(true) - startTime.toMillis(true)) > CONNECTION_TIMEOUT_UNIT) {
					return CONNECTION_TIMEOUT;
				} else if (PAGE_LOAD_PROGRESS == 100) {
					loaded = true;
				}
			}
			return PAGE_LOADED;
		}

		@Override
		protected void onPostExecute(String result) {
			if (CONNECTION_TIMEOUT.equalsIgnoreCase(result)) {
				CLOG.debug(">> SB_TimeoutHandler(): TIME OUT !!!");
				// Loading is stopped first, so the page cannot finish over the error layout.
				webView.stopLoading();
				severError();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground. It records the start and
			// resets progress, so a previous load's 100 cannot end this wait at once.
			startTime.setToNow();
			PAGE_LOAD_PROGRESS = 0;
		}
	}

    /** 
     * 자바스크립트 alert, confirm 처리 
     * 
     */
	private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
		/**
		 * Captures the outer context when the client is constructed.
		 */
		private Context m_context = m_Context;
		private JsResult m_result;
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");

			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			
			SB_ButtonPopup alert = new SB_ButtonPopup(m_context, this, 0);
			alert.setTitle(m_Context.getString(R.string.sb_will_title));
			alert.setContentText(message);
			alert.setButtonText(m_Context.getString(R.string.sb_common_confirm));
			alert.setCancelable(false);
			alert.show();
			// Confirmed straight away so the script resumes without waiting; the popup is only
			// informational.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");

			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);
			
			// Stores the pending confirm result; the popup reports its buttons to this client's
			// onEventFromPopup.
			m_result = result;
			SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_context, this, 0);
			buttonPopup.setTitle(m_Context.getString(R.string.sb_will_title));
			buttonPopup.setContentText(message);
			buttonPopup.setButtonText(m_Context.getString(R.string.sb_common_yes), m_Context.getString(R.string.sb_common_no));
			buttonPopup.show();
			return true;
		}
		
		@Override
		public void onEventFromPopup(String message, int nTag) {
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", nTag);
		} 
		
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			CLOG.debug(">> SB_WebChromeClient::onProgressChanged()");
			// Feeds the shared progress value that SB_TimeoutHandler polls.
			PAGE_LOAD_PROGRESS = progress;
			if (progress == 100) {
				if(m_firstPageUrl != null 
					&& view.getUrl()!=null && view.getUrl().contains(m_firstPageUrl)){
					// Clearing history once the list page is fully loaded leaves no earlier
					// entries to go back to.
					view.clearHistory();
					CLOG.debug("++ view.clearHistory()");
				}
				hidePopup();
			}
		}
	}
	 
	// ---------------------------------------------------------
	// Popup Method Region
	// ---------------------------------------------------------  

	/** 
	 * showPopup
	 * 
	 * 사용자 로딩 화면 출력
	 * */	
	private void showPopup(){
		CLOG.debug(">> showPopup()");	

		// Created on first use and reused afterwards; it cannot be cancelled by the user.
		if(loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(m_Context, null, -1);
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}

	/** 
	 * hidePopup
	 * 
	 * 사용자 로딩 화면 숨김  
	 * */	
	private void hidePopup(){ 
		CLOG.debug(">> hidePopup()");
		
		// Created here too if needed, so hidePopup can run before any showPopup.
		if(loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(m_Context, null, -1);
			loadingPopup.setCancelable(false);
		}
		loadingPopup.hide();
	}

	/**  
	 * networkError
	 * 
	 * 네트워크 오류 화면을 표시하는 메소드 
	 * */	
	private void networkError() {
		CLOG.debug(">> networkError()");
		hidePopup();
		webView.setVisibility(View.GONE);
		SB_S8400_LL_NETWORK.setVisibility(View.VISIBLE);	
		// The emergency drawable marks a network problem; severError uses emergency_2 for server
		// problems.
		SB_S8400_LL_NETWORK.setBackgroundDrawable(getResources().getDrawable(R.drawable.emergency));
		SB_S8400_LL_NETWORK.setContentDescription(getResources().getString(R.string.sb_s0000_emergency_desc));
	}
	 
	/** 
	 * severError
	 * 
	 * 서버에 문제가 있을때 오류 화면을 표시하는 메소드
	 * */
	private void severError() { 
		CLOG.debug(">> severError()");
		hidePopup();

		webView.setVisibility(View.GONE);
		SB_S8400_LL_NETWORK.setVisibility(View.VISIBLE);
		SB_S8400_LL_NETWORK.setBackgroundDrawable(getResources().getDrawable(R.drawable.emergency_2));
		SB_S8400_LL_NETWORK.setContentDescription(getResources().getString(R.string.sb_s0000_emergency_2_desc));
	}
	// 푸시로 전달된 PageDetailNo의 이벤트 상세 화면으로 이동
	private void movePushEventDetail(String pageDetailNo) {
		try{
			// Example: "0042" parses to 42 and is sent as EVENT_ID "42"; a non-numeric value
			// throws, is caught below, and nothing opens.
			int pageNoGrp		= Integer.parseInt(pageDetailNo);
			SB_Data.MemberDao memberDao = SB_DataManager.getInstance(m_Context).getMemberDao();

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("EVENT_ID", new StringBuilder().append(pageNoGrp).toString());
			paramsMap.put("CUST_CODE", memberDao.cust_code);
			paramsMap.put("os_type", "A");

			Bundle b = new Bundle();
			b.putString("URL", "/news/getEventView.do");
			// Unlike moveEventDetail, the parameters here go through SB_Util.addParameters.
			b.putString("PARAM", SB_Util.addParameters(paramsMap));
			b.putString("TITLE",  m_Context.getString(R.string.sb_s0000_news));
			b.putBoolean("IS_EVENT", true);
			// Opens the detail page with request code 1000, the same code used for in-app event
			// links.
			page.showForResult(SB_S8400_EventDetailWebViewPage.class, b, 1000);
			
		}catch (Exception e) {
			CLOG.error(e);
		}
	}
	
}
