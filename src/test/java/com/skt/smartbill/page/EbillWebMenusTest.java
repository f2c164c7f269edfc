package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ellazo.android.util.CommonUtil;
import com.ellazo.android.vo.CertPath;
import com.ellazo.securekeypad.KICASecureKeyPad;
import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAuthConfirm;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.npki.NPKILoginScreenTest;
import com.skt.smartbill.npki.NPKI_Import;
import com.skt.smartbill.npki.NPKI_Import_password;
import com.skt.smartbill.npki.NPKI_List;
import com.skt.smartbill.npki.NPKI_Password;
import com.skt.smartbill.page.my.MyPage;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.CertRelay;

/**
 * Each e-bill web menu opens its page for this member, and the page's links lead back into the app:
 * the side menu's payment (paid with a certificate) and family bill (applied for), My page's join (add tab)
 * and cancel (my bills tab); a page of another site in the same view leads nowhere by such links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class EbillWebMenusTest {

	/** Types the certificate's password on the secure keypad that the screen's field opens, and submits it. */
	static void submitPassword(Activity screen) throws Exception {
		NPKILoginScreenTest.typePassword(screen, CertRelay.PFX_PASSWORD);
		assertEquals(KICASecureKeyPad.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());
		screen.findViewById(R.id.id_npki_submit).performClick();
	}

	@Test
	public void eachMenuOpensItsPage() throws Exception {
		String mdn = Phone.freshNumber(), masked = mdn.substring(0, 3) + "-****-" + mdn.substring(7), other = Phone.freshNumber();
		Phone.member(other); // another line of the same person (Phone.member's name and birth date)
		SB_S0000_MainPage main = Phone.openAsMember(mdn);

		// side menu, payment: the member's bills to pay, for the name the member checked (Phone.member); a bill's
		// link opens it (its viewer asks for the birthday first)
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

		// paying with a certificate: imported from the page (the relay's code, its password), then picked from the list that
		// 인증서로 납부's page opens and its password typed; the login's answer runs the page's fnGoPay, which pays the bills
		// listed; they show as paid
		CommonUtil.deleteFolder(new File(CertPath.certpath)); // no certificate on the phone yet
		page.tap("인증서 가져오기");
		NPKI_Import importer = Phone.follow(NPKI_Import.class, 5000);
		importer.findViewById(R.id.id_npki_button).performClick();
		Phone.until("the code", 30000, () -> importer.findViewById(R.id.id_npki_button_nextstep).getVisibility() == View.VISIBLE);
		importer.findViewById(R.id.id_npki_button_nextstep).performClick();
		NPKI_Import_password imported = Phone.follow(NPKI_Import_password.class, 5000);
		submitPassword(imported);
		Phone.until("the import", 30000, () -> Phone.dialogText().contains("인증서 복사에 성공하였습니다."));
		Phone.press(R.id.btn_positive);
		// back on a page opened over the payment page closes that page alone: the payment page shows again, as it was
		page.open("인증서로 납부");
		Activity paying = (Activity) page.web.getContext();
		String shown = shadowOf(page.web).getLastLoadedUrl();
		paying.onBackPressed();
		Phone.idle();
		assertEquals(View.VISIBLE, page.web.getVisibility());
		assertEquals(shown, shadowOf(page.web).getLastLoadedUrl());
		page.open("인증서로 납부").tap("인증서 선택");
		NPKI_List list = Phone.follow(NPKI_List.class, 5000);
		((ViewGroup) list.findViewById(R.id.id_npki_list_itemList)).getChildAt(0).performClick();
		NPKI_Password password = Phone.follow(NPKI_Password.class, 5000);
		submitPassword(password);
		Phone.until("the login", 30000, () -> Phone.dialogText().contains("정상 처리되었습니다."));
		Phone.press(R.id.btn_positive);
		Intent back = Phone.nextStarted(5000);
		assertEquals(TBWebCommon.class.getName(), back.getComponent().getClassName());
		Activity screen = (Activity) page.web.getContext(); // the payment page's screen gets it (CLEAR_TOP, SINGLE_TOP)
		((Instrumentation) ReflectionHelpers.getField(screen, "mInstrumentation")).callActivityOnNewIntent(screen, back);
		String result = page.script().html;
		assertTrue(result, result.contains("을 납부하였습니다."));
		main.findViewById(R.id.ll_tb_payment).performClick();
		EbillWebPage paid = new EbillWebPage(2);
		assertTrue(paid.html, paid.html.contains("납부완료") && !paid.html.contains("미납"));

		// side menu, family bill: the member's line and its family lines; asking for a family bill, the app checks
		// that the line may have one and opens the page to ask, which offers her other line and then lists it;
		// home leads back to the main screen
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
		String otherLine = other.substring(0, 3) + "-****-" + other.substring(7);
		page = ask.load(otherLine + " 가족 청구서 신청");
		assertTrue(page.html, page.html.contains("가족 회선 " + otherLine));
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

		// a page of another site, opened in the same view by a link, asks nothing of the app by its action links
		String site = "https://event.smartbill.example/ad/house1.html";
		assertTrue(shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, site));
		Phone.idle();
		assertEquals(site, page.web.getUrl());
		String open = "{\"action_code\":2000,\"action\":2,\"url\":\"" + site + "\"}";
		assertTrue(shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, "sktb://" + URLEncoder.encode(open, "UTF-8")));
		Phone.idle();
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
	}
}
