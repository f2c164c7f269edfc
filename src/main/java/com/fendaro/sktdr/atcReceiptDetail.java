/*
 * Shows one receipt in a web view with JavaScript enabled. It builds the page URL from the
 * service's page info and the RECEIPT_CD extra, sets the customer id cookie for the page's origin,
 * and then loads the page.
 */
package com.fendaro.sktdr;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendaro.sktdr.common.BaseActivity;
import com.melteto.receiptlinklib.DRInterfaceService;

/**
 * One receipt (RECEIPT_CD): the service's receipt page in a web view, signed in by the customer
 * code cookie.
 */
public class atcReceiptDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String receiptCd = getIntent().getStringExtra("RECEIPT_CD");
		try {
			// When the extra is null, an empty receiptcd parameter is sent.
			String url = new DRInterfaceService().GetUiPageInfo("RECEIPT_VIEW", "") + "?receiptcd=" + (receiptCd == null ? "" : receiptCd);
			// The cookie is set before loadUrl so that the first request already carries it.
			setCookie(getDomainName(url), "TOKEN_VALUE", new DRPreferences(this).GetCustID());
			webView.loadUrl(url);
		} catch (Exception e) {
			Log.e("DRLibrary", "atcReceiptDetail :: " + e.getMessage());
			// Any failure while building the URL or setting the cookie logs the error and closes
			// the screen.
			finish();
		}
	}
}
