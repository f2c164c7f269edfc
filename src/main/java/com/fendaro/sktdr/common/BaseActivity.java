package com.fendaro.sktdr.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fendaro.sktdr.ui.dialog.CustomProgressDialog;

/**
 * Base of the receipt screens and web popups: the progress dialog they share and the cookies of
 * the receipt pages they load.
 */
public class BaseActivity extends Activity {

	public CustomProgressDialog customProgressDialog = null;

	/**
	 * The scheme and host of a page URL, the form the cookie calls take ("" for no URL).
	 */
	public String getDomainName(String url) {
		if (url == null || url.trim().isEmpty()) {
			return "";
		}
		Uri uri = Uri.parse(url.trim());
		if (uri.getHost() == null) {
			return "";
		}
		return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
	}

	/**
	 * Loads a link to the page's own host in the web view and opens a link to any other site in the
	 * browser.
	 */
	public void loadInSiteOrBrowser(WebView view, String url, String pageUrl) {
		String sHost = Uri.parse(url).getHost();
		if (sHost != null && sHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
			view.loadUrl(url);
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The value of a cookie set for the domain, or "".
	 */
	public String getCookie(String domain, String name) {
		String cookies = CookieManager.getInstance().getCookie(domain);
		if (cookies != null) {
			for (String part : cookies.split(";")) {
				String p = part.trim();
				if (p.startsWith(name + "=")) {
					return p.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	public void setCookie(String domain, String name, String value) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, name + "=" + value);
		cookieManager.flush();
	}
}
