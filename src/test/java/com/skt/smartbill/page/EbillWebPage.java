package com.skt.smartbill.page;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An e-bill web screen (TBWebCommon) the app starts: its web view, the address it loads from the e-bill server
 * and the page it gets there (read with the cookies the web view holds), and taps on the page's links.
 */
final class EbillWebPage {
	final WebView web;
	final String url, html;

	/** The web screen the app starts next, after the ones (screens - 1) that only pick its page. */
	EbillWebPage(int screens) throws Exception {
		this(screen(screens), null);
	}

	private EbillWebPage(WebView web, String previous) throws Exception {
		this.web = web;
		Phone.until("the page", 30000, () -> {
			String loaded = shadowOf(web).getLastLoadedUrl();
			return loaded != null && loaded.startsWith("https://billing.example/WSI/") && !loaded.equals(previous);
		});
		url = shadowOf(web).getLastLoadedUrl();
		html = PostedWebView.page(web);
		assertTrue(url + ": " + html, html.startsWith("200 "));
	}

	private static WebView screen(int screens) throws Exception {
		for (int i = 1; i < screens; i++) Phone.follow(TBWebCommon.class, 5000);
		return Phone.follow(TBWebCommon.class, 5000).findViewById(R.id.webview);
	}

	/** Follows the page's link of this label, as a tap on it does. */
	void tap(String label) {
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + label + "</a>").matcher(html);
		assertTrue(html, link.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Phone.idle();
	}

	/** Taps the link of this label, which loads another page in the same web view, and reads that page. */
	EbillWebPage load(String label) throws Exception {
		tap(label);
		return new EbillWebPage(web, url);
	}
}
