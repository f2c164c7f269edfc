package com.skt.smartbill.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The guide, terms and customer centre pages, and the older help and change-service pages' pages, show the bill server's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class InfoPagesTest {

	private static void shows(WebView view, String... texts) throws Exception {
		// a page that a screen posts once its own check of the address has answered comes a little later
		String page = PostedWebView.page(view);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; page = PostedWebView.page(view)) {
			boolean all = page != null;
			for (String text : texts) all = all && page.contains(text);
			if (all) break;
			Phone.idle();
			Thread.sleep(50);
		}
		assertTrue(page, page != null && page.startsWith("200 "));
		for (String text : texts) assertTrue(page, page.contains(text));
	}

	@Test
	public void settingsGuideTermsAndCentreShowTheirPages() throws Exception {
		JoinedMember.join();
		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		setting.findViewById(R.id.btn_guide).performClick();
		GuidePage guide = Phone.follow(GuidePage.class, 5000);
		shows(guide.findViewById(R.id.webview), "청구서 받기", "도시가스");
		Phone.tap(guide.findViewById(R.id.rg_tab), "자주 묻는 질문");
		shows(guide.findViewById(R.id.webview), "Q. 다른 통신사 고객도 이용할 수 있나요?");

		setting.findViewById(R.id.btn_terms).performClick();
		ViewGroup terms = Phone.follow(SB_S0032_TermListPage.class, 5000).findViewById(R.id.term_list_holder);
		// each row opens the page of the term it names, titled so, with that term's text
		String[] texts = {"제1조(목적)", "도시가스", "쿠폰, 이벤트"};
		for (int i = 0; i < texts.length; i++) {
			String name = ((TextView) terms.getChildAt(i).findViewById(R.id.term_item_title)).getText().toString();
			terms.getChildAt(i).findViewById(R.id.term_item_root).performClick();
			SB_S0033_TermPage term = Phone.follow(SB_S0033_TermPage.class, 5000);
			assertNull(Phone.dialogText(), Phone.dialog());
			String title = ((TextView) term.findViewById(R.id.SB_S0033_TITLE)).getText().toString();
			assertTrue(title + " opened by " + name, title.replace(" ", "").endsWith(name.replace(" ", "")));
			shows(term.findViewById(R.id.SB_S1400_WV_CONTENTS), "<title>" + name + "</title>", texts[i]);
		}

		setting.findViewById(R.id.btn_customer_center).performClick();
		shows(Phone.follow(CustomerCenterPage.class, 5000).findViewById(R.id.webview), "고객센터 1599-0011");
	}

	@Test
	public void olderHelpPagesShowTheirPages() throws Exception {
		JoinedMember.join();
		// no screen starts the older help page or request box
		SB_S9900_HelpPage help = (SB_S9900_HelpPage) Phone.open(new Intent(Phone.app(), SB_S9900_HelpPage.class));
		// each entry, and each tab of the pages they open, is tapped by the word it shows
		Phone.tap(help.getWindow().getDecorView(), "이용약관");
		SB_S1400_ClausePage clause = Phone.follow(SB_S1400_ClausePage.class, 5000);
		assertNull(Phone.dialogText(), Phone.dialog());
		shows(clause.findViewById(R.id.SB_S1400_WV_CONTENTS), "개인정보 처리방침", "도시가스");
		String clauseUrl = shadowOf((WebView) clause.findViewById(R.id.SB_S1400_WV_CONTENTS)).getLastLoadedUrl();
		assertTrue(clauseUrl, clauseUrl.startsWith("https://"));
		Phone.tap(clause.getWindow().getDecorView(), "서비스 이용약관");
		shows(clause.findViewById(R.id.SB_S1400_WV_CONTENTS), "서비스 이용약관", "제1조(목적)");
		// the older change-service page shows the terms it asks the member to agree to
		SB_S0300_ChangeServicePage change = (SB_S0300_ChangeServicePage) Phone.open(new Intent(Phone.app(), SB_S0300_ChangeServicePage.class)
				.putExtra("CERT_TYPE", "I"));
		shows(change.findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE1), "서비스 이용약관", "제1조(목적)");
		shows(change.findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE3), "광고성 정보 수신 동의");
		shows(change.findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE4), "위치정보 이용 동의");
		// she agrees to them all by the box that says so, and leaves by the page's back key
		Phone.tap(change.getWindow().getDecorView(), "전체 동의");
		for (int box : new int[] {R.id.SB_S0300_IB_AGREE1, R.id.SB_S0300_IB_AGREE2, R.id.SB_S0300_IB_AGREE3, R.id.SB_S0300_IB_AGREE4,
				R.id.SB_S0300_IB_AGREE5}) {
			assertTrue(((CheckBox) change.findViewById(box)).getText().toString(), ((CheckBox) change.findViewById(box)).isChecked());
		}
		Phone.tap(change.getWindow().getDecorView(), "이전");
		Phone.follow(SB_S0600_ExistUserPage.class, 5000); // back to the page of the existing member, as CERT_TYPE I asks
		Phone.tap(help.getWindow().getDecorView(), "이용안내");
		shows(Phone.follow(SB_S9800_CommonPage.class, 5000).findViewById(R.id.SB_S9800_WV_CONTENTS), "이용안내", "요금 납부");
		Phone.tap(help.getWindow().getDecorView(), "자주 묻는 질문");
		SB_S9600_FaqPage faq = Phone.follow(SB_S9600_FaqPage.class, 5000);
		shows(faq.findViewById(R.id.SB_S9600_WV_CONTENTS), "서비스를 해지하려면");
		String faqUrl = shadowOf((WebView) faq.findViewById(R.id.SB_S9600_WV_CONTENTS)).getLastLoadedUrl();
		assertTrue(faqUrl, faqUrl.startsWith("https://"));
		Phone.tap(faq.getWindow().getDecorView(), "요금 조회 안내 FAQ");
		shows(faq.findViewById(R.id.SB_S9600_WV_CONTENTS), "청구서가 열리지 않아요.");
		OlderBillListPageTest.leaveByTheBackKey(faq);

		// with the phone permission taken back, the request box asks for it when it shows, as every page does
		shadowOf(Phone.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		SB_S9700_RequestBoxPage box = (SB_S9700_RequestBoxPage) Phone.open(new Intent(Phone.app(), SB_S9700_RequestBoxPage.class));
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, shadowOf(box).getLastRequestedPermission().requestedPermissions);
		shows(box.findViewById(R.id.SB_S9700_WV_REGISTER), "요청함", "자동차 보험료 비교");
		// a link of the page to another app starts it as a browser does: browsable, no component or selector of the link's own
		WebView boxView = box.findViewById(R.id.SB_S9700_WV_REGISTER);
		shadowOf(boxView).getWebViewClient().shouldOverrideUrlLoading(boxView, "intent://pay?order=1#Intent;scheme=bankpay;end");
		Intent app = shadowOf(box).getNextStartedActivity();
		assertTrue(String.valueOf(app), app.hasCategory(Intent.CATEGORY_BROWSABLE) && app.getComponent() == null && app.getSelector() == null);
	}

	@Test
	public void requestBoxOfARequestShowsTheBoxOnItsAlert() throws Exception {
		JoinedMember.join();
		// a request's page, as a link to the request opens it, and its page's alert that asks for the request box
		SB_S9700_RequestBoxPage box = (SB_S9700_RequestBoxPage) Phone.open(new Intent(Phone.app(), SB_S9700_RequestBoxPage.class)
				.putExtra("BUNDLE_KEY_REQUEST_ID", "R03"));
		WebView view = box.findViewById(R.id.SB_S9700_WV_REGISTER);
		shows(view, "자동차 보험료 비교", "의 정보로 신청합니다.");
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		chrome.onJsAlert(view, view.getUrl(), "requestbox", new JsResult(r -> { }));
		shows(view, "님께 드리는 생활 서비스", "모바일 상품권", "자동차 보험료 비교");
		// a failed name check's alert, confirmed, loads the request's page again
		chrome.onJsAlert(view, view.getUrl(), "입력하신 정보가 회원 정보와 일치하지 않습니다.", new JsResult(r -> { }));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), box.getString(R.string.sb_common_confirm));
		shows(view, "자동차 보험료 비교", "의 정보로 신청합니다.");
	}

	/** A slow network: a connection to this host and path waits until it is let through (10 s at most). */
	public static final class SlowNetwork extends ProxySelector {
		private final ProxySelector plain = ProxySelector.getDefault();
		private final String host, path;
		private final CountDownLatch open = new CountDownLatch(1);
		public volatile boolean through;

		public SlowNetwork(String host, String path) {
			this.host = host;
			this.path = path;
			ProxySelector.setDefault(this);
		}

		@Override
		public List<Proxy> select(URI uri) {
			if (host.equals(uri.getHost()) && path.equals(uri.getPath())) {
				try {
					open.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				through = true;
			}
			return plain.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			plain.connectFailed(uri, address, e);
		}

		/** Lets the waiting connections through; the network is plain again. */
		public void end() {
			ProxySelector.setDefault(plain);
			open.countDown();
		}
	}

	@Test
	public void termPagesOpenWhileTheirServerIsSlow() throws Exception {
		JoinedMember.join();
		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		setting.findViewById(R.id.btn_terms).performClick();
		ViewGroup terms = Phone.follow(SB_S0032_TermListPage.class, 5000).findViewById(R.id.term_list_holder);
		SlowNetwork slow = new SlowNetwork("m.billservice.example", "/m/appTerms/getTerms.do");
		SB_S0033_TermPage term;
		try {
			terms.getChildAt(0).findViewById(R.id.term_item_root).performClick();
			term = Phone.follow(SB_S0033_TermPage.class, 5000);
			assertFalse("the term page opened only once its server had answered", slow.through);
		} finally {
			slow.end();
		}
		shows(term.findViewById(R.id.SB_S1400_WV_CONTENTS), "제1조(목적)");

		// the older clause page, from the older help page's entry
		SB_S9900_HelpPage help = (SB_S9900_HelpPage) Phone.open(new Intent(Phone.app(), SB_S9900_HelpPage.class));
		slow = new SlowNetwork("m.billing-service.example", "/m/appBill/getOrganizationInfo.do");
		SB_S1400_ClausePage clause;
		try {
			Phone.tap(help.getWindow().getDecorView(), "이용약관");
			clause = Phone.follow(SB_S1400_ClausePage.class, 5000);
			assertFalse("the clause page opened only once its server had answered", slow.through);
		} finally {
			slow.end();
		}
		shows(clause.findViewById(R.id.SB_S1400_WV_CONTENTS), "개인정보 처리방침", "도시가스");
	}
}
