package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.CategoryEnum;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.time.YearMonth;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member the server knows opens the app again: the intro downloads the member's telecom e-bill and
 * leads to the main screen, whose first card shows that bill in the telecom colours, its rows of amounts
 * with their labels, that add up to its total, its period and due date; its barcode button opens the
 * member's cash receipt card, and the menu leads to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningMemberTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void introLeadsToMainScreenAndMenuToSettings() throws Exception {
		Phone.member(Phone.freshNumber());
		JoinedMember.signIn();
		JoinedMember.applyThroughWebPage("ORG_CASH"); // the member registered for cash receipts

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);

		ViewGroup cards = main.findViewById(R.id.fl_bill_list);
		Phone.until("the cards", 10000, () -> cards.getChildCount() > 0);
		View first = cards.getChildAt(0);
		View opened = first.findViewById(R.id.fl_bill_card_opened);
		assertEquals(View.VISIBLE, opened.getVisibility());
		assertEquals(Color.parseColor(CategoryEnum.SKT.getBgColor()),
				shadowOf((GradientDrawable) first.getBackground()).getLastSetColor());
		// its rows add up to its total; it names the month of use the bill is for, and the due date of the giro
		String invDt = "";
		for (EbillListData bill : new DBManager(Phone.app()).BillAllSelectData()) {
			if (bill.getDbInvdt().compareTo(invDt) > 0) invDt = bill.getDbInvdt();
		}
		long rows = 0;
		for (int row : new int[] {R.id.tv_comm_svc, R.id.tv_add_svc, R.id.tv_device_payment, R.id.tv_etc_fee}) rows += Long.parseLong(text(opened, row));
		assertEquals(Long.parseLong(text(opened, R.id.tv_total_amt)), rows);
		YearMonth used = YearMonth.of(Integer.parseInt(invDt.substring(0, 4)), Integer.parseInt(invDt.substring(4, 6))).minusMonths(1);
		assertEquals(main.getString(R.string.main_card_skt_bill_period_format_tmobile, String.format("%02d", used.getMonthValue()), "01",
				String.valueOf(used.lengthOfMonth())), text(opened, R.id.tv_bill_period));
		assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_due_date).getVisibility());
		assertEquals(invDt.substring(0, 4) + "." + Integer.parseInt(invDt.substring(4, 6)) + ".25", text(opened, R.id.tv_pay_date));
		// each row of amounts reads with its label and the amount in 원
		int[][] labelled = {{R.id.ll_comm_svc, R.string.main_card_skt_comm_svc}, {R.id.ll_add_svc, R.string.main_card_skt_add_svc},
				{R.id.ll_device_payment, R.string.main_card_skt_device_payment}, {R.id.ll_discount_amt, R.string.main_card_skt_discount_amt},
				{R.id.ll_small_payment, R.string.main_card_skt_small_payment}, {R.id.ll_mon_inc_dec, R.string.main_card_skt_mon_inc_dec},
				{R.id.ll_remain_device_payment, R.string.main_card_skt_remain_device_payment}};
		for (int[] row : labelled) {
			String read = Member.texts(opened.findViewById(row[0]));
			assertTrue(read, read.matches(Pattern.quote(main.getString(row[1])) + " \\| [^|]+ \\| 원 \\| "));
		}
		// the month at the card's top opens the month picker: the month before brings that month's bill
		assertEquals(invDt.substring(4, 6), text(opened, R.id.tv_month));
		assertEquals(View.VISIBLE, opened.findViewById(R.id.ib_calendar).getVisibility());
		Phone.tap(opened, invDt.substring(4, 6));
		YearMonth before = YearMonth.of(Integer.parseInt(invDt.substring(0, 4)), Integer.parseInt(invDt.substring(4, 6))).minusMonths(1);
		Phone.pickMonth(Phone.dialog(), before.getYear(), before.getMonthValue());
		opened = cards.getChildAt(0).findViewById(R.id.fl_bill_card_opened);
		assertEquals(String.format("%02d", before.getMonthValue()), text(opened, R.id.tv_month));

		// the barcode card shows the member's number at the tax office, as the server gave it to the app
		SB_SharedPrefManager prefs = SB_SharedPrefManager.getInstance(Phone.app());
		Phone.until("the number at the tax office", 30000, () -> !prefs.getSharedValueByString("NTS_NO", "").isEmpty());
		View screen = main.getWindow().getDecorView();
		Phone.tap(screen, "바코드");
		Phone.until("the cash receipt card", 10000, () -> cards.findViewById(R.id.tv_barcode) != null && cards.findViewById(R.id.tv_barcode).isShown());
		assertEquals(prefs.getSharedValueByString("NTS_NO", ""), ((TextView) cards.findViewById(R.id.tv_barcode)).getText().toString());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_barcode).getVisibility());

		Phone.tap(screen, "메뉴");
		Phone.settle(main); // the menu slides in
		Phone.tap(main.findViewById(R.id.fl_side_menu), "설정");
		SettingPage setting = Phone.follow(SettingPage.class, 5000);
		assertEquals("설정", ((TextView) setting.findViewById(R.id.fl_content).findViewById(R.id.tv_title)).getText().toString());

	}
}
