package com.skt.smartbill.page;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older e-bill main screen's menus open the member's T letter, on the last bill, and the products the line uses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class OlderEbillMainTest {

	@Test
	public void letterAndOfferMenusOpenTheirPages() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.openAsMember(mdn);
		// a screen of an older version, which no screen of this one starts: opened as the e-bill screens start
		// one another (TBBaseActivity.startTBActivity), with the company the app holds
		String company = SharedPrefManager.getInstance(Phone.app()).getSharedValueByString("co_cl_cd", "");
		TBMainActivity older = (TBMainActivity) Phone.open(new Intent(Phone.app(), TBMainActivity.class)
				.putExtra("extra_company_class_letter", company));

		Phone.tap(older.getWindow().getDecorView(), older.getString(R.string.tb_main_menu_t_letter));
		EbillWebPage letter = new EbillWebPage(1);
		assertTrue(letter.url, letter.url.startsWith("https://billing.example/WSI/mobileweb/letter/Letter.jsp?"));
		String last = "";
		for (EbillListData bill : new DBManager(Phone.app()).BillAllSelectData()) {
			if (bill.getDbInvdt().compareTo(last) > 0) last = bill.getDbInvdt();
		}
		String greeting = mdn.substring(0, 3) + "-****-" + mdn.substring(7) + " 김영희님"; // the name the member checked (Phone.member)
		String month = last.substring(0, 4) + "년 " + Integer.parseInt(last.substring(4, 6)) + "월 청구금액";
		assertTrue(letter.html, letter.html.contains("<title>T 편지</title>") && letter.html.contains(greeting) && letter.html.contains(month));

		Phone.tap(older.getWindow().getDecorView(), older.getString(R.string.tb_tab_offering));
		EbillWebPage offer = new EbillWebPage(1);
		assertTrue(offer.url, offer.url.startsWith("https://billing.example/WSI/mobileweb/offer/Offer.jsp?"));
		assertTrue(offer.html, offer.html.contains("<title>이용중인 상품</title>") && offer.html.contains("요금제 월정액"));
	}
}
