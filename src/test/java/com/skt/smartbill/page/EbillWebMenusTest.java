package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAuthConfirm;
import com.skt.smartbill.npki.NPKI_Import;
import com.skt.smartbill.page.my.MyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each e-bill web menu opens its page for this member, and the page's links lead back into the app:
 * the side menu's payment and family bill, My page's join (add tab) and cancel (my bills tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class EbillWebMenusTest {

	@Test
	public void eachMenuOpensItsPage() throws Exception {
		String mdn = Phone.freshNumber(), masked = mdn.substring(0, 3) + "-****-" + mdn.substring(7);
		SB_S0000_MainPage main = Phone.openAsMember(mdn);

		// side menu, payment: the member's bills to pay, for the name the member checked (Phone.member); a bill's
		// link opens it (its viewer asks for the birthday first), the certificate link the certificate import
		main.findViewById(R.id.ll_tb_payment).performClick();
		EbillWebPage page = new EbillWebPage(2);
		assertTrue(page.url, page.url.startsWith("https://billing.example/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>요금 납부</title>") && page.html.contains(masked + " 김영희님"));
		for (EbillListData bill : new DBManager(Phone.app()).BillAllSelectData()) {
			String month = bill.getDbInvdt().substring(0, 4) + "년 " + Integer.parseInt(bill.getDbInvdt().substring(4, 6)) + "월";
			assertTrue(month + " in " + page.html, page.html.contains(month));
		}
		page.tap("청구서 보기");
		assertEquals(TBAuthConfirm.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());
		page.tap("인증서 가져오기");
		assertEquals(NPKI_Import.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());

		// side menu, family bill: the member's line and its family lines; asking for a family bill, the app checks
		// that the line may have one and opens the page to ask; home leads back to the main screen
		main.findViewById(R.id.ll_skt_family_bill).performClick();
		page = new EbillWebPage(2);
		assertTrue(page.url, page.url.contains("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>가족 청구서</title>") && page.html.contains(masked));
		page.tap("가족 청구서 신청");
		String noFamily = Phone.app().getString(R.string.tb_main_alert_have_no_family_bill);
		Phone.until("the question", 10000, () -> Phone.dialogText().contains(noFamily));
		Phone.press(R.id.btn_positive);
		EbillWebPage ask = new EbillWebPage(1);
		assertTrue(ask.url, ask.url.contains("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp?SP="));
		page.tap("홈으로");
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());

		// My page, add tab: the join page of the member's account; its confirmation hands the app the join (no error)
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		Phone.until("the e-bill's row", 5000, () -> Phone.tagged(my.getWindow().getDecorView(), R.id.tv_reg, "1001") != null);
		Phone.tagged(my.getWindow().getDecorView(), R.id.tv_reg, "1001").performClick();
		page = new EbillWebPage(2);
		assertTrue(page.url, page.url.contains("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>모바일 청구서 신청</title>") && page.html.contains(masked));
		String account = SharedPrefManager.getInstance(Phone.app()).getSharedValueByString("acnt_num", "");
		assertTrue(account + " in " + page.html, !account.isEmpty() && page.html.contains("계정 " + account));
		page.tap("확인");
		assertFalse(Phone.dialogText(), Phone.dialogText().contains(Phone.app().getString(R.string.tb_alert_unknown_error)));

		// My page, my bills tab: the cancel page of the same account
		my.findViewById(R.id.ll_my_bill).performClick();
		Phone.until("the telecom bills", 5000, () -> Phone.tagged(my.getWindow().getDecorView(), R.id.ll_1_depth, "1000") != null);
		Phone.tagged(my.getWindow().getDecorView(), R.id.ll_1_depth, "1000").performClick();
		Phone.until("the e-bill's row", 5000, () -> Phone.tagged(my.getWindow().getDecorView(), R.id.tv_unreg, "1001") != null);
		Phone.tagged(my.getWindow().getDecorView(), R.id.tv_unreg, "1001").performClick();
		page = new EbillWebPage(2);
		assertTrue(page.html, page.html.contains("<title>모바일 청구서 해지</title>") && page.html.contains("계정 " + account));
		page.tap("홈으로");
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());
	}
}
