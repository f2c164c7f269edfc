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
 * a page the screen loads or posts is fetched when it does, as a web view fetches it, with the cookies the web
 * view holds for its address then (and the body it was posted with); a script the screen runs leaves it shown, and its address.
 */
@Implements(WebView.class)
public class PostedWebView extends ShadowWebView {
	private String shown, address;
	private Exception failed;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		super.loadUrl(url);
		address = url;
		fetch(url, postData);
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		if (!url.startsWith("javascript:")) address = url;
		if (url.startsWith("http")) fetch(url, null);
	}

	/** The address of the page shown: a script run in the page leaves it, as on a phone. */
	@Implementation
	@Override
	protected String getUrl() {
		String url = super.getUrl();
		return url != null && url.startsWith("javascript:") ? address : url;
	}

	private void fetch(String url, byte[] posted) {
		shown = null;
		failed = null;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			String cookies = CookieManager.getInstance().getCookie(url);
			if (cookies != null) c.setRequestProperty("Cookie", cookies);
			if (posted != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(posted);
				}
			}
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				shown = c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			failed = e;
		}
	}

	/** The page the view shows: its status and what the stand-in answered when the view loaded it. */
	public static String page(WebView view) throws Exception {
		PostedWebView shadow = Shadow.extract(view);
		if (shadow.failed != null) throw shadow.failed;
		return shadow.shown;
	}
}
