/*
 * Shows a terms page in a WebView whose address comes from the launching Intent's "url" extra,
 * under a title bar built from a shared layout. onLoadWindow inflates the layout and sets
 * mContext, then initialize builds the title bar and the WebView. Links tapped inside the page go
 * through ClauseWebViewClient. A load error shows a confirm-only popup whose button closes the
 * page, and title bar event 0 also closes it.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

public class SB_S4420_ClausePage extends Page
    implements SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener{
    
    
    /**
     * Tag passed to the error popup so onEventFromPopup can tell which popup a button message
     * belongs to; this page creates only this one kind of popup.
     */
    private final int DIALOG_ERROR = 0;
    
    /** 공통으로 쓰이는 Context */
    private Context mContext = null;
    private FrameLayout mRootlayoutOfTitleBar = null;
    private SB_TitleBarLayout titleBarLayout = null;
    
    /******************************************************/
    // initialize
    /******************************************************/
    
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");
        resetPage = false;
        
         /* 전역변수  초기화 */
        mRootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S4420_FL_TOP);
        // mContext must already be set by onLoadWindow here; the title bar is created before
        // setTitleBarLayout, which configures it and attaches it to the top frame.
        titleBarLayout = new SB_TitleBarLayout(mContext, 1, this);
        
        /* Title Bar */
        setTitleBarLayout();
        
        Intent intent = getIntent();
        // The address to show is read from the "url" extra of the Intent that opened this page and
        // is passed unchanged to loadUrl below.
        String strUrl = intent.getStringExtra("url");
        
        WebView mwebView = (WebView)findViewById(R.id.SB_S4420_CLAUSE_WEBVIEW);
        // The custom client is installed before the first load so that tapped links and load
        // errors on that first page are already routed through ClauseWebViewClient.
        mwebView.setWebViewClient(new ClauseWebViewClient());       
        mwebView.getSettings().setJavaScriptEnabled(true);
        
        // WebView 에서 plugin 사용을 위한 설정
        WebSettings settings = mwebView.getSettings();  
        settings.setPluginState( mwebView.getSettings().getPluginState().ON );
        
        // Loading comes after the settings so JavaScript and the plugin state already apply to
        // this first page.
        mwebView.loadUrl(strUrl);
        
    }

    private void setTitleBarLayout() {
        CLOG.debug(">> setTitleBarLayout()");
        
        titleBarLayout.setLeftSoftKey(0);
        titleBarLayout.setTitleText(mContext.getString(R.string.sb_s4420_micropay_clause));
        
        mRootlayoutOfTitleBar.addView(titleBarLayout);
        CLOG.debug("<< setTitleBarLayout()");
    }

    /******************************************************/
    // installEvent
    /******************************************************/
    @Override
    public void installEvent() {
    }

    
    /******************************************************/
    // onLoadWindow
    /******************************************************/    
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        
        setContentView(R.layout.page_sb_s4420_clause_page);
        // Applies the app font to everything under the content root, so it must run after
        // setContentView has inflated the layout.
        SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
        
        try {
            // Set before initialize because the title bar, the popup and the string lookups all
            // use mContext; an exception during setup is only logged, and the page stays open with
            // whatever was built.
            mContext = this;
            
            initialize();
            installEvent();
            
        } catch(Exception e) {
            CLOG.error(e);
        }
    }
    
    /******************************************************/
    // onEventFromTitleView
    /******************************************************/     
	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
		
		// Event 0 from the title bar closes the page; other values are ignored.
		switch ( event ) {
		
		case 0 :
			finish();
			break;			
		}
	}
	
	private class ClauseWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
	        CLOG.debug(">> Description : " + description);

	        // Each reported error opens a new non-cancelable popup tagged DIALOG_ERROR, so the
	        // user has to press its button, which onEventFromPopup turns into finish.
	        SB_ButtonPopup popup =  new SB_ButtonPopup(mContext, SB_S4420_ClausePage.this, DIALOG_ERROR);
    		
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
			CLOG.debug(">> url : " + url);
			
	        // A non-empty URL that SB_WebviewUtility does not report as handled is loaded into
	        // this same view. A null or empty URL, or one the handler took, returns true and the
	        // WebView does not load it.
	        if (url != null && url.length() > 0
					&& !Boolean.valueOf(new SB_WebviewUtility().excuteMessage(mContext, url)))  
	        {
	        	view.loadUrl(url);
	        	return true;
	        }
	        
	        return true;
		}
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
    	CLOG.debug("++ message : [%s]", message);
    	CLOG.debug("++ nTag : [%s]", nTag);

    	switch(nTag) {
    	case DIALOG_ERROR:
    		// Only the POPUP_BUTTON_0 message closes the page; the case then falls through to
    		// default, which does nothing more.
    		if(message.equalsIgnoreCase("POPUP_BUTTON_0")) {
    			CLOG.debug("++ 확인버튼");
    			finish();
    		}
    		
    	default :
    		break;
    	}
	}
}
