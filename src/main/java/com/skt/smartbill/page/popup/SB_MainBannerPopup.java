/*
 * Shows a banner dialog whose web view loads a page address built from a server-dependent prefix
 * plus the given path and parameter string. The banner slides in when the dialog starts and slides
 * out before it closes. The current instance, its context, image view and banner layout are held
 * in static fields so dismissAnimation works without an instance reference. onStart rebinds those
 * fields and clears the closed flag, and dismiss nulls them and sets the flag. The close button
 * and the back key both start the slide-out and call dismiss 400 ms later, giving the animation
 * time to run.
 */
package com.skt.smartbill.page.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_AnimationUtil;
import com.skt.smartbill.webview.SmartBillWebViewClient;
import com.skt.smartbill.webview.SmartBillWebChromeClient;

public class SB_MainBannerPopup extends BasePopupLayout implements DialogInterface.OnShowListener, View.OnTouchListener{
	
	/**
	 * Set on construction and in onStart. dismiss clears it only if it still points to this
	 * instance, so closing an older banner does not drop a newer one.
	 */
	public static Dialog mSB_MainBannerPopup = null;
	
	private static Context   	        m_Context             = null;
	private static ImageView            imageView             = null;
	private static RelativeLayout       bannerLayout          = null;
	/**
	 * True after any dismiss, false again once onStart runs.
	 */
	public static boolean 				closed 			  = false;
	
	private String 						msgUrl 			  = "";
	private String				 		msgParam 		  = "";
	private WebView  					bannerWebView   	  = null;
	private ImageButton             	clopseBtn     	      = null;
	
	public SB_MainBannerPopup(Context context, OnPopupListener eventListener, int nTag, String url, String param) {
		super(context, eventListener, nTag);
		CLOG.debug(">> SB_MainBannerPopup()");
		setContentView(R.layout.popup_sb_banner_main);
		
		m_Context = context;
		msgUrl = url;
		msgParam = param;
		mSB_MainBannerPopup = this;
		
		CLOG.info(">> msgUrl:"+msgUrl);
		CLOG.info(">> msgParam:"+msgParam);
		
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * Returns without effect once dismiss has cleared the shared fields, so a late call after
	 * closing is harmless. It only starts the animation, and callers must dismiss separately.
	 */
	public static void dismissAnimation() {
		CLOG.debug(">> dismissAnimation()");
		if (m_Context == null || bannerLayout == null) {
			return;
		}
		SB_AnimationUtil.startViewCloseAnimation(m_Context, bannerLayout, R.anim.slide_out_down);
	}
	
	@Override
	public void dismiss(){
		CLOG.debug(">> dismiss()");
		super.dismiss();
		closed = true;
		m_Context = null;
		imageView = null;
		bannerLayout = null;
		if (mSB_MainBannerPopup == this) {
			mSB_MainBannerPopup = null;
		}
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		imageView = (ImageView)findViewById(R.id.SB_MAIN_BANNER_POPUP_IV);
		imageView.setBackgroundResource(R.drawable.ad_popup_default);
		
		clopseBtn = (ImageButton)findViewById(R.id.SB_BANNER_CLOSE_BTN);
		
		bannerLayout = (RelativeLayout)findViewById(R.id.SB_MAIN_BANNER_POPUP_RL);
		// The banner stays hidden here. onStart later runs the slide-in animation on this layout.
		bannerLayout.setVisibility(View.GONE);
		
		bannerWebView = (WebView)findViewById(R.id.SB_MAIN_BANNER_POPUP_WEBVIEW);
		// The web view is configured and its page load starts during construction, before the
		// dialog is shown.
		setWebViewPopup(bannerWebView, SB_DataManager.getInstance(context).getMemberDao().cust_code, m_Context);		
	}
	
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		clopseBtn.setOnTouchListener(this);
		bannerLayout.setOnTouchListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the close button: animate out, then dismiss after the same 400 ms delay.
		CLOG.debug(">> onBackPressed()");
		dismissAnimation();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 400);
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		CLOG.debug(">> onShow()");
	}
	
	@Override
	public void onStart() {
		CLOG.debug(">> onStart()");
		// dismiss nulls the shared static fields, so each start binds them again to this dialog's
		// views before the animation uses them.
		m_Context = context;
		imageView = (ImageView)findViewById(R.id.SB_MAIN_BANNER_POPUP_IV);
		bannerLayout = (RelativeLayout)findViewById(R.id.SB_MAIN_BANNER_POPUP_RL);
		mSB_MainBannerPopup = this;
		SB_AnimationUtil.startViewAnimation(m_Context, bannerLayout, R.anim.slide_in_up);
		closed = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CLOG.debug(">> onTouch()");
		switch (v.getId()) {
			// Touches on the banner body have no effect, and returning false leaves them
			// unconsumed.
			case R.id.SB_MAIN_BANNER_POPUP_RL:
				if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
					 
				}  
				break;
				
			case R.id.SB_BANNER_CLOSE_BTN:
				// Unlike the guide popup, this acts on ACTION_DOWN, so closing begins as soon as
				// the finger touches.
				if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
					dismissAnimation();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					}, 400);
				}  
				break;
				
		}
		return false;
	}
	
	
	/**
	 * Clearing the cache and using LOAD_NO_CACHE makes each load fetch the banner fresh. The
	 * address is plain concatenation with no separators added. For example, path "/a.html" and
	 * parameter "?x=1" give prefix + "/a.html?x=1", so the parameter string must carry its own
	 * leading "?" or "&".
	 */
	protected void setWebViewPopup(WebView webView, String customerCode, Context ctx) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setFocusableInTouchMode(false);
		webView.getSettings().setSupportZoom(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE) ;
		
		webView.setWebChromeClient(new SmartBillWebChromeClient(ctx, webView));
		webView.setWebViewClient(new SmartBillWebViewClient(ctx));
		String urlPrefixTest = "http://203.0.113.10/m";
		String urlPrefixReal = "https://m.billing.example/m";
		String urlPrefix = ServerConfig.isRealServer_V4() ? urlPrefixReal : urlPrefixTest;
		String url = urlPrefix+msgUrl;
		url+= msgParam;
		CLOG.info("Banner URL : "+url);
		webView.loadUrl(url);
	}
}
