package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBillList;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBMainActivity;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBPersonalImageUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/**
 * The older e-bill main screen's menus open the member's T letter, on the last bill, and the products the line uses;
 * its picture key opens the member's picture, and its key of this month's bill, with none yet this month, offers the
 * bill list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as a phone draws it, on the phone of the issues: the screen shows all its keys
@Config(qualifiers = "w360dp-h640dp", shadows = PostedWebView.class)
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

		Phone.tap(older.getWindow().getDecorView(), older.getString(R.string.tb_image_upload_pick_picture));
		assertEquals(TBPersonalImageUpload.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());

		// the key reads as the screen names it once the bills are counted: this month's bill, the month of today
		Phone.tap(older.getWindow().getDecorView(), "이번달 청구서 " + LocalDate.now().getMonthValue() + "월 버튼");
		String none = older.getString(R.string.tb_main_alert_have_no_this_month_bill);
		Phone.until("the question", 5000, () -> Phone.dialogText().contains(none));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), older.getString(R.string.tb_confirm));
		assertEquals(TBBillList.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());
	}
}
