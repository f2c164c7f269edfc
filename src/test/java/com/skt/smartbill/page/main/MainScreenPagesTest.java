package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.session.SessionThreadPoolExecutor;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SB_S0025_RegisterBillWebPage;
import com.skt.smartbill.page.SB_S9800_CommonPage;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's web pages show what the bill server computes for the member: its tabs, a biller's own page, a pushed notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class MainScreenPagesTest {

	private static WebView web(Fragment fragment) {
		return (WebView) fragment.getView();
	}

	/** The page the view shows now ("null" while it shows none). */
	private static String shown(WebView view) {
		try {
			return String.valueOf(PostedWebView.page(view));
		} catch (Exception e) {
			return String.valueOf(e);
		}
	}

	private static String amount(SB_Data.CntntDao bill) {
		return String.format("%,d", Integer.parseInt(bill.amnt_pay_money)) + "원";
	}

	@Test
	public void tabsShowTheMembersPages() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		main.findViewById(R.id.tv_realtime).performClick();
		Member.idle();
		String realtime = PostedWebView.page(web(main.getSupportFragmentManager().findFragmentById(R.id.fl_container)));
		main.findViewById(R.id.tv_collection).performClick();
		Member.idle();
		String collected = PostedWebView.page(web(main.getSupportFragmentManager().findFragmentById(R.id.fl_container)));
		for (SB_Data.CntntDao bill : SB_DBManager.getInstance(Member.app()).selectCntntTable(null, null)) {
			assertTrue(realtime, realtime.startsWith("200 ") && realtime.contains(bill.cntnt_name + " " + amount(bill)));
			assertTrue(collected, collected.startsWith("200 ") && collected.contains(bill.cntnt_name + " " + amount(bill)));
		}

		// the recommendation tab: the gift card services, then the plan page with the cookies its web view holds
		main.findViewById(R.id.tv_recommendation).performClick();
		Member.idle();
		Fragment recomm = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		String gifts = PostedWebView.page(web(recomm.getChildFragmentManager().findFragmentById(R.id.fl_container)));
		assertTrue(gifts, gifts.startsWith("200 ") && gifts.contains("모바일 상품권") && !gifts.contains("렌털"));
		// every e-bill session answer supersedes the keys before it: the main screen's renewal is answered first, and a tap
		// opens the plan page once (RadioGroup.check opens it twice; the dropped one's late answer broke the banner's page)
		Member.until("the main screen's session answers", 30000, () -> SessionThreadPoolExecutor.getInstance().getActiveCount() == 0);
		recomm.getView().findViewById(R.id.rb_tab_plan).performClick();
		Member.idle();
		WebView plan = web(recomm.getChildFragmentManager().findFragmentById(R.id.fl_container));
		// the page it shows once the session keys it asked for came: the member's plan (the monthly fee of the last bill)
		// and cheaper ones; a plan's banner opens its own page
		Member.until("the plan page", 30000, () -> shown(plan).contains("<title>요금제 추천</title>"));
		String page = shown(plan), masked = Member.MDN.substring(0, 3) + "-****-" + Member.MDN.substring(7);
		assertTrue(page, page.contains(masked) && page.contains("청구서 기준 월정액"));
		Matcher banner = Pattern.compile("<a href=\"([^\"]+)\">자세히 보기</a>").matcher(page);
		assertTrue(page, banner.find());
		assertTrue(shadowOf(plan).getWebViewClient().shouldOverrideUrlLoading(plan, banner.group(1)));
		Member.until("the plan's own page", 30000, () -> shown(plan).contains("<title>요금제 상세</title>"));
		page = shown(plan);
		assertTrue(page, page.contains(masked) && page.contains("절약"));

		((RadioGroup) recomm.getView().findViewById(R.id.rg_tab)).check(R.id.rb_tab_life_svc);
		SB_S0025_RegisterBillWebPage box = Member.follow(SB_S0025_RegisterBillWebPage.class, 5000);
		String services = PostedWebView.page(box.findViewById(R.id.register_web_webview));
		assertTrue(services, services.startsWith("200 ") && services.contains("모바일 상품권") && services.contains("렌털 상담 신청"));
	}

	@Test
	public void gasCardOpensTheBillersSelfReadingPage() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Member.until("the cards", 10000, () -> Member.texts(main.findViewById(R.id.fl_bill_list)).length() > 0);
		View self = find(main.findViewById(R.id.fl_bill_list), R.id.tv_gas_self);
		View card = self;
		while (card.findViewById(R.id.ll_bill_card_closed) == null) card = (View) card.getParent();
		if (!self.isShown()) card.findViewById(R.id.ll_bill_card_closed).performClick();
		Member.until("the gas card to open", 10000, self::isShown);
		Phone.tap(card, main.getString(R.string.title_gas_self));

		SB_S9810_WebOrgPage biller = Member.follow(SB_S9810_WebOrgPage.class, 5000);
		String page = PostedWebView.page(biller.findViewById(R.id.SB_S9810_WV_CONTENTS));
		SB_Data.CntntDao gas = SB_DBManager.getInstance(Member.app()).selectCntntTable("org_code='ORG_GAS'", null).get(0);
		assertTrue(page, page.startsWith("200 ") && page.contains("도시가스 자가검침") && page.contains(gas.cntnt_name + " " + amount(gas)));

		// the page's link makes a home-screen shortcut that opens the self reading again
		Matcher link = Pattern.compile("href=\"(sendEventToApp:onClickedMakeShortcut:[^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		WebView web = biller.findViewById(R.id.SB_S9810_WV_CONTENTS);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		Intent shortcut = null;
		for (Intent sent : shadowOf(Member.app()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) shortcut = sent;
		}
		assertTrue("no shortcut made", shortcut != null);
		assertEquals("도시가스", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("SFCHK", opens.getStringExtra("ACTION_ID"));
		assertEquals("ORG_GAS", opens.getStringExtra("ORG_CODE"));
	}

	@Test
	public void pushedNoticeAndRequestOpenTheirPages() throws Exception {
		Member member = Member.signedIn();
		// the intro hands the main screen the pushed notice's id and type
		Member.open(new Intent(Member.app(), SB_S0000_MainPage.class).putExtra("BUNDLE_KEY_PUSH_NOTICE_ID", "3")
				.putExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE", "Z"));
		SB_S9800_CommonPage notice = Member.follow(SB_S9800_CommonPage.class, 5000);
		String page = PostedWebView.page(notice.findViewById(R.id.SB_S9800_WV_CONTENTS));
		assertTrue(page, page.startsWith("200 ") && page.contains("서비스 점검 안내") && page.contains("12월 20일 02:00부터"));

		// a pushed request of the request box (page 14 with its request id) opens that service's page
		SB_SharedPrefManager.getInstance(Member.app()).setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 14);
		Member.open(new Intent(Member.app(), SB_S0000_MainPage.class).putExtra("BUNDLE_KEY_REQUEST_ID", "R02"));
		SB_S0025_RegisterBillWebPage request = Member.follow(SB_S0025_RegisterBillWebPage.class, 5000);
		page = PostedWebView.page(request.findViewById(R.id.register_web_webview));
		assertTrue(page, page.startsWith("200 ") && page.contains("렌털 상담 신청") && page.contains(member.mdn));
	}

	private static View find(View v, int id) {
		if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		}
		return null;
	}
}
