/*
 * Shows an event page in a WebView by POSTing the PARAM extra as the body to a server base address
 * plus the URL extra, with an optional title bar built from the TITLE extra. onLoadWindow sets
 * m_Context, then initialize shows the shared loading popup and configures the WebView. The inner
 * WebViewClient and WebChromeClient toggle that popup as pages start and finish, and turn links,
 * script alerts and load errors into SB_ButtonPopup dialogs. Popup answers are told apart by
 * integer tags. toUrl and strPostData are kept so the chrome client can re-post the entry page
 * later and clear history once it is reached.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.util.List;

/**
 * <PRE>
 *  	 ___ 이벤트 상세 화면
 * </PRE>
 * 
 */
public class SB_S8400_EventDetailWebViewPage extends Page implements SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener  {
	/**
	 * Market URL prefix; with a package name appended, it is used in the popup's confirm path to
	 * skip opening one specific market link.
	 */
	private static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
	private static final String INTENT_PROTOCOL_END = ";end;";
	private static final String INTENT_PROTOCOL_INTENT = "#Intent;";
	private static final String INTENT_PROTOCOL_START = "intent:";
	/**
	 * Link confirmation popup used when isWifiEnabled reports false. It is non-null while one is
	 * pending, which stops a second one from being created, and is reset to null when it is
	 * cancelled or answered.
	 */
	private SB_ButtonPopup linkPopup;
	/**
	 * Tags passed to SB_ButtonPopup so each onEventFromPopup can tell which dialog answered.
	 */
	private final int DIALOG_INFO = 1;
	private final int DIALOG_ERROR = 0;
	private final int DIALOG_APP_FINISH = 2;
	private final int DIALOG_EVENT_3G = 3;
	FrameLayout m_rootlayoutOfTitleBar = null;
	SB_TitleBarLayout titleBarLayout = null;
	TextView m_TV_Title = null;
    /**
     * Assigned to this activity in onLoadWindow before initialize runs; the inner clients and
     * popups use it as their context.
     */
    Context m_Context = null;
    /**
     * Loading indicator created lazily by showPopup and shared by the page start, finish, progress
     * and error paths. onStop and onDestroy cancel it and drop the reference, so a later showPopup
     * makes a fresh one.
     */
    private SB_LoadingPopup loadingPopup = null;
	private String title = null;
	/**
	 * Path appended to the server base. The chrome client also uses it to recognise the entry page
	 * and to re-post it.
	 */
	private String toUrl = null;
	/**
	 * Form body for postUrl, read from the PARAM extra and reused on reload.
	 */
	private String strPostData = null;
    
	/**
	 * Request code whose cancelled result also closes this page in onActivityResult.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1001;	
	
    /**
	 * <PRE>
	 * 1. 개요
	 *  	 ___ 현재 페이지가 다른 페이지 위에 위치하고 있을때 OnActivityResult가 실행하는 함수
	 * 
	 * 2. 처리내용
	 *   - ACTIVITY_RESULT_CODE 요청이 취소되어 닫힌 경우 현재의 페이지를 닫는다.
	 * 
	 * </PRE>
	 */    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	CLOG.debug(">> onActivityResult : requestCode="+requestCode + " / resultCode="+resultCode);
		// Only ACTIVITY_RESULT_CODE is handled: RESULT_CANCELED finishes this page and RESULT_OK
		// leaves it open. Every call is still passed on to the superclass.
		switch(requestCode)
		{
		case ACTIVITY_RESULT_CODE:
	    	switch (resultCode)
	    	{
	    	case Activity.RESULT_OK:
	    		break;
	
	    	case Activity.RESULT_CANCELED:  
	    		finish();
	    		break;
	    	}
			break;
		}
		
