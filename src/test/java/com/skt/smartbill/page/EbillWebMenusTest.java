package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAuthConfirm;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/** The e-bill web screen a menu starts (through the one that picks its page): its web view, its address and page. */
	private static final class WebPage {
		final WebView web;
		final String url, html;

		WebPage() throws Exception {
			Phone.follow(TBWebCommon.class, 5000);
			web = Phone.follow(TBWebCommon.class, 5000).findViewById(R.id.webview);
			Phone.until("the page", 30000, () -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("?SP="));
			url = shadowOf(web).getLastLoadedUrl();
			html = PostedWebView.page(web);
			assertTrue(html, html.startsWith("200 "));
		}

		/** Follows the page's link of this label, as a tap on it does. */
		void tap(String label) {
			Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + label + "</a>").matcher(html);
			assertTrue(html, link.find());
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
			Phone.idle();
		}
	}

	/** The view of this id whose tag (an organisation or a category) is of the e-bill's category or sub-category. */
	private static View find(View root, int id, String code) {
		Object tag = root.getTag();
		if (root.getId() == id && (tag instanceof SB_Data.OrgDao && code.equals(((SB_Data.OrgDao) tag).sub_cat_id)
				|| tag instanceof MyBillCategoryDTO && code.equals(((MyBillCategoryDTO) tag).getCatId()))) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id, code);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void eachMenuOpensItsPage() throws Exception {
		String mdn = Phone.freshNumber(), masked = mdn.substring(0, 3) + "-****-" + mdn.substring(7);
		Phone.member(mdn);
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		Activity main = Phone.follow(SB_S0000_MainPage.class, 5000);
		Phone.until("the e-bill intro", 60000, () -> SmartbillLinkSBPP_ServiceConnector.isSKTmember(Phone.app())
				&& new DBManager(Phone.app()).BillAllSelectData().size() == 3);

		// side menu, payment: the member's bills to pay; a bill's link opens it (its viewer asks for the birthday first)
		main.findViewById(R.id.ll_tb_payment).performClick();
		WebPage page = new WebPage();
		assertTrue(page.url, page.url.startsWith("https://billing.example/WSI/mobileweb_uiux/payment_2018/PaymentCtrl.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>요금 납부</title>") && page.html.contains(masked));
		for (EbillListData bill : new DBManager(Phone.app()).BillAllSelectData()) {
			String month = bill.getDbInvdt().substring(0, 4) + "년 " + Integer.parseInt(bill.getDbInvdt().substring(4, 6)) + "월";
			assertTrue(month + " in " + page.html, page.html.contains(month));
		}
		page.tap("청구서 보기");
		assertEquals(TBAuthConfirm.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());

		// side menu, family bill: the member's line and its family lines; home leads back to the main screen
		main.findViewById(R.id.ll_skt_family_bill).performClick();
		page = new WebPage();
		assertTrue(page.url, page.url.contains("/WSI/mobileweb_uiux/family_2018/FamilyList.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>가족 청구서</title>") && page.html.contains(masked));
		page.tap("홈으로");
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());

		// My page, add tab: the join page of the member's account; its confirmation hands the app the join (no error)
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		Phone.until("the e-bill's row", 5000, () -> find(my.getWindow().getDecorView(), R.id.tv_reg, "1001") != null);
		find(my.getWindow().getDecorView(), R.id.tv_reg, "1001").performClick();
		page = new WebPage();
		assertTrue(page.url, page.url.contains("/WSI/mobileweb_uiux/applicancel/BillApplicationAppyCnclT.jsp?SP="));
		assertTrue(page.html, page.html.contains("<title>모바일 청구서 신청</title>") && page.html.contains(masked));
		String account = SharedPrefManager.getInstance(Phone.app()).getSharedValueByString("acnt_num", "");
		assertTrue(account + " in " + page.html, !account.isEmpty() && page.html.contains("계정 " + account));
		page.tap("확인");
		assertFalse(Phone.dialogText(), Phone.dialogText().contains(Phone.app().getString(R.string.tb_alert_unknown_error)));

		// My page, my bills tab: the cancel page of the same account
		my.findViewById(R.id.ll_my_bill).performClick();
		Phone.until("the telecom bills", 5000, () -> find(my.getWindow().getDecorView(), R.id.ll_1_depth, "1000") != null);
		find(my.getWindow().getDecorView(), R.id.ll_1_depth, "1000").performClick();
		Phone.until("the e-bill's row", 5000, () -> find(my.getWindow().getDecorView(), R.id.tv_unreg, "1001") != null);
		find(my.getWindow().getDecorView(), R.id.tv_unreg, "1001").performClick();
		page = new WebPage();
		assertTrue(page.html, page.html.contains("<title>모바일 청구서 해지</title>") && page.html.contains("계정 " + account));
		page.tap("홈으로");
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(5000).getComponent().getClassName());
	}
}
