package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.asum.AdView;
import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dto.MainBillCardDTO;
import com.skt.smartbill.data.dto.MainCategoryCardDTO;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0201_CertifyUserPage;
import com.skt.smartbill.page.SB_S4300_PayMethodPage;
import com.skt.smartbill.page.my.MyPage;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's cards: the member's bills from the server in their billers' colours, a card not registered offering its registration, a card opening its bill, and its banner opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MainBillCardsTest {

	private static SB_S0000_MainPage openMain() throws Exception {
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Member.until("the cards", 10000, () -> Member.texts(main.findViewById(R.id.fl_bill_list)).length() > 0);
		return main;
	}

	@Test
	public void cardsShowTheMembersBillsFromTheServer() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = openMain();
		String cards = Member.texts(main.findViewById(R.id.fl_bill_list));
		// each biller's card shows its latest bill
		Map<String, SB_Data.CntntDao> latest = new HashMap<>();
		for (SB_Data.CntntDao bill : SB_DBManager.getInstance(Member.app()).selectCntntTable(null, null)) {
			SB_Data.CntntDao seen = latest.get(bill.org_code);
			if (seen == null || seen.pblsh_mth.compareTo(bill.pblsh_mth) < 0) latest.put(bill.org_code, bill);
		}
		assertEquals(3, latest.size());
		for (SB_Data.CntntDao bill : latest.values()) {
			String amount = String.format("%,d", Integer.parseInt(bill.amnt_pay_money));
			assertTrue(cards, cards.contains(bill.org_name) && cards.contains(amount));
		}
		// the first card is open, the others lie closed below it
		View first = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertTrue(Member.texts(first).contains("청구서"));
		// each card is drawn in its biller's colour, as the server gave it
		Map<String, SB_Data.OrgDao> orgs = new HashMap<>();
		for (SB_Data.OrgDao org : SB_DBManager.getInstance(Member.app()).selectAllOrg()) orgs.put(org.org_code, org);
		ViewGroup list = main.findViewById(R.id.fl_bill_list);
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			String org = ((MainBillCardDTO) list.getChildAt(i).getTag()).getOrgCode();
			int colour = shadowOf((GradientDrawable) list.getChildAt(i).getBackground()).getLastSetColor();
			assertEquals(org, Color.parseColor(String.valueOf(orgs.get(org).bg_color)), colour);
			colours.add(colour);
		}
		assertEquals(3, colours.size());
		// a tap on the last card opens it: the cards that follow, of the categories the member has not joined (local tax, cash receipt), are in their billers' colours
		Map<String, String> notJoined = new HashMap<>();
		for (int tap = 0; tap < 3 && !notJoined.containsKey("10"); tap++) {
			Object last = list.getChildAt(2).getTag();
			list.getChildAt(2).findViewById(R.id.ll_bill_card_closed).performClick();
			Member.until("the tapped card", 5000, () -> list.getChildCount() == 3 && list.getChildAt(0).getTag() == last);
			for (int i = 1; i < 3; i++) {
				if (!(list.getChildAt(i).getTag() instanceof MainCategoryCardDTO)) continue;
				SB_Data.NewCatDao cat = ((MainCategoryCardDTO) list.getChildAt(i).getTag()).getCatDao();
				for (SB_Data.OrgDao org : orgs.values()) if (org.sub_cat_id.equals(cat.sub_cat_id)) notJoined.put(cat.sub_cat_id, org.bg_color);
				int colour = shadowOf((GradientDrawable) list.getChildAt(i).getBackground()).getLastSetColor();
				assertEquals(cat.sub_cat_name, Color.parseColor(notJoined.get(cat.sub_cat_id)), colour);
			}
		}
		assertTrue(notJoined.toString(), notJoined.containsKey("11") && notJoined.containsKey("10"));

		// the barcode button opens the cash receipt card, which the member has not registered: its button offers that
		main.findViewById(R.id.ib_cbc_menu).performClick();
		Member.idle();
		TextView register = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.tv_bill_reg);
		assertEquals("청구서 등록", register.getText().toString());
		register.performClick();
		assertEquals(MyPage.class.getName(), Member.nextStarted(5000).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp") // a screen tall enough for the banner
	public void bannerOpensItsLandingPage() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = openMain();
		ViewGroup banner = main.findViewById(R.id.asum_banner);
		Member.until("the banner", 20000, () -> banner.getChildCount() > 0 && banner.getChildAt(0) instanceof AdView
				&& ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		// the browser shows the banner's landing page
		Intent view = shadowOf(Member.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		HttpURLConnection c = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		assertEquals(200, c.getResponseCode());
		String shown = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("<title>청구서 납부 혜택 안내</title>"));
	}

	@Test
	public void aBillThePhonesNumberDoesNotOpenAsksForANumberAndRefusesAWrongOne() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = openMain();
		TelephoneUtils.setMdn("01099990000"); // the phone now has another number than its bills were sealed with
		Phone.touch(main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.tv_total_amt));
		SB_S0201_CertifyUserPage certify = Member.follow(SB_S0201_CertifyUserPage.class, 5000);
		EditText digit = certify.findViewById(R.id.et_onedigit);
		for (int i = 0; i < 7; i++) digit.setText("1");
		certify.findViewById(R.id.btn_confirm).performClick();
		assertTrue(Member.dialogText(), Member.dialogText().contains(certify.getString(R.string.sb_popup_error_input)));
	}

	@Test
	public void aCardOpensItsBill() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = openMain();
		View opened = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		String shownAmount = ((android.widget.TextView) opened.findViewById(R.id.tv_total_amt)).getText().toString();

		Phone.touch(opened.findViewById(R.id.tv_total_amt));
		Intent detail = Member.nextStarted(5000);
		assertEquals(SB_S0003_GNBBillDetailPage.class.getName(), detail.getComponent().getClassName());
		String key = detail.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
		// the bill's file was opened with this phone's number, and it is the card's bill
		JSONObject header = new JSONObject(SB_DataManager.getInstance(Member.app()).getDecryptBill()).getJSONObject("header");
		assertTrue(key, key.startsWith(header.getString("orgCode") + "-" + header.getString("cntntCode") + "-"));
		assertEquals(shownAmount, String.format("%,d", Integer.parseInt(header.getString("payMoney"))));
		// the biller's template is fetched anew from the server (the app keeps templates under this folder)
		File templates = new File("/data/data/com.skt.smartbill/templete/" + header.getString("orgCode"));
		if (templates.exists()) Files.walk(templates.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		SB_S0003_GNBBillDetailPage page = (SB_S0003_GNBBillDetailPage) Member.open(detail);
		assertEquals(View.VISIBLE, page.findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_PAY_BILL).getVisibility());

		// the bill shows in its template: the installed page asks for the bill and is handed the bill's data
		WebView web = page.findViewById(R.id.SB_S0000_BILL_DETAIL_WEBVIEW);
		Member.until("the bill's template", 30000, () -> shadowOf(web).getLastLoadedUrl() != null);
		String template = shadowOf(web).getLastLoadedUrl();
		assertTrue(template, template.startsWith("file://" + templates.getPath() + "/") && new File(template.substring(7)).isFile());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendEventToApp:onRequestBillData");
		String shown = shadowOf(web).getLastLoadedUrl();
		assertTrue(shown, shown.startsWith("javascript:sendData(") && shown.contains(header.getString("title")) && shown.contains(header.getString("payMoney")));

		// the pay key (결제) finds the bill's pay methods and opens the pay page with its amounts
		Phone.tap(page.getWindow().getDecorView(), "결제");
		Intent pay = Member.nextStarted(5000);
		assertEquals(SB_S4300_PayMethodPage.class.getName(), pay.getComponent().getClassName());
		assertEquals(header.getString("payMoney"), pay.getStringArrayListExtra("totalAmounts").get(0));
	}
}
