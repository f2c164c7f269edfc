/*
 * Shows a page's JavaScript alert and confirm boxes as native dialogs titled "알림", answering the
 * page when a button is pressed.
 */
package com.skt.smartbill.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's pop-up pages: the page's alert and confirm boxes as dialogs.
 */
public class SmartBillWebChromeClient extends WebChromeClient {
	private final Context context;

	public SmartBillWebChromeClient(Context context, WebView webView) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true keeps the page waiting for result; as the dialog can't be cancelled, its
		// button is the only answer.
		new AlertDialog.Builder(context).setTitle("알림").setMessage(message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
				.setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// 네 confirms, so the page's confirm() returns true; 아니오 cancels it to false.
		new AlertDialog.Builder(context).setTitle("알림").setMessage(message)
				.setPositiveButton("네", (dialog, which) -> result.confirm())
				.setNegativeButton("아니오", (dialog, which) -> result.cancel())
				.setCancelable(false).create().show();
		return true;
	}
}
