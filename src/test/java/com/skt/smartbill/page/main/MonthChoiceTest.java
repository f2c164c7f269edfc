/*
 * Two checks of month choice: the first builds the month calendar dialog by itself over a main
 * screen, limits it to 12 months back, and checks which month keys, year arrows and the
 * confirmation key are enabled on this year's and last year's pages, then reads the yyyyMM string
 * its listener receives. The second signs in with bills for two months, then moves the opened
 * telecom card to last month's bill and to a month with no bill through the same calendar, reached
 * by tapping the card's words.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.common.MonthCalendarDialog;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the month of a bill: the calendar's limits, and a card switching to the chosen month's bill. */
@RunWith(RobolectricTestRunner.class)
public class MonthChoiceTest {

	/**
	 * Index m - 1 holds the key of month m, so the loops below check January through December in
	 * order.
	 */
	private static final int[] MONTHS = {R.id.btn_cal_1, R.id.btn_cal_2, R.id.btn_cal_3, R.id.btn_cal_4, R.id.btn_cal_5, R.id.btn_cal_6,
			R.id.btn_cal_7, R.id.btn_cal_8, R.id.btn_cal_9, R.id.btn_cal_10, R.id.btn_cal_11, R.id.btn_cal_12};

	@Test
	public void calendarOffersPastMonthsOnlyWithinItsLimit() throws Exception {
		SB_S0000_MainPage activity = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero; adding one gives 1 to 12, matching the words "1월" to
		// "12월" and the MONTHS index m - 1.
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
		String[] chosen = {null};
		MonthCalendarDialog dialog = new MonthCalendarDialog(activity);
		dialog.setBeforeLimit(12);
		dialog.setListener(date -> chosen[0] = date);
		dialog.show();

		assertEquals(year + "년", ((TextView) dialog.findViewById(R.id.tv_select_year)).getText().toString());
		// On this year's page, months up to the current one are open and later ones closed: with
		// the current month 5, keys 1 to 5 are enabled and 6 to 12 are not.
		for (int m = 1; m <= 12; m++) assertEquals("month " + m, m <= month, dialog.findViewById(MONTHS[m - 1]).isEnabled());
		assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
		assertFalse(dialog.findViewById(R.id.btn_cal_year_right).isEnabled());

		// a month chosen on this year's page is dropped when the year changes
		Phone.tap(dialog.getWindow().getDecorView(), "1월");
		// The confirmation key is enabled only while a month is chosen; after the year changes it
		// is disabled again.
		assertTrue(dialog.findViewById(R.id.btn_ok).isEnabled());

		// last year: the months before the limit are closed, the later ones open; no year before it
		Phone.tap(dialog.getWindow().getDecorView(), "이전 연도");
		assertEquals((year - 1) + "년", ((TextView) dialog.findViewById(R.id.tv_select_year)).getText().toString());
		assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
		// Last year's page is the mirror image: with the current month 5, keys 5 to 12 are enabled
		// and 1 to 4 are not.
		for (int m = 1; m <= 12; m++) assertEquals("month " + m, m >= month, dialog.findViewById(MONTHS[m - 1]).isEnabled());
		assertFalse(dialog.findViewById(R.id.btn_cal_year_left).isEnabled());

		// the months and the confirmation are tapped by the words they show
		View shown = dialog.getWindow().getDecorView();
		Phone.tap(shown, month + "월");
		assertTrue(dialog.findViewById(R.id.btn_ok).isEnabled());
		Phone.tap(shown, "확인");
		// The listener gets a four-digit year and a two-digit month, so month 5 of last year ends
		// in "05".
		assertEquals(String.format("%04d%02d", year - 1, month), chosen[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cardShowsTheChosenMonthsBill() throws Exception {
		// Returns last month; once it returns, the app holds bills for both this month and last
		// month.
		Calendar last = Member.signedInWithLastMonthsBill();

		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		// The cards are built after the screen opens, so this polls until the bill list shows any
		// visible text.
		Member.until("the cards", 10000, () -> Member.texts(main.findViewById(R.id.fl_bill_list)).length() > 0);
		View card = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		assertTrue(Member.texts(card), Member.texts(card).contains("통신요금"));
		String thisMonth = ((TextView) card.findViewById(R.id.tv_total_amt)).getText().toString();
		assertEquals(View.VISIBLE, card.findViewById(R.id.ib_calendar).getVisibility());

		// last month: the card shows that month's bill (the month key is tapped by its word)
		Phone.tap(card, "월 선택");
		Dialog calendar = ShadowDialog.getLatestDialog();
		Phone.pickMonth(calendar, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
		Member.idle();
		// The card is looked up again after each pick rather than reusing the earlier reference.
		card = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		assertEquals(String.format("%02d", last.get(Calendar.MONTH) + 1), ((TextView) card.findViewById(R.id.tv_month)).getText().toString());
		String lastMonth = ((TextView) card.findViewById(R.id.tv_total_amt)).getText().toString();
		assertFalse(lastMonth.equals(thisMonth));

		// a month with no bill keeps the card and says so
		Calendar none = Calendar.getInstance();
		// The test expects this member to have no bill three months back.
		none.add(Calendar.MONTH, -3);
		Phone.tap(card, "월 선택");
		Phone.pickMonth(ShadowDialog.getLatestDialog(), none.get(Calendar.YEAR), none.get(Calendar.MONTH) + 1);
		Member.idle();
		// The refusal shows as a dialog, and the amount below proves the card kept last month's
		// bill.
		assertTrue(Member.dialogText(), Member.dialogText().contains(Member.app().getString(R.string.main_card_select_month_not_existed)));
		card = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		assertEquals(lastMonth, ((TextView) card.findViewById(R.id.tv_total_amt)).getText().toString());
	}
}
