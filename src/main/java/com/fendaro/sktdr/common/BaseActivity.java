package com.fendaro.sktdr.common;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;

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
