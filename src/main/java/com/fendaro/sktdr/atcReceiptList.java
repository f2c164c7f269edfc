package com.fendaro.sktdr;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendaro.sktdr.common.BaseActivity;
import com.melteto.receiptlinklib.DRInterfaceService;

/**
 * The receipt list (or, with RECEIPT_YM, the month calendar): the service's list page in a web
 * view, opened at RECEIPT_CD when given, signed in by the customer code cookie.
 */
public class atcReceiptList extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String receiptCd = getIntent().getStringExtra("RECEIPT_CD");
		String receiptYm = getIntent().getStringExtra("RECEIPT_YM");
		try {
			DRInterfaceService service = new DRInterfaceService();
			String url;
			if (receiptYm != null && !receiptYm.isEmpty()) {
				url = service.GetUiPageInfo("RECEIPT_CALENDER", "") + "?receiptym=" + receiptYm;
			} else {
				url = service.GetUiPageInfo("RECEIPT_LIST", "") + "?receiptcd=" + (receiptCd == null ? "" : receiptCd);
			}
			setCookie(getDomainName(url), "TOKEN_VALUE", new DRPreferences(this).GetCustID());
			webView.loadUrl(url);
		} catch (Exception e) {
			Log.e("DRLibrary", "atcReceiptList :: " + e.getMessage());
			finish();
		}
	}
}
