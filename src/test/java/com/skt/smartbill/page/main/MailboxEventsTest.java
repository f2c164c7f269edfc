/*
 * Covers the mailbox tab of the GNB page in two ways. The first test posts for the event list
 * itself and hands one link from it to the tab's web view client, as a tap would. The opened event
 * page's PARAM extra must carry the event id and the customer code. That PARAM is then posted to
 * the page's URL, and the tab's back key must close the tab. The second test holds the event list
 * request back while the tab opens. It checks that opening did not wait for that request, and then
 * polls the web view's posted page for the list.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.InfoPagesTest;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.page.SB_S0001_GNBPage;
import com.skt.smartbill.page.SB_S8400_EventDetailWebViewPage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mailbox tab lists the server's events; an event's link opens its page in the app; the tab's back key closes it. */
@RunWith(RobolectricTestRunner.class)
public class MailboxEventsTest {

	/**
	 * setDoOutput makes the connection send a POST with the form body as UTF-8; getInputStream
	 * throws an IOException on an error status, so a failing server fails the test here.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void eventOfTheMailboxOpensItsPage() throws Exception {
		Member member = Member.signedIn();
		Intent intent = new Intent(Member.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_MAILBOX);
		SB_S0001_GNBPage page = (SB_S0001_GNBPage) Member.open(intent);
		WebView web = page.findViewById(R.id.SB_S8400_WV_CONTENTS);

		// the list the tab's web view posts for, and its first event's link handed to the view
		String list = post("https://m.billing.example/m/news/getEventListView.do", "CUST_CODE=" + member.custCode + "&os_type=A");
		// Reduces the page to the value of one href attribute; if no href is present, replaceFirst
		// returns the whole page unchanged.
		String link = list.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
		// Calling the client directly stands for a tap on the link and lets the app route it to
		// the event page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		SB_S8400_EventDetailWebViewPage detail = Member.follow(SB_S8400_EventDetailWebViewPage.class, 5000);
		String param = detail.getIntent().getStringExtra("PARAM");
		assertTrue(param, param.startsWith("EVENT_ID=E1&") && param.contains("CUST_CODE=" + member.custCode));

		// The page's URL extra is appended to the host and "/m", and PARAM is posted as the body,
		// as the event page would send it.
		String event = post("https://m.billservice.example/m" + detail.getIntent().getStringExtra("URL"), param);
		assertTrue(event, event.contains("연말 감사 이벤트"));

		Phone.tap(page.getWindow().getDecorView(), page.getString(R.string.string_npki_prev_step));
		assertTrue(page.isFinishing());
	}

	@Test
	@Config(shadows = PostedWebView.class)
	public void mailboxOpensWhileItsServerIsSlow() throws Exception {
		Member.signedIn();
		Intent intent = new Intent(Member.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_MAILBOX);
		InfoPagesTest.SlowNetwork slow = new InfoPagesTest.SlowNetwork(Member.HOST, "/m/news/getEventListView.do");
		SB_S0001_GNBPage page;
		try {
			page = (SB_S0001_GNBPage) Member.open(intent);
			// through still false means the held request had not reached the server when open
			// returned.
			assertFalse("the mailbox opened only once its server had answered", slow.through);
		} finally {
			// Ending in finally releases the held request even when the assertion fails, so the
			// polling below and other tests are not left waiting.
			slow.end();
		}
		// the list that the tab's web view posts for once its server has answered
		WebView web = page.findViewById(R.id.SB_S8400_WV_CONTENTS);
		Member.until("the event list", 10000, () -> {
			try {
				// String.valueOf turns a page not yet posted into the text "null", which fails the
				// match instead of throwing; the match requires a leading "200 " status.
				return String.valueOf(PostedWebView.page(web)).matches("(?s)200 .*연말 감사 이벤트.*");
			} catch (Exception e) {
				// The checked exception is rethrown as an AssertionError so the lambda compiles
				// and the failure surfaces.
				throw new AssertionError(e);
			}
		});
	}
}
