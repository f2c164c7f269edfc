package com.skt.smartbill.page;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view for tests that read the page a screen shows (@Config(shadows = PostedWebView.class)):
 * a page the screen posts becomes the view's address as a loaded one does, with the body it was posted with.
 */
@Implements(WebView.class)
public class PostedWebView extends ShadowWebView {
	private byte[] posted;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		super.loadUrl(url);
		posted = postData;
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		posted = null;
	}

	/**
	 * The page the view shows: what the stand-in answers to its address (and the body it was posted with), sent
	 * with the cookies the web view holds for that address.
	 */
	public static String page(WebView view) throws Exception {
		PostedWebView shadow = Shadow.extract(view);
		String cookies = CookieManager.getInstance().getCookie(shadow.getLastLoadedUrl());
		HttpURLConnection c = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
		if (cookies != null) c.setRequestProperty("Cookie", cookies);
		if (shadow.posted != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(shadow.posted);
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
