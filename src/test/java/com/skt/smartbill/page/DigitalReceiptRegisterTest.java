package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.utillity.DigitalReceiptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older biller list, opened by the older bill list's plus button, lists the categories and
 * billers the app holds; the receipt biller's button leads to the digital receipt registration, which shows
 * the service's terms. The cash receipts' button leads to the bill server's registration page, which
 * registers them; the local tax's to the app's page that asks the name and resident number the tax offices know,
 * then to that page, which registers the tax offices ticked on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DigitalReceiptRegisterTest {

	@Test
	public void registersFromTheOlderBillerList() throws Exception {
		Phone.birthdate = "19800104"; // a person of her own: no earlier member of hers holds cash receipts to take over
		Phone.member(Phone.freshNumber()); // name checked
		JoinedMember.signIn();
		Activity bills = Phone.open(new Intent(Phone.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_CARD"));
		bills.findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY).performClick();
		SB_S2100_RegisterBillListPage list = Phone.follow(SB_S2100_RegisterBillListPage.class, 5000);

		Phone.press(list.findViewById(R.id.SB_S2100_LV_LEFT_TAB), "전자영수증", R.id.SB_COMMON_LEFT_MENU);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_REGISTER), "전자영수증", R.id.SB_S2100_IB_REGISTER);
		SB_S2300_RegisterDReceiptPage receipt = Phone.follow(SB_S2300_RegisterDReceiptPage.class, 5000);
		assertEquals("전자영수증", ((TextView) receipt.findViewById(R.id.SB_S2300_TV_CATEGORY_NAME)).getText().toString());
		// the terms of the service the member agrees to
		int[] views = {R.id.SB_S2300_WEBVIEW_CLAUSE1, R.id.SB_S2300_WEBVIEW_CLAUSE2, R.id.SB_S2300_WEBVIEW_CLAUSE3};
		String[] terms = {"전자영수증 서비스 안내", "개인정보 수집 및 이용 동의", "위치정보 이용 동의"};
		for (int i = 0; i < views.length; i++) {
			String page = PostedWebView.page(receipt.findViewById(views[i]));
			assertTrue(page, page.startsWith("200 ") && page.contains(terms[i]));
		}

		shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION);
		Phone.tap(receipt.getWindow().getDecorView(), "약관 동의");
		Phone.tap(receipt.getWindow().getDecorView(), "위치정보 이용 동의");
		Phone.tap(receipt.getWindow().getDecorView(), "확인");
		Phone.follow(SB_S2310_RegisterDReceiptResultPage.class, 30000);
		assertTrue(DigitalReceiptManager.getInstance(Phone.app()).isDigitalReceiptRegistered());

		// back on the list, which the server's biller list renews: the member has the receipt biller now
		shadowOf(list).receiveResult(receipt.getIntent(), Activity.RESULT_CANCELED, null);
		Phone.until("the renewed list", 30000, () -> Phone.row(list.findViewById(R.id.SB_S2100_LV_REGISTER), "전자영수증").contains("등록완료"));

		// the cash receipts' button: the bill server's registration page, whose form registers them
		Phone.press(list.findViewById(R.id.SB_S2100_LV_LEFT_TAB), "현금영수증", R.id.SB_COMMON_LEFT_MENU);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_REGISTER), "현금영수증", R.id.SB_S2100_IB_REGISTER);
		SB_S2210_RegisterBillWebPage page = Phone.follow(SB_S2210_RegisterBillWebPage.class, 5000);
		WebView web = page.findViewById(R.id.SB_S2210_WV_REGISTER);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				JoinedMember.submit(shadowOf(web).getLastLoadedUrl(), PostedWebView.page(web))));
		shadowOf(list).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
		Phone.until("the renewed list", 30000, () -> Phone.row(list.findViewById(R.id.SB_S2100_LV_REGISTER), "현금영수증").contains("등록완료"));

		// the local tax's button: the tax offices know her by name and resident number, which the app's own page asks under
		// its clauses; then the bill server's page lists the tax offices, and she registers the two she ticks
		Phone.press(list.findViewById(R.id.SB_S2100_LV_LEFT_TAB), "공과금", R.id.SB_COMMON_LEFT_MENU);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_REGISTER), "지방세", R.id.SB_S2100_IB_REGISTER);
		SB_S2200_RegisterBillNativePage ask = Phone.follow(SB_S2200_RegisterBillNativePage.class, 5000);
		String guide = PostedWebView.page(ask.findViewById(R.id.SB_S2200_WEBVIEW_CLAUSE1));
		assertTrue(guide, guide.startsWith("200 ") && guide.contains("청구서 신청 안내"));
		Phone.tap(ask.getWindow().getDecorView(), "약관 동의");
		((EditText) ask.findViewById(R.id.SB_S2200_ET_NAME)).setText("김영희");
		((EditText) ask.findViewById(R.id.SB_S2200_ET_JUMIN1)).setText("800104");
		((EditText) ask.findViewById(R.id.SB_S2200_ET_JUMIN2)).setText("2345678");
		Phone.touch(ask.findViewById(R.id.SB_S2200_BT_CONFIRM));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");
		SB_S2210_RegisterBillWebPage taxPage = Phone.follow(SB_S2210_RegisterBillWebPage.class, 5000);
		WebView taxWeb = taxPage.findViewById(R.id.SB_S2210_WV_REGISTER);
		assertTrue(PostedWebView.page(taxWeb), PostedWebView.page(taxWeb).contains("김영희 800104-*******"));
		String offices = PostedWebView.page(taxWeb).replaceAll("\">(서울특별시 종로구|부산광역시 해운대구)", "\" checked>$1");
		assertTrue(offices, offices.contains("checked>서울특별시 종로구") && offices.contains("checked>부산광역시 해운대구"));
		assertTrue(shadowOf(taxWeb).getWebViewClient().shouldOverrideUrlLoading(taxWeb, JoinedMember.submit(shadowOf(taxWeb).getLastLoadedUrl(), offices)));
		// the list gets the result of the page it opened when she is back on it
		shadowOf(list).receiveResult(ask.getIntent(), Activity.RESULT_CANCELED, null);
		Phone.until("the renewed list", 30000, () -> Phone.row(list.findViewById(R.id.SB_S2100_LV_REGISTER), "지방세").contains("등록완료"));
		// the offices she holds, as the app asks for them (S0027 and the leaving page)
		JoinedMember.Replies r = new JoinedMember.Replies();
		SB_NetworkManager.getInstance(Phone.app()).requestGetLocalCloseBillList(r, SB_DataManager.getInstance(Phone.app()).getLocalTaxOrg());
		StringBuilder held = new StringBuilder();
		for (SB_Data.localBillDao office : r.await(IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList.class).listBill) {
			if ("2".equals(office.LIST_DEPTH)) held.append(office.ORG_SIDO_NAME).append(' ').append(office.ORG_NAME).append(';');
		}
		assertEquals("서울특별시 종로구;부산광역시 해운대구;", held.toString());
	}
}
