/*
 * Shows an FAQ screen with four tabs. Each tab's content is server HTML that is posted into one
 * shared WebView. onLoadWindow inflates the layout and calls initialize, which builds the title
 * bar, looks up the tab layouts, highlights the current tab through setTab and then loads its page
 * through setFaqWebview; installEvent then wires the tab clicks. m_nFaqNum is the shared state:
 * onClick updates it and then calls setTab and setFaqWebview in that order, so the highlight and
 * the posted URL always match. The WebView callbacks drive the loading indicator, route
 * intercepted URLs and error pages, and after each finished page send an accessibility focus event
 * to the selected tab.
 */
package com.skt.smartbill.page;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/*
 *  F.A.Q 페이지
 */
public class SB_S9600_FaqPage extends Page implements View.OnClickListener,
		OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Tag given to every error SB_ButtonPopup; onEventFromPopup matches it to close the page when
	 * the confirm button is pressed.
	 */
	private final int DIALOG_ERROR	= 1;

	/**
	 * Tab identifiers stored in m_nFaqNum; setTab and setFaqWebview map each one to a tab view and
	 * an FAQ path, and any value other than FAQ_TAB2 to FAQ_TAB4 falls to the first tab.
	 */
	private final int FAQ_TAB1 = 9601;
	private final int FAQ_TAB2 = 9602;
	private final int FAQ_TAB3 = 9603;
	private final int FAQ_TAB4 = 9604;
	
	/**
	 * Currently shown tab; it starts on the first tab and changes only in onClick, before setTab
	 * and setFaqWebview read it.
	 */
	private int m_nFaqNum = FAQ_TAB1;
	
    private RelativeLayout tab1RelativeLayout;
	private RelativeLayout tab2RelativeLayout;
	private RelativeLayout tab3RelativeLayout;
	private RelativeLayout tab4RelativeLayout;
	/**
	 * Tab layout highlighted by the last setTab call; setInitFocus posts its accessibility event
	 * to it, so setTab must run before any page finishes loading.
	 */
	private RelativeLayout selectedLayout;
	
	private SB_LoadingPopup loadingPopup = null;
	private WebView				pWebview;

	/**
	 * 로딩화면 숨기기
	 */
	@SuppressWarnings("deprecation")
	private void hidePopup() {
		
		// Called from onProgressChanged when progress reaches 100; the null check lets it run when
		// no popup has been assigned.
		CLOG.debug(">> hidePopup()");
		if (loadingPopup != null) {

			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}
	
	/**
	 * Handles page events for the FAQ WebView: it opens and closes the base page's loading
	 * indicator around each load, turns load errors into an error popup that closes the page, and
	 * intercepts every navigation.
	 */
	private final class SB_WebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> onPageFinished : " + url);
			// Dismisses only when an indicator is showing, and onPageStarted likewise shows one
			// only when none is open, so at most one is visible.
			if (isShowLoading()) {
				dismissLoading();
			}
			
			// Runs after every finished load, including tab switches, so the selected tab gets
			// accessibility focus again once new content arrives.
			setInitFocus();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> onPageStarted : " + url);
			if (!isShowLoading())
				showLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);

			// No popup is shown once the page is finishing; confirming a shown popup finishes the
			// page through onEventFromPopup.
			if (!isFinishing()) {

				SB_ButtonPopup popup = new SB_ButtonPopup(SB_S9600_FaqPage.this, SB_S9600_FaqPage.this, DIALOG_ERROR);

				popup.setTitle(getString(R.string.sb_will_title));
				popup.setContentText(getString(R.string.sb_popup_text41));
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.setCancelable(false);
				popup.show();
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);
			
			// Every path returns true, so the WebView never navigates on its own; each URL is
			// handled by SB_WebviewUtility, shown as an error popup, treated as the back command,
			// or loaded explicitly below.
			boolean bResult = true;

			SB_WebviewUtility urlMessage = new SB_WebviewUtility();
			
			if(Boolean.valueOf(urlMessage.excuteMessage(SB_S9600_FaqPage.this, url))) {

				bResult = true;
			} else {

				// Server error pages are not displayed; the same closing error popup as in
				// onReceivedError appears instead.
				if(url.contains("error500.html") || url.contains("error404.html")) {

					SB_ButtonPopup popup = new SB_ButtonPopup(SB_S9600_FaqPage.this, SB_S9600_FaqPage.this, DIALOG_ERROR);
					
					popup.setTitle(getString(R.string.sb_will_title));
					popup.setContentText(getString(R.string.sb_popup_text41));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.setCancelable(false);
					
					if (!isFinishing()) {
					
						popup.show();
					}
				} else if(url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
					
					finish();
				}
				else {
					// Other links are loaded with loadUrl, a GET, not the POST with OS_TYPE used
					// for the tab pages.
					view.loadUrl(url);
				}
			}
			return bResult;
		}
	}

	/**
	 * Receives JavaScript events from the FAQ page and reports load progress to close the loading
	 * popup.
	 */
	private class SB_WebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ message : [%s]", message);

			// Alerts are confirmed at once without a dialog, and returning true marks them as
			// handled; the message only reaches the debug log.
			result.confirm();

			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 100 percent it also closes the popup held in loadingPopup, which is separate from
			// the indicator closed in onPageFinished.
			if(newProgress == 100) {
				hidePopup();
			}
		}
	}
	/**
	 * Configures the WebView only on the first call, then builds the URL for m_nFaqNum and posts
	 * the form body to it; later tab switches repeat only the URL and POST steps.
	 */
	private void setFaqWebview() {
		
		String strURL = "";
		String strPostData = "";
		String strServerHost = "";
		
		CLOG.debug(">> setFaqWebview()");
		
		if(pWebview == null){
			
			pWebview = (WebView) findViewById(R.id.SB_S9600_WV_CONTENTS);
			
	        WebSettings settings = pWebview.getSettings(); 
	        settings.setJavaScriptEnabled(true);
	        settings.setAllowFileAccess(true);
	        settings.setSaveFormData(true);
	        // No cache, so every tab switch fetches the page from the server again.
	        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			pWebview.setScrollBarStyle(4);
			pWebview.setWebViewClient(new SB_WebViewClient());
			pWebview.setWebChromeClient(new SB_WebChromeClient());
		}
		
		// The host depends on ServerConfig's server mode; the FAQ paths below are appended to it.
		if(ServerConfig.isRealServer_V4()) {
			
			strServerHost = "https://m.mobile-invoice.example/m";
		} else {

			strServerHost = "http://203.0.113.10/m";
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		
		// Only form field sent; SB_Util.addParameters builds the POST body string from this map.
		parameters.put("OS_TYPE", "A");
		
		try {
			
			strPostData = SB_Util.addParameters(parameters);
		} catch (UnsupportedEncodingException e) {
			
			// If building the body fails, strPostData stays empty and the page is still posted
			// with an empty body.
			e.printStackTrace();
		}
		
		CLOG.debug("++ strPostData:" + strPostData);
		
		// Example: FAQ_TAB3 selects the getNotSKTFaq.do path, while FAQ_TAB1 or any unexpected
		// value uses getServiceFaq.do.
		if(m_nFaqNum == FAQ_TAB2) {
			strURL = strServerHost + "/appFaq/getSKTFaq.do";
		}else if(m_nFaqNum == FAQ_TAB3) {
			strURL = strServerHost + "/appFaq/getNotSKTFaq.do";
		}else if(m_nFaqNum == FAQ_TAB4) {
			strURL = strServerHost + "/appFaq/getErrorFaq.do";
		}else {
			strURL = strServerHost + "/appFaq/getServiceFaq.do";
		}
		
		CLOG.debug("++ strURL     :" + strURL);
		// postUrl starts a new load, which fires onPageStarted and shows the loading indicator
		// again.
		pWebview.postUrl(strURL, strPostData.getBytes());			
	}
	
	/**
	 * Tab설정
	 * @param nTabNum
	 */
	private void setTab(int nTabNum) {
        
        // First list colors the unselected tab text, the second the selected one; all four tabs
        // are reset first so only one ends up highlighted.
        ColorStateList ColorStateList01 = getResources().getColorStateList(R.color.cc02200_n);
        ColorStateList ColorStateList02 = getResources().getColorStateList(R.color.dd2b4f_f);

        TextView tab1TextView = (TextView)findViewById(R.id.SB_S9600_TV_TAB1);
        TextView tab2TextView = (TextView)findViewById(R.id.SB_S9600_TV_TAB2);
        TextView tab3TextView = (TextView)findViewById(R.id.SB_S9600_TV_TAB3);
        TextView tab4TextView = (TextView)findViewById(R.id.SB_S9600_TV_TAB4);

        tab1TextView.setTextColor(ColorStateList01);
        tab2TextView.setTextColor(ColorStateList01);
        tab3TextView.setTextColor(ColorStateList01);
        tab4TextView.setTextColor(ColorStateList01);

        tab1RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
        tab2RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
        tab3RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
        tab4RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);

        // Descriptions are rebuilt from each tab's text plus the tab suffix on every call, so the
        // selected suffix added below never piles up across switches.
        tab1RelativeLayout.setContentDescription(tab1TextView.getText() + "탭");
        tab2RelativeLayout.setContentDescription(tab2TextView.getText() + "탭");
        tab3RelativeLayout.setContentDescription(tab3TextView.getText() + "탭");
        tab4RelativeLayout.setContentDescription(tab4TextView.getText() + "탭");
        
        String strSelected = getString(R.string.sb_common_selected);

        // The same mapping as in setFaqWebview, so the highlighted tab matches the loaded page.
        if(nTabNum == FAQ_TAB2) {
        	
        	selectedLayout = tab2RelativeLayout;
            tab2TextView.setTextColor(ColorStateList02);
        }else if(nTabNum == FAQ_TAB3) {
        	
        	selectedLayout = tab3RelativeLayout;
            tab3TextView.setTextColor(ColorStateList02);
        }else if(nTabNum == FAQ_TAB4) {
        	
        	selectedLayout = tab4RelativeLayout;
            tab4TextView.setTextColor(ColorStateList02);
        }else {
        	
        	selectedLayout = tab1RelativeLayout;
            tab1TextView.setTextColor(ColorStateList02);
        }

        selectedLayout.setBackgroundResource(R.drawable.tb00400_f);
        selectedLayout.setContentDescription(selectedLayout.getContentDescription() + strSelected);
        // Makes the selected tab focusable and focuses it, so keyboard and accessibility
        // navigation start there.
        selectedLayout.setFocusable(true);
        selectedLayout.requestFocus();
	}
	
	/**
	 * 타이틀 레이아웃 생성
	 */
	private void setTitleBarLayout() {

		CLOG.debug(">> setTitleBarLayout()");

		SB_TitleBarLayout titleBarlayout;

		// Its events return through onEventFromTitleView, where event 0 closes the page.
		titleBarlayout = new SB_TitleBarLayout(this, 1, this);
		titleBarlayout.setLeftSoftKey(0);
		titleBarlayout.setTitleText(getString(R.string.sb_s9600_title_faq));

		FrameLayout topLayout = (FrameLayout) findViewById(R.id.SB_S9600_FL_TOP);
		topLayout.addView(titleBarlayout);
	}
	
	@Override
	public void initialize() {

		CLOG.debug(">> initialize()");

		setTitleBarLayout();

		tab1RelativeLayout = (RelativeLayout)findViewById(R.id.SB_S9600_RL_TAB1);
        tab2RelativeLayout = (RelativeLayout)findViewById(R.id.SB_S9600_RL_TAB2);
        tab3RelativeLayout = (RelativeLayout)findViewById(R.id.SB_S9600_RL_TAB3);
        tab4RelativeLayout = (RelativeLayout)findViewById(R.id.SB_S9600_RL_TAB4);
        
		/** Tab첫기동 */
		setTab(m_nFaqNum);
		
		resetPage = false;

		// Loads the first page only after setTab has set selectedLayout, which setInitFocus reads
		// when the load finishes.
		setFaqWebview();

		CLOG.debug("<< initialize()");
	}

	@Override
	public void installEvent() {

		CLOG.debug(">> installEvent()");

        tab1RelativeLayout.setOnClickListener(this);
        tab2RelativeLayout.setOnClickListener(this);
        tab3RelativeLayout.setOnClickListener(this);
        tab4RelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			/** 서비스 FAQ */
			case R.id.SB_S9600_RL_TAB1:

				// Clicking the tab that is already selected does nothing, so the page is not
				// posted again.
				if (m_nFaqNum != FAQ_TAB1) {

					m_nFaqNum = FAQ_TAB1;
					setTab(m_nFaqNum);
					setFaqWebview();
				}
			break;
			
			/** SKT고객 FAQ */
			case R.id.SB_S9600_RL_TAB2:

				if (m_nFaqNum != FAQ_TAB2) {

					m_nFaqNum = FAQ_TAB2;
					setTab(m_nFaqNum);
					setFaqWebview();
				}
			break;
			
			/** 비SKT고객 FAQ */
			case R.id.SB_S9600_RL_TAB3:

				if (m_nFaqNum != FAQ_TAB3) {

					m_nFaqNum = FAQ_TAB3;
					setTab(m_nFaqNum);
					setFaqWebview();
				}
			break;
			
			/** 요금 조회 안내 FAQ */
			case R.id.SB_S9600_RL_TAB4:

				if (m_nFaqNum != FAQ_TAB4) {

					m_nFaqNum = FAQ_TAB4;
					setTab(m_nFaqNum);
					setFaqWebview();
				}
			break;
		}
	}

	@Override
	public void onEventFromPopup(String strMsg, int nTag) {

		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", strMsg);
		CLOG.debug("++ nTag : [%s]", nTag);

		switch (nTag) {
			case DIALOG_ERROR:

				// Only the first button's message closes the page; other messages with this tag
				// are ignored.
				if(strMsg.equalsIgnoreCase("POPUP_BUTTON_0")) {

					CLOG.debug("++ 확인버튼");
					finish();
				}
				break;
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {

		CLOG.debug(">> onEventFromProtocol()");

		// Only a null response is handled; the popup text tells a disabled network apart from
		// other failures.
		if (dao == null) {
			SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
			popup.setTitle(getString(R.string.sb_will_title));

			if (!NetworkUtils.isNetworkEnabled(this)) {
				popup.setContentText(getString(R.string.sb_network_error));
			} else {
				popup.setContentText(getString(R.string.sb_popup_text61));
			}

			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.show();
		}
	}
	
	@Override
	public void onEventFromTitleView(int event) {

		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);

		// Title bar event 0 closes the page; other events are ignored.
		switch (event) {
			case 0:
				finish();
				break;
		}
	}
	
	@Override
	protected void onLoadWindow() {

		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_s9600_faq);
		// Font is applied right after inflation, before initialize adds the title bar view.
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		// initialize must run before installEvent, which uses the tab layouts it looks up; any
		// exception is only logged and the page stays open.
		try {

			initialize();
			installEvent();
		}
		catch (Exception e) {
			CLOG.error(e);
		}
	}

	/** 선택된 탭에 접근성 포커스 이벤트를 1초 후 전달 */
	public void setInitFocus() {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				selectedLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		};

		// The runnable reads selectedLayout when it runs, one second after this call, so a tab
		// switch in between moves the event to the newly selected tab.
		selectedLayout.postDelayed(runnable, TimeUnit.SECONDS.toMillis(1));
	}
}
