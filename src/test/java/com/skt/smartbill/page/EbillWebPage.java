package com.skt.smartbill.page;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(label) + "</a>").matcher(html);
		assertTrue(html, link.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Phone.idle();
	}

	/**
	 * Runs the script the screen loads into the page (javascript:name()), as the web view would: the page's function of
	 * that name submits one of its forms, whose fields are posted to its action; reads the page that answers.
	 */
	EbillWebPage script() throws Exception {
		Matcher function = function("document\\.getElementById\\('(\\w+)'\\)\\.submit\\(\\);");
		Matcher form = Pattern.compile("<form id=\"" + function.group(1) + "\" method=\"post\" action=\"([^\"]+)\">(.*?)</form>").matcher(html);
		assertTrue(html, form.find());
		StringBuilder body = new StringBuilder();
		for (Matcher field = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(form.group(2)); field.find(); )
			body.append(body.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), StandardCharsets.UTF_8));
		web.postUrl(form.group(1), body.toString().getBytes(StandardCharsets.UTF_8));
		return new EbillWebPage(web, url);
	}

	/** Runs the script the screen loads into the page (javascript:name()) whose function sends the page to a link, as the web view would. */
	void scriptLink() throws Exception {
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, function("location\\.href='([^']+)';").group(1)));
		Phone.idle();
	}

	/** The page's function of the name the screen's script (javascript:name()) calls, its body matched by this pattern. */
	private Matcher function(String body) throws Exception {
		Phone.until("the script", 10000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:"));
		String name = shadowOf(web).getLastLoadedUrl().replaceFirst("javascript:(\\w+)\\(\\);?", "$1");
		Matcher function = Pattern.compile("function " + name + "\\(\\)\\{" + body + "\\}").matcher(html);
		assertTrue(name + " in " + html, function.find());
		return function;
	}

	/** Taps the link of this label, which opens a page over this one (in the screen's pop web view), and reads that page. */
	EbillWebPage open(String label) throws Exception {
		tap(label);
		return new EbillWebPage(((android.app.Activity) web.getContext()).findViewById(R.id.pop_webview), null);
	}

	/** Taps the link of this label, which loads another page in the same web view, and reads that page. */
	EbillWebPage load(String label) throws Exception {
		tap(label);
		return new EbillWebPage(web, url);
	}
}
