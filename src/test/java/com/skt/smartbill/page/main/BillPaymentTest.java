package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.SB_S4300_PayMethodPage;
import com.skt.smartbill.page.SB_S4520_PayCardNicePage;
import com.skt.smartbill.page.SB_S4610_CompletePayPage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bill is paid by card from the pay page, through the card company's page, to the completion screen. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

	@Test
	public void billIsPaidByCardUpToTheCompletionScreen() throws Exception {
		Member.signedIn();
		// the bill the detail page has open when its pay tab is pressed: its row, methods card and phone
		List<SB_Data.CntntDao> bills = SB_DBManager.getInstance(Member.app()).selectCntntTable("org_code='ORG_TEL'", null);
		SB_Data.CntntDao bill = bills.get(0);
		bill.pay_mthd_all = "YYNNNNNNNN";
		SB_DataManager.getInstance(Member.app()).setCntntDao(bill);
		Bundle extras = new Bundle();
		extras.putStringArrayList("totalAmounts", new ArrayList<>(List.of(bill.amnt_pay_money, bill.amnt_pay_money)));
		SB_S4300_PayMethodPage pay = (SB_S4300_PayMethodPage) Member.open(new Intent(Member.app(), SB_S4300_PayMethodPage.class).putExtras(extras));
		Member.until("the pay methods", 30000, () -> pay.findViewById(R.id.SB_S4300_BT_PAYCARD).isEnabled());
		String payTexts = Member.texts(pay.getWindow().getDecorView());
		assertTrue(payTexts, payTexts.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));

		// card: the card company's page opens, the payment is made there and it hands back to the app
		pay.findViewById(R.id.SB_S4300_BT_PAYCARD).performClick();
		SB_S4520_PayCardNicePage card = Member.follow(SB_S4520_PayCardNicePage.class, 30000);
		WebView web = card.findViewById(R.id.SB_S4520_WV_PAYMENT);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://pay.card-company.example/pay?"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		String page;
		try (InputStream in = c.getInputStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String back = page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		assertTrue(card.isFinishing());

		// the same method again: the bill is paid, and the completion screen shows the payment
		pay.findViewById(R.id.SB_S4300_BT_PAYCARD).performClick();
		SB_S4610_CompletePayPage done = Member.follow(SB_S4610_CompletePayPage.class, 30000);
		String shown = Member.texts(done.getWindow().getDecorView());
		assertTrue(shown, shown.contains("신용카드") && shown.contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		assertTrue(pay.isFinishing());
	}
}
