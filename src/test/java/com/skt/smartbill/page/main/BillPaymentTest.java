package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S4300_PayMethodPage;
import com.skt.smartbill.page.SB_S4400_MicropayPage;
import com.skt.smartbill.page.SB_S4520_PayCardNicePage;
import com.skt.smartbill.page.SB_S4610_CompletePayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A bill is paid by card (through the card company's page) or by phone (through the phone payment page), from its card on the main screen to the completion screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class BillPaymentTest {

	/**
	 * The pay page as the member reaches it: the main screen's card of the bill's biller (chosen from her bills), its
	 * bill, and the bill's 결제 key. It offers the bill's methods, card and phone, and no transfer.
	 */
	private static SB_S4300_PayMethodPage payPage(SB_Data.CntntDao bill) throws Exception {
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		View cards = main.findViewById(R.id.fl_bill_list);
		Member.until("the cards", 10000, () -> Member.texts(cards).length() > 0);
		Phone.tap(main.getWindow().getDecorView(), "청구서 선택");
		View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Phone.tap(choice, bill.org_name);
		Phone.tap(choice, "조회");
		Member.until("the card of " + bill.org_name, 5000, () -> Member.texts(cards.findViewById(R.id.fl_bill_card_opened)).contains(bill.org_name));
		Phone.touch(cards.findViewById(R.id.fl_bill_card_opened).findViewById(R.id.tv_total_amt));
		SB_S0003_GNBBillDetailPage detail = Member.follow(SB_S0003_GNBBillDetailPage.class, 5000);
		WebView shown = detail.findViewById(R.id.SB_S0000_BILL_DETAIL_WEBVIEW);
		Member.until("the bill", 30000, () -> shadowOf(shown).getLastLoadedUrl() != null);

		Phone.tap(detail.getWindow().getDecorView(), "결제");
		SB_S4300_PayMethodPage pay = Member.follow(SB_S4300_PayMethodPage.class, 5000);
		Member.until("the pay methods", 30000, () -> pay.findViewById(R.id.SB_S4300_BT_PAYCARD).isEnabled());
		String payTexts = Member.texts(pay.getWindow().getDecorView());
		assertTrue(payTexts, payTexts.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		assertTrue(payTexts, payTexts.contains("신용카드") && payTexts.contains("휴대폰 결제") && !payTexts.contains("계좌 이체"));
		return pay;
	}

	/** Waits until the app's requests are answered, as a user waits for the page to settle: the app's network pool drops a request it has no room for. */
	private static void settled() throws InterruptedException {
		Member.until("the app's requests", 30000, () -> SB_NetworkManager.getInstance(Member.app()).getActiveCount() == 0);
	}

	private static SB_Data.CntntDao bill(String orgCode) {
		return SB_DBManager.getInstance(Member.app()).selectCntntTable("org_code='" + orgCode + "'", null).get(0);
	}

	@Test
	public void billIsPaidByCardUpToTheCompletionScreen() throws Exception {
		Member member = Member.signedIn();
		Member.control("payclock?cust=" + member.custCode + "&at=1229"); // the stand-in's clock: paid at 12:29
		SB_Data.CntntDao bill = bill("ORG_TEL");
		SB_S4300_PayMethodPage pay = payPage(bill);

		// card: the card company's page opens, the payment is made there and it hands back to the app
		Phone.tap(pay.getWindow().getDecorView(), "신용카드");
		SB_S4520_PayCardNicePage card = Member.follow(SB_S4520_PayCardNicePage.class, 30000);
		WebView web = card.findViewById(R.id.SB_S4520_WV_PAYMENT);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://pay.card-company.example/pay?"));
		String page = PostedWebView.page(web);
		String back = page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		assertTrue(card.isFinishing());

		// the same method again: the bill is paid, and the completion screen shows the payment, made at 12:29
		settled();
		Phone.tap(pay.getWindow().getDecorView(), "신용카드");
		SB_S4610_CompletePayPage done = Member.follow(SB_S4610_CompletePayPage.class, 30000);
		String shown = Member.texts(done.getWindow().getDecorView());
		assertTrue(shown, shown.contains("신용카드") && shown.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money)))
				&& shown.contains("(12:29)"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void billIsPaidByPhoneUpToTheCompletionScreen() throws Exception {
		Member.signedIn();
		// phone payment is for members who checked their name: the next start loads the new grade
		Member.Listener l = new Member.Listener();
		SB_NetworkManager.getInstance(Member.app()).requestDoCertName(l, "19800102", "F", "김영희", "S", "R", null, null, false);
		SB_NetworkManager.getInstance(Member.app()).doDoCertName(l.await(IMemberProtocolDao.DoCertName.ResponseDoCertName.class));
		Member member = Member.signedIn();
		SB_Data.CntntDao bill = bill("ORG_GAS");
		SB_S4300_PayMethodPage pay = payPage(bill);

		// phone: the payment page charges the bill to this phone and hands back to the app
		Member.until("the phone payment's way", 30000, () -> pay.findViewById(R.id.SB_S4300_BT_PAYPHONE).getTag() != null);
		Phone.tap(pay.getWindow().getDecorView(), "휴대폰 결제");
		SB_S4400_MicropayPage phone = Member.follow(SB_S4400_MicropayPage.class, 30000);
		WebView web = phone.findViewById(R.id.SB_S4400_WV_PAYMENT);
		String page = PostedWebView.page(web);
		assertTrue(page, page.startsWith("200 ") && page.contains(bill.cntnt_name) && page.contains(member.mdn)
				&& page.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		Dialog front = Member.dialog(); // the main screen's notices, if they are still up
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1"));
		assertTrue(phone.isFinishing());
		assertSame(Member.dialogText(), front, Member.dialog()); // no alert of its own

		settled();
		Phone.tap(pay.getWindow().getDecorView(), "휴대폰 결제");
		String shown = Member.texts(Member.follow(SB_S4610_CompletePayPage.class, 30000).getWindow().getDecorView());
		assertTrue(shown, shown.contains("휴대폰") && shown.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
	}
}
