/*
 * Marks every bill of this month in the app's database as read except the last one listed, and
 * adds up their amounts. It then opens the rates tab and compares the month sum with that total.
 * Finally it steps the month back and forward by the arrow words and switches to the biller tab.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * The older monthly rates tab sums this month's bills that were read, and leaves the unread ones out;
 * its month arrows move to last month, which holds none, and back; its other tab compares by biller.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRatePageTest {
	@Test
	public void sumsTheReadBillsOfTheMonth() throws Exception {
		Member.signedIn();
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence the +1; March of 2024 gives 202403, which the LIKE
		// prefix matches.
		String month = String.format("%04d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		SB_DBManager db = SB_DBManager.getInstance(Phone.app());
		List<SB_Data.CntntDao> bills = db.selectCntntTable("cntnt_type = 'B' AND pblsh_mth LIKE '" + month + "%'", "reg_date DESC");
		// Two bills are the fewest that work, because the loop stops before the last (oldest by
		// reg_date DESC) and leaves it unread.
		assertTrue(bills != null && bills.size() >= 2);
		long read = 0;
		for (int i = 0; i < bills.size() - 1; i++) {
			SB_Data.CntntDao bill = bills.get(i);
			bill.check_yn = "Y";
			db.updateCntntTable(bill, "cntnt_key = '" + bill.cntnt_key + "'");
			// Every non-digit is stripped before parsing, so an amount such as 12,300원 adds 12300.
			read += Long.parseLong(bill.amnt_pay_money.replaceAll("[^0-9]", ""));
		}

		Intent intent = new Intent(Phone.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_RATE);
		SB_S0001_GNBPage page = (SB_S0001_GNBPage) Phone.open(intent);
		TextView sum = page.findViewById(R.id.SB_S7110_TV_MONTH_SUM_COST);
		Phone.until("the month's sum", 30000, () -> sum.getText().length() > 0);
		String won = page.getString(R.string.sb_common_won);
		// %,d groups digits with commas, so 12300 reads 12,300 followed by the won word.
		assertEquals(String.format("%,d", read) + won, sum.getText().toString());

		// the month arrows and the tabs, tapped by their words
		View root = page.getWindow().getDecorView();
		TextView shown = page.findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);
		String thisMonth = shown.getText().toString();
		Phone.tap(root, page.getString(R.string.sb_common_prev_month));
		assertNotEquals(thisMonth, shown.getText().toString());
		// The previous month has no bills here, so its sum reads 0 won.
		assertEquals("0" + won, sum.getText().toString());
		Phone.tap(root, page.getString(R.string.sb_common_next_month));
		assertEquals(thisMonth, shown.getText().toString());
		assertEquals(String.format("%,d", read) + won, sum.getText().toString());

		Phone.tap(root, page.getString(R.string.sb_common_titlebar_bill_company));
		assertNotNull(page.findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW));
	}
}
