/*
 * Checks the member's page in two tests, both reading the view tree and the local database. The
 * first test expands every category and opens the card and gas billers by their inquiry views.
 * Each biller page that opens must show that biller's last bill with its amount. The second test
 * checks the joined billers, then the received-bill list for the latest month. It then steps to
 * the month before and back, and finally narrows the list to the card biller over one month picked
 * with the two month pickers.
 */
package com.skt.smartbill.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.PostedWebView;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.page.main.Member;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My page lists the billers the member joined (as the server has them) and the bills received from them, and opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class MyPageTest {

	/** The views under v with this id. */
	private static List<View> all(View v, int id, List<View> found) {
		// Walks the tree depth first and adds v before its children, so matches come out in screen
		// order; the same list is passed down and returned.
		if (v.getId() == id) found.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, found);
		return found;
	}

	@Test
	public void cardAndGasBillsOpenFromMyBills() throws Exception {
		Member.signedIn();
		MyPage my = (MyPage) Member.open(new Intent(Member.app(), MyPage.class));
		View list = my.findViewById(R.id.fl_container);
		Member.until("the categories", 5000, () -> !all(list, R.id.ll_1_depth, new ArrayList<>()).isEmpty());
		// Categories open by click; the biller rows with inquiry views appear only after this.
		for (View category : all(list, R.id.ll_1_depth, new ArrayList<>())) category.performClick(); // each category opened
		for (String org : new String[] {"ORG_CARD", "ORG_GAS"}) {
			View[] inquiry = {null};
			Member.until("the row of " + org, 5000, () -> {
				// Every inquiry view's tag must be an OrgDao, or the cast fails; if more than one
				// row matches, the last one wins.
				for (View v : all(list, R.id.tv_inquiry, new ArrayList<>())) if (org.equals(((SB_Data.OrgDao) v.getTag()).org_code)) inquiry[0] = v;
				return inquiry[0] != null;
			});
			inquiry[0].performClick();
			// the biller's page shows the member's last bill from it
			SB_S9810_WebOrgPage biller = Member.follow(SB_S9810_WebOrgPage.class, 5000);
			// The page text must start with status 200 and hold the bill's title and amount, with
			// the amount grouped by thousands, so 12345 reads 12,345원.
			String page = PostedWebView.page(biller.findViewById(R.id.SB_S9810_WV_CONTENTS));
			SB_Data.CntntMainDao last = SB_DBManager.getInstance(Member.app()).selectLastFnuBillInfo(org);
			assertTrue(page, page.startsWith("200 ") && page.contains(last.title + " " + String.format("%,d", Integer.parseInt(last.pay_amt)) + "원"));
		}
	}

	@Test
	public void listsRegisteredAndReceivedBills() throws Exception {
		Member.signedIn();
		MyPage my = (MyPage) Member.open(new Intent(Member.app(), MyPage.class));
		List<SB_Data.OrgDao> joined = SB_DBManager.getInstance(Member.app()).selectJoinOrgTable(null, null);
		// The member is set up with exactly three joined billers, and each category name must
		// show.
		assertEquals(3, joined.size());
		Member.until("the registered bills", 5000, () -> {
			String shown = Member.texts(my.findViewById(R.id.fl_container));
			for (SB_Data.OrgDao org : joined) if (!shown.contains(org.cat_name)) return false;
			return true;
		});

		View screen = my.findViewById(R.id.fl_container);
		Phone.tap(screen, "받은 청구서");
		Member.until("the received bills", 5000, () -> {
			ListView list = my.findViewById(R.id.list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		ListAdapter received = ((ListView) my.findViewById(R.id.list)).getAdapter();
		// the list opens on the latest month: that month's bills
		List<SB_Data.CntntDao> bills = new ArrayList<>();
		String month = "";
		// Keeps the bills of the latest publish month. compareTo on the yyyyMM strings orders
		// months as the calendar does, so for 202404, 202405 and 202405 the result is month 202405
		// with two bills. A newer month clears the bills gathered so far.
		for (SB_Data.CntntDao bill : SB_DBManager.getInstance(Member.app()).selectCntntTable(null, null)) {
			if (!CntntTypeCodeEnum.BILL.getCode().equals(bill.cntnt_type)) continue; // letters are rows too
			if (bill.pblsh_mth.compareTo(month) > 0) {
				month = bill.pblsh_mth;
				bills.clear();
			}
			if (bill.pblsh_mth.equals(month)) bills.add(bill);
		}
		assertEquals(3, bills.size());
		assertEquals(bills.size(), received.getCount());
		StringBuilder rows = new StringBuilder();
		// Each row is built fresh with getView, so rows that are not laid out on screen are
		// counted too.
		for (int i = 0; i < received.getCount(); i++) rows.append(Member.texts(received.getView(i, null, (ListView) my.findViewById(R.id.list))));
		for (SB_Data.CntntDao bill : bills) {
			assertTrue(rows.toString(), rows.toString().contains(bill.cntnt_name)
					&& rows.toString().contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		}

		// the arrows beside the month, tapped by their words: the month before and its bills, then back
		TextView shownMonth = my.findViewById(R.id.tv_list_date);
		String opened = shownMonth.getText().toString();
		// The title reads yyyy.MM: 2024.05 becomes April 2024. The database compares that month as
		// 202404.
		YearMonth before = YearMonth.parse(opened, DateTimeFormatter.ofPattern("yyyy.MM")).minusMonths(1);
		long billsBefore = SB_DBManager.getInstance(Member.app()).selectCntntTable(null, null).stream()
				.filter(bill -> CntntTypeCodeEnum.BILL.getCode().equals(bill.cntnt_type) && bill.pblsh_mth.equals(before.format(DateTimeFormatter.ofPattern("yyyyMM")))).count();
		Phone.tap(screen, "이전 달");
		assertEquals(before.format(DateTimeFormatter.ofPattern("yyyy.MM")), shownMonth.getText().toString());
		// Each month arrow reloads the list, so the row count must match that month's bills in the
		// database.
		Member.until("the bills of the month before", 5000, () -> ((ListView) my.findViewById(R.id.list)).getAdapter().getCount() == billsBefore);
		Phone.tap(screen, "다음 달");
		assertEquals(opened, shownMonth.getText().toString());
		Member.until("the bills of the month again", 5000, () -> ((ListView) my.findViewById(R.id.list)).getAdapter().getCount() == bills.size());

		// the list's filter: a biller, then the period from its two month pickers, each tapped by the word it shows
		Phone.tap(screen, "청구기관 및 기간 선택");
		ListView billers = my.findViewById(R.id.step1_list);
		String card = null;
		// Finds the name shown for the card biller, because the biller row is tapped by its words.
		for (int i = 0; i < billers.getAdapter().getCount(); i++) {
			if ("ORG_CARD".equals(((SB_Data.OrgDao) billers.getAdapter().getItem(i)).org_code)) card = ((SB_Data.OrgDao) billers.getAdapter().getItem(i)).org_name;
		}
		Phone.tap(screen, card);
		Phone.tap(screen, "선택");
		for (String picker : new String[] {"시작 월", "종료 월"}) {
			Phone.tap(screen, picker);
			// Both pickers are set to the latest month, so "202405" gives year 2024 and month 5.
			Phone.pickMonth(ShadowDialog.getLatestDialog(), Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)));
		}
		Phone.tap(screen, "조회");
		String period = month.substring(0, 4) + "." + month.substring(4, 6);
		// With one month at both ends, the title reads "2024.05 ~ 2024.05".
		assertEquals(period + " ~ " + period, ((TextView) my.findViewById(R.id.tv_list_date)).getText().toString());
		long cardBills = bills.stream().filter(bill -> "ORG_CARD".equals(bill.org_code)).count();
		// There must be card bills, and fewer of them than all bills, so the next count shows the
		// filter really narrowing the list.
		assertTrue(cardBills > 0 && cardBills < bills.size());
		Member.until("the card biller's bills of the period", 5000, () -> ((ListView) my.findViewById(R.id.list)).getAdapter().getCount() == cardBills);
	}
}
