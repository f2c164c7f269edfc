/*
 * Shows one web page inside an activity, using the address, title, post data and type from the
 * launching intent. onLoadWindow inflates the layout and sets the context; initialize then shows a
 * loading popup and calls setRegisterWebview, which configures the WebView and chooses between a
 * GET, a POST or an external viewer. PageWebViewClient intercepts app-event URLs and error pages,
 * and starts a LoadWatchTask on each page start. The task polls the static loadProgress that
 * PageChromeClient writes, and shows an error popup if progress has not reached 100 in time. Popup
 * buttons report back through onEventFromPopup, either on the activity or on the chrome client.
 */
package com.skt.smartbill.page;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.databinding.PageSbS9800CommonBinding;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;
import com.skt.smartbill.widget.TitleBar;

import java.util.List;

public class SB_S9800_CommonPage extends SideMenuPage implements BasePopupLayout.OnPopupListener {

	/**
	 * onActivityResult checks this request code; a cancelled result for it closes the page, and an
	 * OK result does nothing.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1001;
	/**
	 * valueOne is the index used to strip the leading character from type.
	 */
	private final int valueOne = 1;
	private final int valueZero = 0;
	private final int valueTwo = 2;
	private final int valueThree = 3;
	PageSbS9800CommonBinding binding;
	/**
	 * Replaced on every onPageStarted, so onPageFinished can only cancel the most recently started
	 * watch task.
	 */
	private LoadWatchTask timeoutTask;
	/**
	 * Assigned in onLoadWindow before initialize runs; popups, the web client and isMyActivity all
	 * read it.
	 */
	Context context = null;
	private SB_LoadingPopup loadingPopup = null;
	private String title = null;
	/**
	 * A relative path from the "URL" extra that gets appended to a fixed base address, except in
	 * the branch that loads it as-is after isWebUrl accepts it.
	 */
	private String url = null;
	private String postData = null;
	private String type = null;
	/**
	 * Static and shared: PageChromeClient writes it on the UI thread, and LoadWatchTask resets it
	 * and then reads it from its background thread.
	 */
	private static int loadProgress;

	
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		LayoutInflater inflater = this.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.page_sb_s9800_common, null, false);
		binding = DataBindingUtil.bind(contentView);
		this.setContentView(contentView);
		SB_Util.setGlobalFont(this, binding.commonPageRoot);		

		String strTitle = "";
		try {
			this.context = this;
			//Initialize member variables.
			this.initialize();

			//Install event handlers.
			this.installEvent();

		} catch (Exception e) {
			// If setup throws, for example because the intent has no extras, the title bar falls
			// back to a default or to whatever title was already read, and the loading popup is
			// hidden so the screen is not left blocked.
			CLOG.error(e);

			TitleBar titleBarView = (TitleBar) this.findViewById(R.id.title_bar);

			if (title == null || title.equals("")) {
				titleBarView.setTitle("스마트청구서");
			} else {
				CLOG.debug("++ title : [%s]", title);

				strTitle = title;
				titleBarView.setTitle(strTitle);
			}

			hideLoadingPopup();

		}



	}



	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		// resetPage is inherited from SideMenuPage and is cleared on each initialize.
		resetPage = false;

		// The popup has to be visible before loading starts; onProgressChanged hides it when
		// progress reaches 100.
		this.showLoadingPopup();

		this.setRegisterWebview();

	}



	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

	}

	@Override
	public void onEventFromPopup(final String message, final int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		// Tag 0 popups with this activity as listener come from the error page, load error and
		// timeout paths, and confirming any of them closes the page.
		if (nTag == 0){
			if (message.equalsIgnoreCase("POPUP_BUTTON_0")) {
				CLOG.debug("++ 확인버튼");
				finish();
			}

		}
	}

	
	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed");

		WebView webview = (WebView)this.findViewById(R.id.SB_S9800_WV_CONTENTS);
		CLOG.debug(">> canGoBack():" + webview.canGoBack());
		// Back walks the web history first. Because history is cleared when the start page
		// finishes loading, back from the start page closes the activity.
		if (!webview.canGoBack()) {
			finish();
		} else {
			webview.goBack();
		}
	}

	@Override
	protected void onStop() {
		if (loadingPopup != null) {
			// The reference is dropped here, unlike in hideLoadingPopup, so a later
			// showLoadingPopup builds a fresh popup.
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
		super.onStop();
	}



	@Override
	protected void onDestroy() {
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {


		CLOG.debug(">> onActivityResult : requestCode=" + requestCode + " / resultCode=" + resultCode);
		if (requestCode == ACTIVITY_RESULT_CODE) {
			if (resultCode == RESULT_OK){
			}else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}


	
	private void setRegisterWebview() {
		CLOG.debug(">> setRegisterWebview()");

		WebView webview = (WebView)this.findViewById(R.id.SB_S9800_WV_CONTENTS);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSaveFormData(true);
		// LOAD_NO_CACHE makes every load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webview.setWebViewClient(new PageWebViewClient());
		webview.setWebChromeClient(new PageChromeClient(this));

		
		Intent intent = getIntent();
		// getExtras can return null; dereferencing it then throws, and onLoadWindow catches that.
		Bundle extras = intent.getExtras();
		url = extras.getString("URL");
		title = extras.getString("TITLE");
		postData = extras.getString("PARAM");

		CLOG.debug("++ pushNotice toUrl=" + url);
		CLOG.debug("++ pushNotice title=" + title);
		CLOG.debug("++ pushNotice strPostData=" + postData);

		TitleBar titleBarView = (TitleBar) this.findViewById(R.id.title_bar);
		titleBarView.setTitle(title);

		type = extras.getString("TYPE");
		CLOG.debug("++ pushNoticeType=" + type);

		String strPostData  = postData;
		String strURL       = "https://m.billing.example/m" + url;
		CLOG.debug("++ strPostData:" + strPostData);
		CLOG.debug("++ strURL     :" + strURL);

		// Worked example: type "ZY" gives puth "Y", which opens the external viewer. "Z" leaves
		// puth empty and "ZX" gives "X", and both of those POST into the WebView.
		if(type != null && type.startsWith("Z")){

			String   puth           ="";

			CLOG.debug("++ type.length():" + type.length());
			if(type.length() > valueOne) {
				puth = type.substring(valueOne);
				CLOG.debug("++ PUTH out:" + puth);
			}
			// "Z" types followed by "Y" open the page in an external viewer
			if(puth != null && puth.startsWith("Y")) {
				// The post data is appended directly to the URL because an ACTION_VIEW intent
				// cannot carry a POST body.
				strURL = strURL + strPostData;
				CLOG.debug("++ strURL     :" + strURL);
				Intent it  = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
				startActivity(it);
				// The activity closes right after the hand-off, so this page never shows a
				// WebView.
				this.finish();

			}else{
				byte[] postData = strPostData.getBytes();
				webview.postUrl(strURL, postData);
			}

		}else {
			// Without a Z type, the branch depends on the title: one fixed title uses a GET on the
			// base URL plus path, another loads the raw url only if isWebUrl accepts it, and any
			// other title POSTs.
			if (title.equals("이용안내")){
				webview.loadUrl(strURL);
			}
			else if(title.equals("정보와혜택")) {
				if (isWebUrl(url)) {
					webview.loadUrl(url);
				} else {
					// A non-web address under that title closes the page without loading anything.
					hideLoadingPopup();
					this.finish();
				}
			}else{
				// getBytes uses the platform default charset to encode the POST body.
				byte[] postData = strPostData.getBytes();
				webview.postUrl(strURL, postData);
			}

		}

	}

	private static boolean isWebUrl(String target) {
		if (target == null) {
			return false;
		}
		String scheme = Uri.parse(target).getScheme();
		return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
	}

	/**
	 * @method Name : showLoadingPopup
	 * @method 설명 : 리로드 팝업
	 */
	private void showLoadingPopup(){
		CLOG.debug(">> showPopup()");

		if (loadingPopup == null) {
			// Created once and reused; it cannot be cancelled, so it stays up until code hides it.
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}

	/**
	 * @method Name : hideLoadingPopup
	 * @method 설명 : 리로드 팝업 hide
	 */
	private void hideLoadingPopup() {
		CLOG.debug(">> hidePopup()");
		// The instance is kept so the next showLoadingPopup can reuse it.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();

		}
	}



	private final class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]", url);

			// Each page start gets its own watch task with a 22000 ms limit.
			timeoutTask = new LoadWatchTask(context, view, 22000);
			timeoutTask.execute();


			super.onPageStarted(view, url, favicon);
		}



		@Override
		public void onPageFinished(WebView view, String url) {

			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);

			super.onPageFinished(view, url);
			// Per AsyncTask rules, a cancelled task does not run onPostExecute, so a finished page
			// never shows the timeout popup.
			if (SB_S9800_CommonPage.this.timeoutTask != null) {
				SB_S9800_CommonPage.this.timeoutTask.cancel(true);
			}

		}



		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			Boolean bExcute = false;
			SB_WebviewUtility sbWebviewUtility = new SB_WebviewUtility();
			// SB_WebviewUtility gets the first look at every URL; true means it consumed the URL
			// and no further matching happens.
			bExcute = sbWebviewUtility.excuteMessage(SB_S9800_CommonPage.this.context, url);
			CLOG.debug(">> ++ bExcute : " + bExcute);

			Bundle		  extras = null;
			extras = new Bundle();

			if(bExcute){
				return true;

			}	
			else if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton"))
			{
				finish();
				return true;
			}
			else if (url.equalsIgnoreCase("sendEventToApp:onClickedGradeA"))
			{

				MyPage.startMyBillRegFragment(context);
				finish();
				return true;
			}
			else if(url.contains("error500.html")){
				SB_ButtonPopup popupLayout = new SB_ButtonPopup(context, SB_S9800_CommonPage.this, 0);
				popupLayout.setTitle(getString(R.string.sb_will_title));
				popupLayout.setContentText(getString(R.string.sb_popup_text41));
				popupLayout.setButtonText(getString(R.string.sb_common_confirm));
				popupLayout.setCancelable(false);

				if (!SB_S9800_CommonPage.this.isFinishing()) {
					popupLayout.show();
				}
				return true;

			}			
			else 
			{
				// Every other URL is loaded in this same WebView; returning true stops the system
				// from handling it again.
				view.loadUrl(url);
				return true;
			}
		}	

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			CLOG.debug(">> onFormResubmission");

			// Refuses to resend form data and steps back instead, so a form is never re-posted
			// silently.
			dontResend.sendToTarget();
			view.goBack();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			SB_ButtonPopup popupLayout = new SB_ButtonPopup(context, SB_S9800_CommonPage.this, 0);
			popupLayout.setTitle(getString(R.string.sb_will_title));
			popupLayout.setContentText(getString(R.string.sb_popup_text41));
			popupLayout.setButtonText(getString(R.string.sb_common_confirm));
			popupLayout.setCancelable(false);

			if (!SB_S9800_CommonPage.this.isFinishing()) {
				popupLayout.show();
			}
			
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}



	/**
	 * @Class Name : PageChromeClient
	 * @Class 설명 : WebPage Popup Class
	 *
	 */
	private class PageChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
		/**
		 * Holds the JsResult from onJsConfirm until the Yes or No button event resolves it.
		 */
		private JsResult pendingResult;
		/**
		 * Set when a reload or confirm is triggered, and cleared once the start page reaches 100.
		 */
		private boolean reloadRequested = false;
		private long lastEventTime = 0L;

		private Context context = null;



		PageChromeClient(Context context) {
			this.context = context;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());

			// Copies progress into the static field that LoadWatchTask polls.
			loadProgress = newProgress;
			if (newProgress == 100) {
				// contains works here because url holds only the relative path, which appears
				// inside the full address.
				if (url != null && view.getUrl() != null && view.getUrl().contains(url)){
					view.clearHistory();
					reloadRequested = false;
					CLOG.debug("++ view.clearHistory()");
				}
				hideLoadingPopup();

			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// For this alert, each "#" becomes a bullet separator, so "A#B" becomes "A • B". The
			// text is shown as web content with tag 1, but only while isMyActivity reports this
			// page on top.
			if (message.contains("지방자치단체")) {

				String temp = message.replaceAll("#", " • ");
				SB_ButtonPopup popupLayout = new SB_ButtonPopup(this.context, this, 1);
				popupLayout.setTitle("신청 가능 요금안내서");
				popupLayout.setContentTextWebView(temp);
				popupLayout.setButtonText(getString(R.string.sb_common_confirm));
				popupLayout.setCancelable(false);

				if(isMyActivity())
				{
						popupLayout.show();
				}
				
				// Every alert branch confirms straight away, so page scripts continue before the
				// user taps the popup.
				result.confirm();
				return true;
				
				
			}else if (message.contains("회원등급이 변경되었습니다.\n어플리케이션이 종료되오니\n재접속을 해주세요.")){
				// Tag 2 marks this alert, so onEventFromPopup closes the activity when it is
				// confirmed.
				SB_ButtonPopup popupLayout = new SB_ButtonPopup(this.context, this, 2);
				popupLayout.setTitle(getString(R.string.sb_will_title));
				popupLayout.setContentText(message);
				popupLayout.setButtonText(getString(R.string.sb_common_confirm));
				popupLayout.setCancelable(false);

				popupLayout.show();

				result.confirm();
				return true;
			}
			else {
				SB_ButtonPopup popupLayout = new SB_ButtonPopup(this.context, this, 0);
				popupLayout.setTitle(getString(R.string.sb_will_title));
				popupLayout.setContentText(message);
				popupLayout.setButtonText(getString(R.string.sb_common_confirm));
				popupLayout.setCancelable(false);

				popupLayout.show();

				result.confirm();
				return true;

			}

		}



		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			// Two-button popup: POPUP_BUTTON_1 confirms this stored result and POPUP_BUTTON_2
			// cancels it.
			this.pendingResult = result;

			SB_ButtonPopup popupLayout = new SB_ButtonPopup(this.context, this, 0);
			popupLayout.setTitle(getString(R.string.sb_will_title));
			popupLayout.setContentText(message);
			popupLayout.setButtonText(getString(R.string.sb_common_yes), getString(R.string.sb_common_no));

			popupLayout.show();
			return true;
		}



		@Override
		public void onEventFromPopup(final String message, final int nTag) {

			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]", message);
			CLOG.debug("++ nTag : [%s]", nTag);

			// Tag 2 closes the page. Any other POPUP_BUTTON_0 sent to this listener, which
			// includes the tag 0 and tag 1 alerts, re-POSTs the original path and data unless the
			// title is the one excluded here.
			if (nTag == 2 && message.equals("POPUP_BUTTON_0")) {
				SB_S9800_CommonPage.this.finish();
			} else if (message.equals("POPUP_BUTTON_0")) {

				WebView webview = (WebView)findViewById(R.id.SB_S9800_WV_CONTENTS);

				if(url != null && !title.equalsIgnoreCase("제휴문의")) {
					CLOG.debug("++ strPostData:" + postData);
					CLOG.debug("++ Reload page");

					SB_S9800_CommonPage.this.showLoadingPopup();
					String strUrl = "https://m.billing.example/m" + url;
					reloadRequested = true;
					webview.postUrl(strUrl, postData.getBytes());
				}

			} else if (message.equals("POPUP_BUTTON_1")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");

				pendingResult.confirm();

				reloadRequested = true;

			} else if (message.equals("POPUP_BUTTON_2")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");

				pendingResult.cancel();
			}



		}

	}

	/**
	 * Asks for up to 100 running tasks and returns true if any task's top activity has this
	 * class's fully qualified name, checking every entry.
	 */
	public boolean isMyActivity()
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningTaskInfo> info =  activityManager.getRunningTasks(100);
		boolean bIs = false;

		if( info != null) 
		{
			CLOG.debug("++ info.size() : [%s]", info.size());
		}

		for(ActivityManager.RunningTaskInfo runningTaskInfo : info)
		{
			CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
			if(runningTaskInfo.topActivity.getClassName().equals("com.skt.smartbill.page.SB_S9800_CommonPage"))
			{
				CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]", runningTaskInfo.topActivity.getClassName());
				bIs = true;
			}
		}
		return bIs;
	}

	/**
	 * Detects load timeouts: the start time is taken on the UI thread, a background thread polls
	 * loadProgress, and the result is handed to the UI thread, which decides whether to show an
	 * error popup.
	 */
	private class LoadWatchTask extends AsyncTask<Void, Integer, String>
	{

		private int timeoutMillis = 0;
		private Context context = null;
		private Time startTime = new Time();
		private Time currentTime = new Time();
		private Boolean loaded = false;
		private WebView webView;


		public LoadWatchTask(Context context, WebView webView, int timeoutMillis)
		{
			this.context = context;
			this.webView = webView;
			this.timeoutMillis = timeoutMillis;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			this.startTime.setToNow();


			// Resetting progress keeps a 100 left over from the previous page from counting as
			// loaded at once.
			loadProgress = 0;
		} // end of onPreExecute()

		@Override
		protected String doInBackground(Void... params)
		{

			// polls until the page reports full progress or the timeout elapses
			while(this.loaded == false)
			{
				this.currentTime.setToNow();


				// Example: with a limit of 22000 ms, a check 22001 ms after the start with
				// progress at 60 returns CONNECTION_TIMEOUT, while progress at 100 ends the loop
				// as loaded.
				if( (loadProgress != 100) && ((this.currentTime.toMillis(true) - this.startTime.toMillis(true)) > this.timeoutMillis) )
				{
					return "CONNECTION_TIMEOUT";
				}

				if(loadProgress == 100) 
				{
					this.loaded = true;
				}
			}

			return "PAGE_LOADED";

		}

		@Override
		protected void onPostExecute(String errorMessage) 
		{
			// Runs on the UI thread; PAGE_LOADED results are ignored by showTimeoutPopup.
			this.showTimeoutPopup(errorMessage);
		} // end of onPostExecute()

		protected void showTimeoutPopup(String errorMessage) 
		{
			if ("CONNECTION_TIMEOUT".equalsIgnoreCase(errorMessage)) 
			{
				CLOG.debug(">> SB_TimeoutHandler(): TIME OUT !!!");

				// The load is stopped before the tag 0 error popup appears, and confirming that
				// popup closes the activity.
				webView.stopLoading();

				SB_ButtonPopup popupLayout = new SB_ButtonPopup(SB_S9800_CommonPage.this.context, SB_S9800_CommonPage.this, 0);
				popupLayout.setTitle(getString(R.string.sb_will_title));
				popupLayout.setContentText(getString(R.string.sb_popup_text41));
				popupLayout.setButtonText(getString(R.string.sb_common_confirm));
				popupLayout.setCancelable(false);

				// A popup is not shown for an activity that is already finishing.
				if (!isFinishing()) 
				{
					popupLayout.show();
				}
			}
		} // end of showTimeoutPopup()

	} // end of private class LoadWatchTask extends AsyncTask<Void, Integer, String>



}
