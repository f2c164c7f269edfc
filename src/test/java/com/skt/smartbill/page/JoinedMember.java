package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A phone whose member has joined and signed in, made the way the certify, join and intro pages do it
 * (SessionManger and SB_NetworkManager against the stand-in server), so a test can open the screens
 * reached from the main page.
 */
final class JoinedMember {

	/** Collects what the app hands to its listeners. */
	static final class Replies implements OnProtocolListener, com.skt.smartbill.network.session.listener.OnProtocolListener {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized void onEventFromProtocol(SB_ProtocolDao.ResponseDao obj) {
			received.add(obj == null ? "null" : obj);
		}

		@Override
		public synchronized void onEventFromProtocol(Session_ProtocolDao.ResponseDao dao) {
			received.add(dao == null ? "null" : dao);
		}

		@SuppressWarnings("unchecked")
		<T> T await(Class<T> type) throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				Phone.idle();
				synchronized (this) {
					if (!received.isEmpty()) {
						Object o = received.remove(0);
						assertEquals(type, o.getClass());
						return (T) o;
					}
				}
				Thread.sleep(50);
			}
			throw new AssertionError("no " + type.getSimpleName() + " within 30 s");
		}
	}

	/** Certifies a fresh number by SMS, joins and loads the service info; returns the number. */
	static String join() throws Exception {
		return join(Phone.freshNumber());
	}

	/** Certifies this number by SMS, joins (or finds the member of the number) and loads the service info. */
	static String join(String mdn) throws Exception {
		// a phone with the app newly installed: nothing stored (the app keeps its preferences in a static)
		SB_SharedPrefManager.getInstance(Phone.app()).clearSharedValue();
		Phone.withNumber(mdn);
		SessionManger.initContext(Phone.app());
		Replies r = new Replies();
		SessionManger.INSTANCE.setListener(r);
		SessionManger.INSTANCE.request_CertiSMS_SBPP(mdn, "S");
		r.await(SessionProtocolDao.SMSConfirm.ResponseSMSConfirm.class);
		SessionManger.INSTANCE.receiveMDN_KEY_SBPP(mdn, Phone.smsTo(mdn));
		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm keys = r.await(SessionProtocolDao.MDNConfirm.ResponseMDNConfirm.class);
		assertEquals("0000", keys.result_code);
		SessionManger.INSTANCE.setMDN_Key(keys);

		SB_NetworkManager manager = SB_NetworkManager.getInstance(Phone.app());
		manager.requestDoCustRegist(r, "push-token-1", true, false, false);
		manager.doDoCustRegist(r.await(IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist.class));
		signIn();
		// the intro has shown its notice of the app's permissions
		SB_SharedPrefManager.getInstance(Phone.app()).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		return mdn;
	}

	/** Loads and stores the service info, as the intro page does on every start. */
	static void signIn() throws Exception {
		SB_NetworkManager manager = SB_NetworkManager.getInstance(Phone.app());
		Replies r = new Replies();
		manager.requestGetServiceInfo(r);
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = r.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
		assertEquals("0000", info.result_code);
		final Message[] done = {null};
		manager.doGetServiceInfo(info, new Handler(Looper.getMainLooper(), msg -> {
			done[0] = Message.obtain(msg);
			return true;
		}), 7);
		Phone.until("the service info to be stored", 30000, () -> done[0] != null);
		assertNotNull(done[0]);
		assertEquals("doGetServiceInfo failed: " + done[0].obj, 0, done[0].what);
		// the bill and image downloads it set going end first: the manager turns requests away, with no
		// answer, while its three threads and its queue of one are full
		long[] seen = {-1};
		Phone.until("the downloads to end", 30000, () -> {
			long count = manager.getCompletedTaskCount();
			boolean settled = manager.getActiveCount() == 0 && manager.getQueue().isEmpty() && count == seen[0];
			seen[0] = count;
			return settled;
		});
	}

	/**
	 * A plain member's next start: the intro sends him to the page that adjusts his grade, whose button
	 * makes him an associate; the answer's alert, handed to the page as its web view does, and its 확인
	 * close the page.
	 */
	static void adjustGrade() throws Exception {
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		SB_S9800_CommonPage adjust = Phone.follow(SB_S9800_CommonPage.class, 30000);
		WebView web = adjust.findViewById(R.id.SB_S9800_WV_CONTENTS);
		String page = PostedWebView.page(web);
		assertTrue(page, page.startsWith("200 ") && page.contains("준회원"));
		String next = submit(page);
		assertTrue(next, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
		page = PostedWebView.page(web);
		Matcher alert = Pattern.compile("alert\\('([^']*)'\\)").matcher(page);
		assertTrue(page, page.startsWith("200 ") && alert.find());
		shadowOf(web).getWebChromeClient().onJsAlert(web, next, alert.group(1).replace("\\n", "\n"), new JsResult(result -> { }));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");
		assertTrue(Phone.dialogText(), adjust.isFinishing());
	}

	/**
	 * Opens the registration page as My page and the leaving page open it for a biller, and goes
	 * through the bill server's pages for that biller as the page's web view would: its first POST,
	 * the form, and the end event the last page sends the app. The biller is registered if the member
	 * has it not, else cancelled.
	 */
	static void applyThroughWebPage(String orgId) throws Exception {
		Intent intent = new Intent(Phone.app(), SB_S0025_RegisterBillWebPage.class);
		intent.putExtra("CUST_CODE", SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code);
		intent.putExtra("ORG_ID", orgId);
		intent.putExtra("RES_CI_USE_CD", "N");
		intent.putExtra("LINK_URL", "/appBill/getOrganizationCiList.do");
		Activity page = Phone.open(intent);

		String html = post("https://m.billing.example/m" + field(page, "linkUrl"), field(page, "postData"));
		WebView web = page.findViewById(R.id.register_web_webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit(html)));
		assertTrue(page.isFinishing());
		assertTrue(SB_DataManager.getInstance(Phone.app()).isRefreshOrgList());
	}

	/**
	 * Taps a row's button on this page, which opens the bill server's page for its biller, submits that page's form
	 * as its web view would, and brings the member back to this page with the result the closed page gives.
	 */
	static void submitFromRow(Activity page, View button) throws Exception {
		button.performClick();
		Intent started = Phone.nextStarted(5000);
		WebView web = Phone.open(started).findViewById(R.id.register_web_webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit(PostedWebView.page(web))));
		shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
	}

	/** Submits the form of a bill server page, as its web view would; returns where the server sends the view next. */
	static String submit(String html) throws Exception {
		return submit("https://m.billing.example/m", html);
	}

	/** The same for the page the web view shows at this address (the form goes to the page's own host). */
	static String submit(String pageUrl, String html) throws Exception {
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
		assertTrue(html, action.find());
		StringBuilder form = new StringBuilder();
		Matcher input = Pattern.compile("type=\"(\\w+)\" name=\"([^\"]+)\" value=\"([^\"]*)\"( checked)?").matcher(html);
		while (input.find()) {
			// a checkbox goes with the form only when ticked
			if (!input.group(1).equals("checkbox") || input.group(4) != null) form.append(form.length() == 0 ? "" : "&").append(input.group(2)).append('=').append(input.group(3));
		}
		HttpURLConnection c = connect(new URL(new URL(pageUrl), action.group(1)).toString(), form.toString());
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	private static String field(Object page, String name) throws Exception {
		Field f = SB_S0025_RegisterBillWebPage.class.getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(page);
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection c = connect(url, body);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static HttpURLConnection connect(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return c;
	}

	private JoinedMember() {
	}
}