    	super.onActivityResult(requestCode, resultCode, intent);
    };
    
    @Override
	protected void onDestroy() {
		// Releases the loading popup so it does not outlive the activity window.
		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
		super.onDestroy();

	}	
    
    
	@Override
	protected void onStop() {
		// Same release as onDestroy; because the field is nulled, the next showPopup after the
		// page comes back creates a new popup.
		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}		
		super.onStop();
	}
    
    /**
     * 화면을 구성하고 초기화한다.
     * 
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        // The layout must be set before initialize, which looks up the title frame and the WebView
        // by id.
        setContentView(com.skt.smartbill.R.layout.page_sb_s9800_common);
        SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
        //인스턴스 만들기
	    try{
	    	// m_Context is assigned first because initialize, the title bar and the error popup
	    	// all take it.
	    	m_Context = this;
	    	initialize();
	        installEvent();
	    }
	    catch( Exception e )
	    {
	    	CLOG.error(e);
			// Any setup failure shows a non-cancelable error popup tagged DIALOG_ERROR; its
			// confirm button reaches onEventFromPopup and finishes the page. The loading popup is
			// hidden so it does not cover the dialog.
			SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, this, DIALOG_ERROR);
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(getString(R.string.sb_popup_text41));
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.setCancelable(false);
			//팝업창을 보여준다.
			if(!SB_S8400_EventDetailWebViewPage.this.isFinishing()) {
				popup.show();
			}				
			hidePopup();						
	    }		
    }
        
    /**
     * ___ 윈도우 초기화를 한다.
     * @throws Exception 
     * 
     */
    @Override
	public void initialize() {
        CLOG.debug(">> initialize()");
		resetPage = false;

		m_rootlayoutOfTitleBar = (FrameLayout) findViewById(com.skt.smartbill.R.id.SB_S2210_FL_TOP);
		// This type 0 title bar is only stored in the field; the visible one is built in
		// setTitleBarLayout when a title is passed.
		titleBarLayout = new SB_TitleBarLayout(m_Context, 0, this);
		// The loading popup is shown before the first POST so it covers the initial load;
		// onPageFinished or progress 100 hides it.
		showPopup();
		setRegisterWebview();
	}
    
    /**
     * 사용자 이벤트 설정
     * @throws Exception 
     * 
     */
    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
    }

	
	/**
	 * <PRE>
	 * 1. 개요
	 *  	 ___ backpress 처리기 
	 * 
	 * </PRE>
	 */
    @Override
    public void onBackPressed() {
        CLOG.debug(">> onBackPressed"); 
    	backPressed();
    }
    
	private void backPressed() {
		CLOG.debug(">> backPressed");
    	
		WebView wv = (WebView)findViewById(com.skt.smartbill.R.id.SB_S9800_WV_CONTENTS);
		
		CLOG.debug("++ canGoBack():"+wv.canGoBack());
		CLOG.debug("++ url :"+wv.getUrl());
		
        // Back steps through WebView history first and closes the page only when there is nothing
        // to go back to. The title bar's event 0 takes the same path.
        if (!wv.canGoBack()) {
            finish();
        } else {
        	wv.goBack();
        }
	}

	private void setRegisterWebview() {
		CLOG.debug(">> setRegisterWebview()");
		WebView wv = (WebView)findViewById(com.skt.smartbill.R.id.SB_S9800_WV_CONTENTS);
    	// Scripting lets the page raise alerts and confirms, which the chrome client turns into
    	// native popups. LOAD_NO_CACHE makes every visit fetch the page again.
    	wv.getSettings().setJavaScriptEnabled(true);
    	
    	wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setSaveFormData(true);	    	    	    
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
    	    
    	wv.setScrollBarStyle(4);
    	// The clients are attached before postUrl so the first navigation already goes through
    	// them.
    	wv.setWebViewClient(new SB_WebViewClient());
    	wv.setWebChromeClient(new SB_WebChromeClient(this));
    	
    	Intent _intent = getIntent();
    	Bundle params = _intent.getExtras();
    	 
		// The launching intent must carry extras. URL and PARAM are used below without null
		// checks; TITLE may be absent.
		toUrl = params.getString("URL");
		title = params.getString("TITLE");
		strPostData = params.getString("PARAM");
                
		String strURL ;

		// A title bar is added only for a non-null, non-empty title; otherwise the page has none.
		if ((title!=null)&&(!title.equals("")))
		{
			CLOG.debug("++ title : [%s]",title);
	        setTitleBarLayout();
        }
		
		// The base address is chosen by server mode and toUrl is appended as a path, so a toUrl of
		// "/ev/1" yields the base plus "/ev/1". The chrome client repeats the same building on
		// reload.
		if(ServerConfig.isRealServer_V4())
		{
			strURL = ("https://m.billservice.example/m");
		}
		else
		{
			strURL = ("http://203.0.113.10/m");
		}
		
		strURL += toUrl;
		
		CLOG.debug("++ strPostData:"+strPostData);
		CLOG.debug("++ strURL     :"+strURL);
    	// POST, not GET, so the PARAM body goes with the first request; getBytes uses the platform
    	// default charset.
    	wv.postUrl(strURL, strPostData.getBytes());

	}

	/**
	 * 이벤트 타이틀을 설정한다.
	 * 
	 */
	private void setTitleBarLayout() 
	{
		CLOG.debug(">> setTitleBarLayout()");
		
	    // A separate local title bar of type 1 is built here, given the title set just before, and
	    // added to the SB_S9800_FL_TOP frame.
	    SB_TitleBarLayout titleBarLayout = new SB_TitleBarLayout(this,1, this);
	    titleBarLayout.setLeftSoftKey(0);
	    titleBarLayout.setTitleText(title);

	    FrameLayout rootLayout = (FrameLayout)findViewById(com.skt.smartbill.R.id.SB_S9800_FL_TOP);
	    rootLayout.addView(titleBarLayout);
	}
	
    /**
     * 이벤트 발생시 처리를 한다.
     */
    @Override
    public void onEventFromTitleView(int event) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]",event);
        
        // Only event 0 is handled, and it is treated like the hardware back key.
        switch(event) {
         case 0:
        	 backPressed();        	 
         break;
        default:
            break;
        }        
    }

    /**
     * 오류 팝업의 확인 버튼을 누르면 페이지를 닫는다.
     */
    @Override
    public void onEventFromPopup(String message, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]",message);
        CLOG.debug("++ nTag : [%s]",nTag);

        // Only popups created with this activity as listener arrive here. A DIALOG_ERROR confirm
        // (POPUP_BUTTON_0) closes the page; popups raised by the chrome client use that client's
        // own handler instead.
        switch(nTag) {
        case DIALOG_ERROR:
            if (message.equalsIgnoreCase("POPUP_BUTTON_0")) {
                CLOG.debug("++ 확인버튼");
                finish();
            }
            break;
        default:
            break;
        }
    }
	
	private void showPopup() {
		CLOG.debug(">> showPopup()");
		// Creates the popup lazily and makes it non-cancelable, so the user cannot dismiss it
		// while a page loads. Repeated calls reuse the same instance.
		if (loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}
	
	private void hidePopup() {
		CLOG.debug(">> hidePopup()");
		// Does nothing once onStop or onDestroy has released the popup. The reference is kept here
		// so showPopup can reuse it.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}	
	
    /**
     * Routes each navigation. URLs the utility executes and fixed script messages are consumed,
     * error pages become an error popup, and other links go to external apps, with a one-time
     * confirmation popup when isWifiEnabled reports false.
     */
    private final class SB_WebViewClient extends WebViewClient {
    	    	
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
    		CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
            CLOG.debug(">> ++ url : [%s]",url);
            
            // SB_WebviewUtility gets the first chance; if it reports the URL as executed, the
            // WebView does not load it.
            SB_WebviewUtility urlHandler = new SB_WebviewUtility();
            Boolean bExcute = false;
            bExcute = urlHandler.excuteMessage(m_Context, url);
            CLOG.debug(">> ++ bExcute : "+bExcute);
            
			Bundle bundle = new Bundle();
        			
        	if( bExcute ) {
        		return true;
        	}
        	else if( url.equalsIgnoreCase("sendEventToApp:onClickedBackButton") ) {
        		finish();
        		return true;
        	}
        	else if( url.equalsIgnoreCase("sendEventToApp:onClickedGradeA") ) {
        		showForResult(SB_S2100_RegisterBillListPage.class, bundle, 1000);
        		finish();
        		return true;
        	}
        	else if(url.contains("error500.html") || url.contains("error404.html")) {
				SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, SB_S8400_EventDetailWebViewPage.this, DIALOG_ERROR);
				popup.setTitle(getString(R.string.sb_will_title));
				popup.setContentText(getString(R.string.sb_popup_text41));
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.setCancelable(false);
				//팝업창을 보여준다.
				if(!SB_S8400_EventDetailWebViewPage.this.isFinishing()) {
					popup.show();
				}				
				hidePopup();    
        		return true;
        	}
			else {
				try {
        			// Returning false here, and for an intent: URL without the #Intent; marker,
        			// lets the WebView load the URL itself. Every other branch returns true and
        			// keeps the URL out of the WebView.
        			if(url.contains("about:blank"))
        				return false;
	        		// When isWifiEnabled reports true, links open at once. An intent: URL is cut
	        		// down to the part between the markers and viewed; any other URL is opened
	        		// with ACTION_VIEW unless it starts with the fixed market prefix, in which
	        		// case nothing opens.
	        		if( SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context) ) {
	        			if( url.startsWith(INTENT_PROTOCOL_START) ) {
	    					final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
	    					final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
	            			if(customUrlEndIndex < 0) {
	                            return false;
	    					} else {
	    						final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
			                    CLOG.debug(">> ++ url : [%s]",url);
			                    m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
	    						return true;
	    					}
	            		}
	            		CLOG.debug(">> ++ url : [%s]",url);
	            		if(!url.startsWith("market://details?id=com.kakao.talk")) {
		            		Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            		startActivity(external);    		        			
	            		}
	        		}
					else {
						CLOG.debug(">> ++ url : [%s]",url);

						// When isWifiEnabled reports false, the app's own page scheme still opens
						// directly without asking.
						if( url.contains("com.skt.smartbill://page") ) {
			        		Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            		startActivity(external);
		            		return true;
						}
						else {
					        // If a popup is already pending, the link is swallowed and no second
					        // dialog is created.
					        if (linkPopup != null) return true;
					        linkPopup = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() {
					            @Override
					            public void onEventFromPopup(String message, int nTag) {
					                // The listener captures url, so confirming opens the link that
					                // raised the popup, using the same intent: cutting and market
					                // check as the Wi-Fi path. Any other button just discards the
					                // popup.
					                if (message.equalsIgnoreCase("POPUP_BUTTON_1")) {
					                    try {
										if( url.startsWith(INTENT_PROTOCOL_START) ) {
										    final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
										    final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
										    if(customUrlEndIndex >= 0) {
												final String sbCustomUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
												m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sbCustomUrl)));
										    }
									    } else {
								            CLOG.debug(">> ++ url : [%s]",url);
										    if(!url.startsWith(GOOGLE_PLAY_STORE_PREFIX + "com.kakao.talk")) {
								        		Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									    		startActivity(external);
										    }
									    }
											
					                    } catch(Exception e) {
					                    	// If opening fails, the popup is dropped. For a link
					                    	// containing the scheme checked here, the market
					                    	// install screen for a fixed package is offered.
					                    	if( linkPopup != null ) {
					    						linkPopup.cancel();
					    						linkPopup = null;
					                    	}

					                    	if(url.contains("kakaolink:")) {
					                    		SB_Util.installAppMarket(m_Context, "0000207200", "com.kakao.talk");
					                    	}
					                    }
					                }
	
									// Runs for every button, so linkPopup is null again after any
									// answer and the next link can raise a new popup.
									if( linkPopup != null ) {
										linkPopup.cancel();
										linkPopup = null;
									}							                
					            }
					        }, DIALOG_EVENT_3G);
					        
					        linkPopup.setTitle(m_Context.getString(R.string.sb_popup_title43) );
					        linkPopup.setContentText(m_Context.getString(R.string.sb_popup_text43));			        
				        	linkPopup.setButtonText(m_Context.getString(R.string.sb_common_confirm), m_Context.getString(R.string.sb_common_cancel));
				        	// Cancelling the popup also clears the field, so the
				        	// one-popup-at-a-time check does not block later links.
				        	linkPopup.setOnCancelListener(new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									if( linkPopup != null ) {
										linkPopup.cancel();
										linkPopup = null;
									}
								}	        		
				        	});
	
					        // The confirmation appears only while the stored flag is false. The
					        // flag is set when the popup is first shown, and the link then opens
					        // only if the user confirms. Once the flag is set, the popup is
					        // discarded and the link opens at once by the same rules as the Wi-Fi
					        // path. If the activity is finishing, the popup is dropped and the
					        // flag stays unset.
					        if( SB_DataManager.getInstance(m_Context).getLtePopup() == false) {
							    if( !isFinishing() ) {
							    	SB_DataManager.getInstance(m_Context).setLtePopup(true);
							    	linkPopup.show();
							    }
							    else {
								    CLOG.debug(">> getClass():[%s]",getClass().toString());
									if( linkPopup != null ) {
										linkPopup.cancel();
										linkPopup = null;
									}
							    }
							}
	
							else {
								if( linkPopup != null ) {
									linkPopup.cancel();
									linkPopup = null;
								}
								
								if( url.contains("com.skt.smartbill://page") ) {
					        		Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				            		startActivity(external);
				            		return true;
								}								
								else if( url.startsWith(INTENT_PROTOCOL_START) ) {
									final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
									final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
			            			if(customUrlEndIndex < 0) {
			                            return false;
			    					} else {
			    						final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
					                    CLOG.debug(">> ++ url : [%s]",url);
					                    m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
			    						return true;
			    					}
			            		}
			            		CLOG.debug(">> ++ url : [%s]",url);
			            		if(!url.startsWith("market://details?id=com.kakao.talk")) {
				            		Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				            		startActivity(external);    		        			
			            		}								
							}
						}
					}        		
	        	} catch(Exception e) {
	        		CLOG.error(e);
	        		if(url.contains("kakaolink:")) {
	            		SB_Util.installAppMarket(m_Context, "0000207200", "com.kakao.talk");
	        		}
	        	}
        	}
	        
        	// Every branch that did not return earlier ends here, so the WebView does not load
        	// these URLs itself.
        	return true;        	       	
    	}

    	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]",url);
		    // Each navigation shows the loading popup again; onPageFinished hides it.
		    showPopup();
		    super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]",url);
			hidePopup();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String errorDescription, String failingUrl) {
			CLOG.debug(">> onReceivedError : "+failingUrl);
			CLOG.debug(">> ErrorCode : "+errorCode);
			CLOG.debug(">> Description : "+errorDescription);			
			SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, SB_S8400_EventDetailWebViewPage.this, DIALOG_ERROR);
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(getString(R.string.sb_popup_text41));
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.setCancelable(false);
			//팝업창을 보여준다.
			if(!SB_S8400_EventDetailWebViewPage.this.isFinishing()) {
				popup.show();
			}				
			hidePopup();				
			
			super.onReceivedError(view, errorCode, errorDescription, failingUrl);
		}

		// The resend form popup shows if the user navigates to other page
		// and then goes back
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			 CLOG.debug(">> onFormResubmission");
		    // Declines the resubmission and steps back, so returning to a POSTed page does not
		    // send the form again.
		    dontResend.sendToTarget();
		    view.goBack();
		}

		
    }

    /**
     * Turns page script dialogs into native popups and is their listener, so its onEventFromPopup
     * handles alert, confirm and app-finish answers. It also stops slow loads and clears history
     * once the entry page has loaded.
     */
    private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {
    	
    	Context m_context = null;
    	SB_WebChromeClient(Context ctx) {
    		m_context = ctx;
    	}
    	
    	/**
    	 * Pending script confirm result, answered later from onEventFromPopup; only the latest
    	 * confirm is kept.
    	 */
    	private JsResult m_result;
    	private boolean deleteHistory = false;
    	/**
    	 * Time the current load was last seen at progress 20 or less; onProgressChanged measures
    	 * elapsed time from it.
    	 */
    	private long starttime = 0l;

    	@Override
    	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    		CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
            CLOG.debug("++ url     : [%s]",url);
            CLOG.debug("++ message : [%s]",message);

            // An alert containing this fixed phrase becomes an info popup with a fixed title, and
            // each # is turned into a bullet. It is shown only when this page is the top activity
            // of a running task. The script result is confirmed at once, so the page does not wait
            // for the popup.
            if(message.contains("지방자치단체")) {
    			String tempMessage = message.replaceAll("#", " \u2022 ");
        		SB_ButtonPopup popup = new SB_ButtonPopup(m_context, this, DIALOG_INFO);
        		popup.setTitle("신청 가능 청구서");
        		popup.setContentTextWebView(tempMessage);
        		popup.setButtonText(getString(R.string.sb_common_confirm));
        		popup.setCancelable(true);            	
        		
        		if(isMyActivity()) {
        			popup.show();
        		}        		
    			
                result.confirm();
                return true;
            }
            
            
   			// An alert containing either fixed phrase gets a DIALOG_APP_FINISH popup whose confirm
   			// closes the page.
   			if( message.contains("준회원으로 변경되었습니다") || message.contains("회원강등되었습니다") ) {
        		SB_ButtonPopup popup = new SB_ButtonPopup(m_context, this, DIALOG_APP_FINISH);
        		popup.setTitle(getString(R.string.sb_will_title));
        		popup.setContentText(message);
        		popup.setButtonText(getString(R.string.sb_common_confirm));
        		popup.setCancelable(false);
        		popup.show();
                result.confirm();
                return true;
   			}            
                        
    		// Any other alert uses DIALOG_ERROR. In this client's handler its confirm reloads the
    		// entry page instead of closing it.
    		SB_ButtonPopup popup = new SB_ButtonPopup(m_context, this, DIALOG_ERROR);
    		popup.setTitle(getString(R.string.sb_will_title));
    		popup.setContentText(message);
    		popup.setButtonText(getString(R.string.sb_common_confirm));
    		popup.setCancelable(false);
    		popup.show();
            
    		result.confirm();	
        	return true;

    	}

    	@Override
    	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    		CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
            CLOG.debug("++ url     : [%s]",url);
            CLOG.debug("++ message : [%s]",message);
	            	// The result is stored and left open until a button is pressed. Returning true
	            	// tells the WebView the dialog is handled.
	            	m_result = result;
	            SB_ButtonPopup popup = new SB_ButtonPopup(m_context, this,DIALOG_ERROR);
	            popup.setTitle(getString(R.string.sb_will_title));
	            popup.setContentText(message);
	            popup.setButtonText(getString(R.string.sb_common_yes),getString(R.string.sb_common_no));
	            popup.show();           
            return true;
    	}
           
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		super.onProgressChanged(view, newProgress);
    		CLOG.debug(">> onProgressChanged  newProgress="+newProgress);
    		CLOG.debug("++ url : %s",view.getUrl());
    		// Progress of 20 or less restarts the clock. The difference in ms is divided by 10000
    		// with integer division, so lapsed exceeds 1 only from 20000 ms on: at 15000 ms lapsed
    		// is 1 and loading continues, at 20000 ms it is 2 and an unfinished load is stopped.
    		if (newProgress <= 20)
    			starttime = System.currentTimeMillis();
    		    			
			long endtime = System.currentTimeMillis();
			long lapsed = (endtime - starttime)/10000;
			if (newProgress < 100)
			{
    			CLOG.debug("++ secondsSinceStart :"+lapsed);
    			if (lapsed > 1)
					view.stopLoading();
			}
			if (newProgress == 100 )
			{
				// At 100, if the current URL contains toUrl, history is cleared, so back from the
				// entry page closes the activity instead of returning to earlier pages. The
				// loading popup is hidden either way.
				if( (toUrl != null)&&(view.getUrl() != null)&&(view.getUrl().contains(toUrl)) )
				{
					view.clearHistory();
					deleteHistory = false;
					CLOG.debug("++ view.clearHistory()");
				}
					
				hidePopup();
    		}   		

    	}
    	
		@Override
		public void onEventFromPopup(String message, int nTag) {
			CLOG.debug(">> onEventFromPopup()");
			CLOG.debug("++ message : [%s]",message);
			CLOG.debug("++ nTag : [%s]",nTag);
			
			// A DIALOG_APP_FINISH confirm closes the page. POPUP_BUTTON_0 from any other popup
			// here, such as alerts and info dialogs, re-posts the entry page with the saved body
			// behind a fresh loading popup.
			if (nTag == DIALOG_APP_FINISH && message.equals("POPUP_BUTTON_0")) {
				finish();
			}else if (message.equals("POPUP_BUTTON_0")) {
            	//최초진입 웹페이지로 리로드
            	WebView wv = (WebView)findViewById(com.skt.smartbill.R.id.SB_S9800_WV_CONTENTS);
        		if( toUrl != null )
        		{
        			CLOG.debug("++ strPostData:"+strPostData);
        			CLOG.debug("++ Reload page");
        			showPopup();
        			
        			String strURL ;
					if(ServerConfig.isRealServer_V4())
					{
						strURL = ("https://m.billservice.example/m");						
					}
					else
					{
						strURL = ("http://203.0.113.10/m");						
					}
					strURL += toUrl;

					deleteHistory = true;
					wv.postUrl(strURL, strPostData.getBytes());
        		}
			}
			else if (message.equals("POPUP_BUTTON_1"))	{
             	// Two-button confirm: POPUP_BUTTON_1 confirms the stored script result and
             	// POPUP_BUTTON_2 cancels it.
             	CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
     			m_result.confirm();
     			deleteHistory = true;
			} 
			else if (message.equals("POPUP_BUTTON_2"))	{
             	CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
     			m_result.cancel();           	
           	}
		}    
		
    }

	/**
	 * 실행 중인 태스크의 최상위 액티비티 중 SB_S8400_EventDetailWebViewPage가 있는지 확인한다.
	 */
	public boolean isMyActivity() {
		
        // Looks at up to 100 running tasks and returns true if this class is the top activity of
        // any of them.
        boolean isMyActivity = false;

	    ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE); 
	    List<ActivityManager.RunningTaskInfo> info; 
	    info = am.getRunningTasks(100); 
	   
		if( info != null )
			CLOG.debug("++ info.size() : [%s]",info.size());

	    for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
			CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]",runningTaskInfo.topActivity.getClassName());
			if (runningTaskInfo.topActivity.getClassName().equals(SB_S8400_EventDetailWebViewPage.class.getName())) {
				CLOG.debug("++ runningTaskInfo.topActivity.getClassName() : [%s]",runningTaskInfo.topActivity.getClassName());
	                isMyActivity = true;
			}
		}
	    return isMyActivity;
	}              			
	
}
