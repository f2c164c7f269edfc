/*
 * Each test stores a page number in the shared preferences (or carries it in an intent or a link),
 * opens a screen and reads which activity the app starts next. Numbers 13 and 16 open MyPage on
 * two different sub tabs, 17 to 19 open the notice, settings and guide screens, and 10 or an
 * unknown number opens nothing. Further tests cover onNewIntent, an app link routed through
 * SB_MovePage to the intro before sign-in, links with no page number, and a pushed notice.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.page.GuidePage;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SB_MovePage;
import com.skt.smartbill.page.SB_S0030_NoticePage;
import com.skt.smartbill.page.SB_S4520_PayCardNicePage;
import com.skt.smartbill.page.SB_S9800_CommonPage;
import com.skt.smartbill.page.SettingPage;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page number stored for the main screen (from a link, a push or another page) picks the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PageDispatchTest {

	/**
	 * Looked up on every call through Member.app().
	 */
	private static SB_SharedPrefManager prefs() {
		return SB_SharedPrefManager.getInstance(Member.app());
	}

	/** Opens the main screen with this page number stored and returns the screen it starts, if any. */
	private static Intent mainWithPage(int pageInfo, Intent intent) throws Exception {
		// The same flag Member.signedIn sets to mark the first run's permission notice as shown.
		prefs().setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		prefs().setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", pageInfo);
		// A null intent means the plain main-screen intent.
		Member.open(intent == null ? new Intent(Member.app(), SB_S0000_MainPage.class) : intent);
		// The 500 ms window is short; null means nothing was started within it, which the checks
		// for 10 and 99 rely on.
		return Member.nextStarted(500);
	}

	@Test
	public void pageNumbersOpenTheirScreensOnce() throws Exception {
		Intent received = mainWithPage(13, null);
		assertEquals(MyPage.class.getName(), received.getComponent().getClassName());
		// The sub tab is read with a default of 0, so a missing extra fails the comparison.
		assertEquals(R.id.ll_rcv_list, received.getIntExtra("BUNDLE_KEY_SUB_TAB_ID", 0));
		// acted on once: the number is cleared
		assertEquals(0, prefs().getSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", -1));

		Intent registered = mainWithPage(16, null);
		assertEquals(MyPage.class.getName(), registered.getComponent().getClassName());
		assertEquals(R.id.ll_add_reg, registered.getIntExtra("BUNDLE_KEY_SUB_TAB_ID", 0));

		assertEquals(SB_S0030_NoticePage.class.getName(), mainWithPage(17, null).getComponent().getClassName());
		assertEquals(SettingPage.class.getName(), mainWithPage(18, null).getComponent().getClassName());
		assertEquals(GuidePage.class.getName(), mainWithPage(19, null).getComponent().getClassName());
		// 10 and unknown numbers open nothing
		assertNull(mainWithPage(10, null));
		assertNull(mainWithPage(99, null));
	}

	@Test
	public void newIntentStoresItsPageNumberAndCompanyMonthGoesToPage11() throws Exception {
		prefs().setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		// Drains whatever the first open started, so the next nextStarted sees only what
		// onNewIntent causes.
		Member.nextStarted(300);
		// The intPageInfo extra of 16 leads to the same MyPage sub tab as a stored 16.
		main.onNewIntent(new Intent(Member.app(), SB_S0000_MainPage.class).putExtra("intPageInfo", 16).putExtra("BUNDLE_KEY_TAB_ID", SB_S0000_MainPage.TAB_ID_BILL));
		Intent i = Member.nextStarted(500);
		assertEquals(MyPage.class.getName(), i.getComponent().getClassName());
		assertEquals(R.id.ll_add_reg, i.getIntExtra("BUNDLE_KEY_SUB_TAB_ID", 0));

		// a company letter and a month override the page number with 11, which a member of another carrier is refused
		prefs().setSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "K");
		SB_S0000_MainPage other = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		// Drains the second screen's own starts as well, before onNewIntent is called.
		Member.nextStarted(300);
		other.onNewIntent(new Intent(Member.app(), SB_S0000_MainPage.class).putExtra("intPageInfo", 18)
				.putExtra("extra_company_class_letter", "T").putExtra("extra_this_month", "202611"));
		// Despite page number 18 in the intent, nothing starts; the refusal dialog follows.
		assertNull(Member.nextStarted(500));
		assertTrue(Member.dialogText(), Member.dialogText().contains(Member.app().getString(R.string.sb_popup_text57)));
	}

	@Test
	public void appLinkHandsItsPageNumberToTheIntroBeforeSignIn() throws Exception {
		// the app is started by the link: nobody signed in yet
		SB_DataManager.release();
		prefs().setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		Member.open(new Intent(Intent.ACTION_VIEW, Uri.parse("com.skt.smartbill://page?pageInfo=13&requestId=R5"))
				.setClass(Member.app(), SB_S4520_PayCardNicePage.class));
		Intent move = Member.nextStarted(500);
		assertEquals(SB_MovePage.class.getName(), move.getComponent().getClassName());
		// The link screen hands the page number on as the string "13"; the move screen then stores
		// it as the integer 13 (checked below).
		assertEquals("13", move.getStringExtra("pageInfo"));
		assertEquals("from_sms", move.getStringExtra("extra_where_entered"));

		// The move intent is opened as its own activity to follow the chain one step further.
		Member.open(move);
		Intent intro = Member.nextStarted(500);
		assertEquals(Ebill_S0000_IntroPage.class.getName(), intro.getComponent().getClassName());
		assertEquals("R5", intro.getStringExtra("requestId"));
		assertEquals(13, prefs().getSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 0));
	}

	@Test
	public void appLinkWithoutPageNumberShowsOnlyThePayServersPage() throws Exception {
		// Neither link carries pageInfo; only the second names the host the payment screen loads.
		String[] links = {"com.skt.smartbill://www.example.com/index.html?a=1", "com.skt.smartbill://m.billing-service.example/m/appPay/getNiceCardPayResult.do?a=1"};
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			SB_S4520_PayCardNicePage card = (SB_S4520_PayCardNicePage) Member.open(new Intent(Intent.ACTION_VIEW, Uri.parse(links[i]))
					.setClass(Member.app(), SB_S4520_PayCardNicePage.class));
			// getLastLoadedUrl stays null when the web view was never asked to load anything.
			shown[i] = shadowOf((WebView) card.findViewById(R.id.SB_S4520_WV_PAYMENT)).getLastLoadedUrl();
		}
		assertNull(shown[0]);
		assertEquals("m.billing-service.example/m/appPay/getNiceCardPayResult.do?a=1", shown[1]);
	}

	@Test
	public void pushNoticeWithoutPageNumberOpensTheNotice() throws Exception {
		Intent push = new Intent(Member.app(), SB_S0000_MainPage.class)
				.putExtra("BUNDLE_KEY_PUSH_NOTICE_ID", "N77").putExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE", "Z");
		// Page number 0 stored, so only the push extras can pick the screen.
		Intent notice = mainWithPage(0, push);
		assertEquals(SB_S9800_CommonPage.class.getName(), notice.getComponent().getClassName());
		assertEquals("/news/getCommPushView.do?", notice.getStringExtra("URL"));
		// The notice id travels inside PARAM as PUSH_ID=N77, while the type is a separate extra.
		assertTrue(notice.getStringExtra("PARAM"), notice.getStringExtra("PARAM").contains("PUSH_ID=N77"));
		assertEquals("Z", notice.getStringExtra("TYPE"));
	}
}
