package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.page.SB_S4300_PayMethodPage;
import com.skt.smartbill.page.SB_S4400_MicropayPage;
import com.skt.smartbill.page.SB_S4520_PayCardNicePage;
import com.skt.smartbill.page.SB_S4610_CompletePayPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bill is paid by card (through the card company's page) or by phone (through the phone payment page), from the pay page to the completion screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class BillPaymentTest {

	/** The pay page as the bill detail page's pay tab opens it for the member's bill of this organisation: its row, methods card and phone. */
	private static SB_S4300_PayMethodPage payPage(SB_Data.CntntDao bill) throws Exception {
		bill.pay_mthd_all = "YYNNNNNNNN";
		SB_DataManager.getInstance(Member.app()).setCntntDao(bill);
		Bundle extras = new Bundle();
		extras.putStringArrayList("totalAmounts", new ArrayList<>(List.of(bill.amnt_pay_money, bill.amnt_pay_money)));
		SB_S4300_PayMethodPage pay = (SB_S4300_PayMethodPage) Member.open(new Intent(Member.app(), SB_S4300_PayMethodPage.class).putExtras(extras));
		Member.until("the pay methods", 30000, () -> pay.findViewById(R.id.SB_S4300_BT_PAYCARD).isEnabled());
		String payTexts = Member.texts(pay.getWindow().getDecorView());
		assertTrue(payTexts, payTexts.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		return pay;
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
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1"));
		assertTrue(phone.isFinishing());
		assertNull(Member.dialogText(), Member.dialog());

		Phone.tap(pay.getWindow().getDecorView(), "휴대폰 결제");
		String shown = Member.texts(Member.follow(SB_S4610_CompletePayPage.class, 30000).getWindow().getDecorView());
		assertTrue(shown, shown.contains("휴대폰") && shown.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
	}
}
