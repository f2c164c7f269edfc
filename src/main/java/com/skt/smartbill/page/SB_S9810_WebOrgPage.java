/*
 * Shows a web billing page in a WebView inside a side-menu activity: initialize or onNewIntent
 * reads the intent's URL, title, POST body and shortcut flag, and setRegisterWebview sets up the
 * WebView and POSTs to the built address. PageWebViewClient handles every navigation. It turns
 * sendEventToApp URLs into app actions (back, home, launcher shortcut, external browser), turns
 * error pages into a popup, and shows a loading popup while a page loads. Each page start launches
 * a LoadWatcherTask that polls the shared loadProgress, which WebChromeHandler updates, and shows
 * a timeout popup if loading does not complete in time. WebChromeHandler also shows JavaScript
 * alert and confirm dialogs as app popups.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.databinding.PageSbS9810WeborgBinding;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.net.URLDecoder;

public class SB_S9810_WebOrgPage extends SideMenuPage implements BasePopupLayout.OnPopupListener
{
    /**
     * Used as array indexes into the shortcut parameters and as the multiplier for the load
     * timeout (valueThree * 5000 = 15000 ms).
     */
    final private int valueOne = 1;
    final private int valueZero = 0;
    final private int valueTwo = 2;
    final private int valueThree = 3;
    
    Context context = null;
	/**
	 * Static and volatile because the UI thread writes it in onProgressChanged while the
	 * LoadWatcherTask background thread reads it in its polling loop. Each watcher resets it to 0
	 * in onPreExecute.
	 */
	private static volatile int loadProgress;
    /**
     * Holds at most one loading popup; null means none is showing, which lets showLoadingPopup
     * avoid stacking dialogs.
     */
    SB_LoadingPopup loadingPopup = null;

	public static final int ACTIVITY_RESULT_CODE = 1001;

	private String url = null;
	private String title = null;
	private String postData = null;
	private String shortcutFlag = null;
	private LoadWatcherTask timeoutTask = null;
	private WebView webView = null;
	PageSbS9810WeborgBinding binding;

	private Bundle intentExtras = null;

    /**
     * Non-null while the mobile-network confirmation popup exists; the outside-page handler uses
     * this to decide whether to build a new one.
     */
    private SB_ButtonPopup ltePopup;
    /**
     * Non-null while a JavaScript alert popup is on screen; onJsAlert uses it to keep only one
     * alert visible at a time.
     */
    private SB_ButtonPopup jsAlertPopup;


    @Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");

		// The content view must be set before initialize runs, because setRegisterWebview finds
		// the WebView by id in this layout.
		View view = getLayoutInflater().inflate(R.layout.page_sb_s9810_weborg, null, false);
		binding = DataBindingUtil.bind(view);
		setContentView(view);

		SB_Util.setGlobalFont(this, binding.weborgRoot);

		try
		{
            context = this;
            // If reading the extras or loading the page throws, the error is logged and the
            // loading popup is hidden, so a failed start does not leave a spinner up.
            initialize();
            installEvent();
		}
		catch(Exception e)
		{
			CLOG.error(e);
			hideLoadingPopup();
		}

        // A missing TITLE extra, or a failure before it was read, falls back to a fixed default
        // title.
        if(TextUtils.isEmpty(title)){
            title = "요금안내서 조회";
		}
        binding.titleBar.setTitle(title);

	}


	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		resetPage = false;

		intentExtras = getIntent().getExtras();
		url = intentExtras.getString("URL");
		title = intentExtras.getString("TITLE");
		postData = intentExtras.getString("PARAM");
		shortcutFlag = intentExtras.getString("SHORTCUT");

        // The case-insensitive gateway check skips the loading popup for gateway addresses; any
        // other non-null URL shows it before the first load starts.
        if(url != null && !url.toLowerCase().contains("/appEns/commonGateway.do".toLowerCase()))
		{
			showLoadingPopup();
		}

        setRegisterWebview();
	}

	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
	}


	@Override
	public void onEventFromPopup(String msg, int nTag)
	{
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]",msg);
        CLOG.debug("++ nTag : [%s]",nTag);
		// Reached from the error and timeout popups, which pass this activity as listener with tag
		// 0. Confirming them closes the page, and when the page was opened from a shortcut ("Y")
		// it first brings the main page forward.
		if ((nTag == 0) && msg.equalsIgnoreCase("POPUP_BUTTON_0"))
		{
			CLOG.debug("++ 확인버튼");
			if (shortcutFlag != null) {
				if (shortcutFlag.equals("Y")) {
					CLOG.debug("++ strShortCut:"+shortcutFlag);
					Intent intent = new Intent(this, SB_S0000_MainPage.class);
					intent.putExtra("SHORTCUT", "Y");
					// CLEAR_TOP with SINGLE_TOP reuses an existing main page instance and removes
					// activities above it instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed");
		webView = (WebView)findViewById(R.id.SB_S9810_WV_CONTENTS);
		CLOG.debug(">> canGoBack():"+webView.canGoBack());
		// While the WebView has history, back navigates within it; only at the first page does
		// back leave the activity, with the same shortcut handling as the popup confirm.
		if (!webView.canGoBack()) {
			if (shortcutFlag != null) {
				if (shortcutFlag.equals("Y")) {
					CLOG.debug("++ strShortCut:"+shortcutFlag);
					Intent intent = new Intent(this, SB_S0000_MainPage.class);
					intent.putExtra("SHORTCUT", "Y");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					startActivity(intent);
				}
			}
			finish();
		} else {
			webView.goBack();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		CLOG.debug(">> onNewIntent()");
		if(intent != null)
		{
			// The new intent replaces the stored one, and every field is re-read, so a missing
			// extra becomes null rather than keeping the old value; the WebView is then set up
			// again and reloaded.
			setIntent(intent);
			intentExtras = intent.getExtras();
			url = intentExtras.getString("URL");
			title = intentExtras.getString("TITLE");
			postData = intentExtras.getString("PARAM");
			shortcutFlag = intentExtras.getString("SHORTCUT");

			setRegisterWebview();
		}
	}

	@Override
	protected void onStop()
	{
		// The popup is always cleared on stop, even while finishing, unlike hideLoadingPopup,
		// which skips that case.
		if(loadingPopup != null)
		{
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		if(loadingPopup != null)
		{
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CLOG.debug(">> onActivityResult : requestCode=" + requestCode + " / resultCode=" + resultCode);

		if(requestCode == ACTIVITY_RESULT_CODE)
		{
			// A result code of 0 is Activity.RESULT_CANCELED; a cancelled child activity closes
			// this page too, returning to the main page first for shortcut launches.
			if(resultCode == 0)
			{
				if (shortcutFlag != null) {
					if (shortcutFlag.equals("Y")) {
						CLOG.debug("++ strShortCut:" + shortcutFlag);
						Intent intent = new Intent(this, SB_S0000_MainPage.class);
						intent.putExtra("SHORTCUT", "Y");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						startActivity(intent);
					}
				}
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


    private void setRegisterWebview()
    {
		CLOG.debug(">> setRegisterWebview()");

        // The settings and clients are applied again on every call, so a reload from onNewIntent
        // gets the same configuration as the first load.
        webView = (WebView) findViewById(R.id.SB_S9810_WV_CONTENTS);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Mixed content and third-party cookie settings exist only from API 21, so older devices
        // keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeHandler(this));

        // The intent's URL is a relative path appended to a fixed base address; it is sent as a
        // POST whose body is the PARAM extra encoded with the platform default charset.
        String strURL = "https://mobile.portal.example/m" + url;
        CLOG.debug("++ strPostData:" + postData);
        CLOG.debug("++ strURL     :" + strURL);
        webView.postUrl(strURL, postData.getBytes());
    }

	private void showLoadingPopup() {
		CLOG.debug(">> showPopup()");

		// 액티비티가 호출 되었을때, isFinishing 이 true 라면 popup을 보여주면 안된다.
		if (isFinishing()) {
			return;
		}

		// Creating only when null means repeated page starts keep a single popup; it is not
		// cancelable, so only hideLoadingPopup or the stop and destroy handlers remove it.
		if(loadingPopup == null) {
			// 로딩을 표시한다.
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
			loadingPopup.show();
		}
	}

    private void hideLoadingPopup() {

		// 로딩을 차단한다.
		CLOG.debug(">> hidePopup()");

		// 액티비티가 호출 되었을때, isFinishing 이 true 라면 popup을 숨길 필요가 없다.
		if (isFinishing()) {
			return;
		}

		// Cancel, hide and null out so that the next showLoadingPopup creates a fresh popup.
		if (loadingPopup != null) {
			// 로딩을 차단한다.
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
	}

	private void createShortcut(String strActionID, String strOrgCode, String strOrgName, String strBroadcast, int iconResId)
	{
		try
		{
			CLOG.debug("++ actionId:" + strActionID);
			CLOG.debug("++ orgCode:" + strOrgCode);
			CLOG.debug("++ orgName:" + strOrgName);

			// 바로가기에 표시 될 intent. 바로가기와 클릭시 실행 상태 결정
			Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
			// The launcher shortcut opens the class named here by string, with the action, org
			// code and name as extras; CLICK_TYPE and ORG_ID are fixed values.
			shortCutIntent.setClassName(this, "com.skt.smartbill.utillity.CreateShortCut");

            shortCutIntent.putExtra("ACTION_ID", strActionID);
			shortCutIntent.putExtra("ORG_CODE", strOrgCode);
			shortCutIntent.putExtra("ORG_NAME", strOrgName);
			shortCutIntent.putExtra("CLICK_TYPE", "S");
			shortCutIntent.putExtra("ORG_ID", "WEB_BILL");
			shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			Intent intentShortcut = new Intent();
			intentShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, strOrgName); // [바로가기 이름결정]
			intentShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent); // [바로가기 동작 결정]
			intentShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, iconResId)); // [바로가기 아이콘]
			// The "duplicate" false extra asks the launcher not to add a second shortcut with the
			// same name.
			intentShortcut.putExtra("duplicate", false);

			// 바로가기 추가를 위한 브로드캐스트 전송.
			intentShortcut.setAction(strBroadcast);
			// The broadcast action comes from the caller, so the same method both removes and
			// installs a shortcut; any failure is only logged.
			context.sendBroadcast(intentShortcut);
		}
		catch(Exception e )
		{
			CLOG.error(e);
		}
	}

	private final class PageWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]", url);

			// 웹뷰 startload 혹은 call 시작 시 타이머 sync 걸기.
			timeoutTask  = new LoadWatcherTask(context, view, valueThree * 5000);
			timeoutTask.execute();

			super.onPageStarted(view, url, favicon);

            if(url != null && !url.toLowerCase().contains("/appEns/commonGateway.do".toLowerCase()))
			{
				showLoadingPopup();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);
			super.onPageFinished(view, url);

			hideLoadingPopup();

			// Cancelling the task stops onPostExecute from being called, so no timeout popup
			// appears for a page that finished.
			if(timeoutTask != null)
			{
				timeoutTask.cancel(true);
			}
		}

		/**
		 * Always returns true, so the WebView never navigates on its own. Checks run in order: the
		 * utility's message handling, then app events, then error pages, and any other URL is
		 * loaded in this same WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			Boolean result = new SB_WebviewUtility().excuteMessage(context, url);
			if(result)
			{
				return true;
			}

			// Back must match exactly (ignoring case), while the other events are matched with
			// case-insensitive contains.
			if(url.equalsIgnoreCase("sendEventToApp:onClickedBackButton"))
			{
				onBackPressed();
				return true;
			}

			if(url.toLowerCase().contains("sendEventToApp:onClickedHomeButton".toLowerCase()))
			{
				Intent i = new Intent(SB_S9810_WebOrgPage.this, SB_S0000_MainPage.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
				return true;
			}

			if(url.toLowerCase().contains("sendEventToApp:onClickedMakeShortcut".toLowerCase()))
			{
				String orgName = "";
				// Expects "...onClickedMakeShortcut:actionId:orgCode:encodedName". For example,
				// "sendEventToApp:onClickedMakeShortcut:A1:B2:Gas%20Co" splits into A1, B2 and
				// "Gas%20Co", which decodes to "Gas Co". Any count other than three values is
				// ignored, but the URL is still consumed.
				String[] params = url.split("onClickedMakeShortcut:");
				String[] values = params[1].split(":");
				if(values.length == 3)
				{
					String actionId = values[valueZero];
					String orgCode = values[valueOne];
					String encodedName = values[valueTwo];
					try
					{
						orgName = URLDecoder.decode(encodedName, "UTF-8");
						// A name still starting with "%" after decoding, or an empty name, is
						// replaced by a fixed default name, as is a decoding failure.
						if(orgName.startsWith("%") || orgName == null || orgName.equals(""))
						{
							orgName = "도시가스";
						}
						CLOG.debug("++ orgName:" + orgName);

					}
					catch(Exception e)
					{
						CLOG.error(e);
						orgName = "도시가스";
					}

					// Removing before installing leaves the launcher with one current shortcut
					// instead of a duplicate.
					createShortcut(actionId, orgCode, orgName, "com.android.launcher.action.UNINSTALL_SHORTCUT", R.drawable.gas1);
					createShortcut(actionId, orgCode, orgName, "com.android.launcher.action.INSTALL_SHORTCUT", R.drawable.gas1);
				}

				return true;
			}

			if(url.toLowerCase().contains("sendEventToApp:onClickedOutPage".toLowerCase()))
			{

				try
				{
					// Everything after "onClickedOutPage=" is the external address opened in
					// another app with ACTION_VIEW.
					String[] ret = url.split("onClickedOutPage=");

					// On Wi-Fi the address opens directly; otherwise the user may first be asked
					// to confirm use of the mobile network.
					if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ret[1]));
						startActivity(intent);
						return true;
					}
					else
					{
						CLOG.debug(">> ++ popup3 : [%s]", ltePopup);
						// If a mobile-network popup is already referenced, this request only drops
						// that reference and opens nothing.
						if(ltePopup != null)
						{
							ltePopup = null;
							return true;
						}

						final String outUrl = ret[1];
						ltePopup = new SB_ButtonPopup(SB_S9810_WebOrgPage.this.context, new BasePopupLayout.OnPopupListener()
						{
							@Override
							public void onEventFromPopup(String msg, int nTag) 
							{
								// Only POPUP_BUTTON_1 opens the address; after any button the
								// popup is cancelled and the reference cleared so a later request
								// can build a new one.
								if(msg.equalsIgnoreCase("POPUP_BUTTON_1"))
								{	
									try
									{								
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl));
										startActivity(intent);
									}
									catch(Exception e)
									{
										if(ltePopup != null)
										{
											ltePopup.cancel();
											ltePopup = null;
										}
									}
								}

								if(ltePopup != null)
								{
									ltePopup.cancel();
									ltePopup = null;
								}
							}
						}, 0);
						
						ltePopup.setTitle(SB_S9810_WebOrgPage.this.context.getString(R.string.sb_popup_title43));
						ltePopup.setContentText(SB_S9810_WebOrgPage.this.context.getString(R.string.sb_popup_text43));
						ltePopup.setButtonText(SB_S9810_WebOrgPage.this.context.getString(R.string.sb_common_confirm), SB_S9810_WebOrgPage.this.context.getString(R.string.sb_common_cancel));
						ltePopup.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{

								if(ltePopup != null)
								{
									ltePopup.cancel();
									ltePopup.dismiss();
									ltePopup = null;
								}
							}
						});

						CLOG.debug(">> ++ popup3 : [%s]", isFinishing());
						CLOG.debug(">> getClass():[%s]", getClass().toString());
						// The stored LTE-popup flag makes the prompt appear only while it is
						// false; it is set true before showing, so later requests skip the prompt
						// and open the address directly.
						if(!SB_DataManager.getInstance(SB_S9810_WebOrgPage.this.context).getLtePopup())
						{
							if(!isFinishing())
							{
								SB_DataManager.getInstance(SB_S9810_WebOrgPage.this.context).setLtePopup(true);
								ltePopup.show();
							}
							else
							{
								CLOG.debug(">> getClass():[%s]", getClass().toString());
								if(ltePopup != null)
								{
									ltePopup.cancel();
									ltePopup = null;
								}
							}
						}
						else
						{
							if(ltePopup != null)
							{
								ltePopup.cancel();
								ltePopup = null;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outUrl));
							startActivity(intent);
						}
					}
				}
				catch(Exception e )
				{
					CLOG.error(e);
				}
				return true;
			}

			// A known error page in the URL is not loaded; the loading popup is dropped and a
			// non-cancelable notice is shown, and confirming it closes the activity through
			// onEventFromPopup.
			if(url.contains("error500.html") || url.contains("error404.html"))
			{
				hideLoadingPopup();
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(context, SB_S9810_WebOrgPage.this, 0);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup.setContentText(getString(R.string.sb_popup_text61));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup.setCancelable(false);
				alertPopup.show();
			}
			else
			{
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onFormResubmission (WebView view, Message dontResend, Message resend)
		{
			CLOG.debug(">> onFormResubmission");
			// Answers the WebView's resubmit question with "don't resend", so a POST is never sent
			// again silently, and then goes back one history step.
			dontResend.sendToTarget();
			view.goBack();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl)
		{
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);


			// Any load error hides the spinner and shows the same notice as the error pages, which
			// closes the page when confirmed.
			hideLoadingPopup();
			SB_ButtonPopup alertPopup = new SB_ButtonPopup(context, SB_S9810_WebOrgPage.this, 0);
			alertPopup.setTitle(getString(R.string.sb_will_title));
			alertPopup.setContentText(getString(R.string.sb_popup_text61));
			alertPopup.setButtonText(getString(R.string.sb_common_confirm));
			alertPopup.setCancelable(false);
			alertPopup.show();
			super.onReceivedError(view, errorCode, description, failingUrl);

		}
	}

	private final class WebChromeHandler extends WebChromeClient implements BasePopupLayout.OnPopupListener
	{
		private Context context;
		/**
		 * Holds only the latest alert or confirm result; the popup callback answers whichever
		 * result was stored last.
		 */
		private JsResult jsResult;

		WebChromeHandler(Context context)
		{
			this.context = context;
		}


		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			super.onProgressChanged(view, progress);

			CLOG.debug(">> onProgressChanged");
			CLOG.debug("++ url : %s", view.getUrl());

			// Published to the static field that LoadWatcherTask polls; 100 means loading is
			// complete.
			SB_S9810_WebOrgPage.loadProgress = progress;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			jsResult = result;

			// 1개의 alert만 띄우도록 처리.
			if (jsAlertPopup != null) {
				result.confirm();
				return true;
			}

			jsAlertPopup = new SB_ButtonPopup(context, this, 0);
			jsAlertPopup.setTitle(getString(R.string.sb_will_title));
			jsAlertPopup.setContentText(message);
			jsAlertPopup.setButtonText(getString(R.string.sb_common_confirm));
			jsAlertPopup.setCancelable(false);

			jsAlertPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (jsAlertPopup != null) {
						jsAlertPopup.cancel();
						jsAlertPopup = null;
					}
				}
			});

			if (!isFinishing()) {
				jsAlertPopup.show();
			}
			// The alert is confirmed straight away, so the page script continues without waiting
			// for the user to close the popup.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
			CLOG.debug("++ url     : [%s]", url);
			CLOG.debug("++ message : [%s]", message);

			jsResult = result;

			// Unlike alerts, the confirm result is left pending; the page's script waits until
			// onEventFromPopup answers it.
			SB_ButtonPopup alertPopup = new SB_ButtonPopup(context, this, 0);
			alertPopup.setTitle(getString(R.string.sb_will_title));
			alertPopup.setContentText(message);
			alertPopup.setCancelable(false);
			alertPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));

            if (!isFinishing())
            {
                alertPopup.show();
            }

			return true;
		}

		@Override
		public void onEventFromPopup(String msg, int nTag)
		{
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]",msg);
			CLOG.debug("++ nTag : [%s]",nTag);

			if(jsAlertPopup != null)
			{
				jsAlertPopup.cancel();
				jsAlertPopup = null;
			}

			// Buttons 0 and 1 confirm the pending dialog and button 2 cancels it; any other
			// message leaves it unanswered.
			if (msg.equals("POPUP_BUTTON_0")) {
				jsResult.confirm();

			} else if (msg.equals("POPUP_BUTTON_1")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
				jsResult.confirm();

			} else if (msg.equals("POPUP_BUTTON_2")) {
				CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
				jsResult.cancel();
			}
		}
	}

	// 웹뷰 로딩이 제한 시간 안에 끝나지 않으면 타임아웃 팝업을 띄운다.
	private class LoadWatcherTask extends AsyncTask<Void, Void, String>
	{
        /**
         * Set from the constructor; the load is treated as timed out once more than this many
         * milliseconds have passed since onPreExecute.
         */
        private int timeoutMillis = 0;
        private WebView webView;
        private Context context = null;

        /**
         * t1 records the start time in onPreExecute; t2 is refreshed on each loop pass to measure
         * the elapsed time.
         */
        private Time t1 = new Time();
        private Time t2 = new Time();

        private Boolean loadedFlag = false;

        protected void handleResult(String result)
        {
            // Only a timeout result acts: loading is stopped and a non-cancelable notice is shown,
            // whose confirm button closes the activity; "PAGE_LOADED" does nothing.
            if("CONNECTION_TIMEOUT".equalsIgnoreCase(result))
            {
                CLOG.debug(">> SB_TimeoutHandler(): TIME OUT !!!");
                webView.stopLoading();

                // The outer activity is used as both context and listener, so the popup's confirm
                // goes to the activity's onEventFromPopup.
                SB_ButtonPopup alertPopup = new SB_ButtonPopup(SB_S9810_WebOrgPage.this.context, SB_S9810_WebOrgPage.this, 0);
                alertPopup.setTitle(getString(R.string.sb_will_title));
                alertPopup.setContentText(getString(R.string.sb_popup_text61));
                alertPopup.setButtonText(getString(R.string.sb_common_confirm));
                alertPopup.setCancelable(false);
                if(!isFinishing())
                {
                    alertPopup.show();
                }
            }
        }

        public LoadWatcherTask(Context context, WebView webView, int timeoutMillis)
        {

            this.context       = context;
            this.webView       = webView;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            t1.setToNow();
            // Resets the shared progress so a value of 100 from the previous page does not count
            // as this page being loaded.
            loadProgress = 0;
        }

        @Override
        protected String doInBackground(Void... param)
        {
            return waitForPageLoad(param);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleResult(result);
        }


        protected String waitForPageLoad(Void... param)
        {

            // Polls continuously with no sleep until progress reaches 100 or the limit passes. For
            // example, with a 15000 ms limit and progress stuck at 80, it returns
            // CONNECTION_TIMEOUT once about 15001 ms have elapsed.
            while(!loadedFlag)
            {
                t2.setToNow();

                if(loadProgress != 100)
                {
                    // toMillis(true) ignores daylight-saving information, so the difference is a
                    // plain millisecond count between the two wall-clock readings.
                    if((t2.toMillis(true) - t1.toMillis(true)) > timeoutMillis)
                    {
                        return "CONNECTION_TIMEOUT";
                    }
                }

                if(loadProgress == 100)
                {
                    loadedFlag = true;
                    break;
                }
            }

            return "PAGE_LOADED";
        }

    }
}
