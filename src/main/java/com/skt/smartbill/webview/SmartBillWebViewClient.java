package com.skt.smartbill.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the app's pop-up pages: the app's own links (mail, tel, move:, links for the
 * browser) are carried out by {@link SB_WebviewUtility}, every other page loads in the view.
 */
public class SmartBillWebViewClient extends WebViewClient {
	private final Context context;

	public SmartBillWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return new SB_WebviewUtility().excuteMessage(context, url);
	}
}
