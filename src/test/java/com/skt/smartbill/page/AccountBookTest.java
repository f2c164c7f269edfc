package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.popup.PickerPopupsTest;
import com.skt.smartbill.page.popup.SB_DatePickPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The monthly account book, reached from the rate tab by the title bar's key: for two months that hold
 * bills, Naver and an own address, the e-mail it starts attaches a file that lists exactly those bills.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

	@Test
	public void mailsTheBillsOfTheChosenMonths() throws Exception {
		Calendar last = Member.signedInWithLastMonthsBill(); // two months hold bills

		// no screen of the app opens the rate tab (SB_S3120 opens SB_S0001 on its bill tab only), so it is opened here
		Intent intent = new Intent(Phone.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_RATE);
		SB_S0001_GNBPage page = (SB_S0001_GNBPage) Phone.open(intent);
		View root = page.getWindow().getDecorView();
		Phone.tap(root, page.getString(R.string.sb_common_titlebar_acct_book));

		// from last month to this month
		Phone.tap(root, page.getString(R.string.sb_s7300_start_date));
		View picker = picker().getWindow().getDecorView();
		PickerPopupsTest.press(picker, page.getString(R.string.sb_common_prev_month));
		if (last.get(Calendar.MONTH) == Calendar.DECEMBER) PickerPopupsTest.press(picker, page.getString(R.string.sb_common_prev_year));
		Phone.tap(picker, page.getString(R.string.sb_common_confirm));
		Thread.sleep(900); // the page takes no second date key within 800 ms of the first
		Phone.tap(root, "종료");
		Phone.tap(picker().getWindow().getDecorView(), page.getString(R.string.sb_common_confirm));

		Phone.tap(root, page.getString(R.string.sb_s7300_naver));
		((EditText) page.findViewById(R.id.SB_S7300_INPUT_EMAIL)).setText("kim@mail.example");
		Phone.tap(root, page.getString(R.string.sb_common_confirm));

		Intent chooser = shadowOf(Phone.app()).getNextStartedActivity();
		assertNotNull("no e-mail chooser; dialog: " + Phone.dialogText(), chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("[스마트청구서] 네이버 가계부 파일 전송", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		File book = new File(stream.getPath());
		assertTrue(book + " is not written", book.isFile());

		// its lines: a header, then each bill of the two months (month, biller, amount)
		String months = "pblsh_mth LIKE '" + new SimpleDateFormat("yyyyMM").format(last.getTime()) + "%' OR pblsh_mth LIKE '" + new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()) + "%'";
		List<SB_Data.CntntDao> bills = SB_DBManager.getInstance(Phone.app()).selectCntntTable("cntnt_type = 'B' AND (" + months + ")", null);
		assertEquals(4, bills.size());
		List<String> expected = new ArrayList<>();
		for (SB_Data.CntntDao bill : bills) expected.add(bill.pblsh_mth + "\t" + bill.org_name + "\t" + bill.amnt_pay_money);
		List<String> lines = new ArrayList<>(Files.readAllLines(book.toPath(), StandardCharsets.UTF_8));
		assertEquals("청구월\t청구기관\t청구금액", lines.remove(0));
		Collections.sort(expected);
		Collections.sort(lines);
		assertEquals(expected, lines);
	}

	/** The date picker the account book opens. */
	private static Dialog picker() {
		Dialog d = Phone.dialog();
		assertTrue("no date picker: " + d, d instanceof SB_DatePickPopup);
		return d;
	}
}
