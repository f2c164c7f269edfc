package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAuthConfirm;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebTemplate;
import com.skt.smartbill.page.popup.PickerPopupsTest;
import com.skt.smartbill.page.popup.SB_DatePickPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The monthly account book, reached from the rate tab by the title bar's key: for three months that hold
 * bills, Naver and an own address, the e-mail it starts attaches a file that lists exactly those bills, a phone
 * bill the member opened with its amount and one not opened yet as 미열람.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class AccountBookTest {

	@Test
	public void mailsTheBillsOfTheChosenMonths() throws Exception {
		// the app's start brings this month's bills and the phone bills of the three months before, unread
		SB_S0000_MainPage main = Phone.openAsMember(Phone.freshNumber());
		Calendar last = Calendar.getInstance(), before = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		before.add(Calendar.MONTH, -2);
		// the main card's phone bill (last month's) is opened from its row, with the member's birthday
		View card = main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened);
		String amount = ((TextView) card.findViewById(R.id.tv_total_amt)).getText().toString();
		Phone.tap(card, "통신서비스 요금");
		Phone.follow(TBWebTemplate.class, 5000);
		TBAuthConfirm birthday = Phone.follow(TBAuthConfirm.class, 10000);
		for (char c : Phone.birthdate.substring(2).toCharArray()) ((EditText) birthday.findViewById(R.id.et_onedigit)).setText(String.valueOf(c));
		Phone.idle(); // the six boxes show a dot each
		ViewGroup boxes = birthday.findViewById(R.id.base_layout);
		assertEquals(6, boxes.getChildCount());
		for (int i = 0; i < 6; i++) {
			View box = boxes.getChildAt(i), dot = box.findViewById(R.id.dot);
			assertTrue("box " + i + " is " + box.getWidth() + "x" + box.getHeight() + " px, its dot " + dot.getWidth() + "x" + dot.getHeight() + (dot.isShown() ? "" : ", hidden"),
					box.getWidth() > 0 && box.getHeight() > 0 && dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0);
		}
		Phone.tap(birthday.getWindow().getDecorView(), birthday.getString(R.string.tb_confirm));
		WebView bill = Phone.follow(TBWebTemplate.class, 20000).findViewById(R.id.webview);
		Phone.until("the bill", 30000, () -> shadowOf(bill).getLastLoadedUrl() != null);

		// no screen of the app opens the rate tab (SB_S3120 opens SB_S0001 on its bill tab only), so it is opened here
		Intent intent = new Intent(Phone.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_RATE);
		SB_S0001_GNBPage page = (SB_S0001_GNBPage) Phone.open(intent);
		View root = page.getWindow().getDecorView();
		Phone.tap(root, page.getString(R.string.sb_common_titlebar_acct_book));

		// from two months ago to this month
		Phone.tap(root, page.getString(R.string.sb_s7300_start_date));
		View picker = picker().getWindow().getDecorView();
		PickerPopupsTest.press(picker, page.getString(R.string.sb_common_prev_month));
		PickerPopupsTest.press(picker, page.getString(R.string.sb_common_prev_month));
		if (before.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) PickerPopupsTest.press(picker, page.getString(R.string.sb_common_prev_year));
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

		// its lines: a header, then each bill of the three months (month, biller, amount), the phone bill opened with
		// the amount its card showed and the one not opened 미열람
		SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
		String months = "pblsh_mth LIKE '" + month.format(before.getTime()) + "%' OR pblsh_mth LIKE '" + month.format(last.getTime())
				+ "%' OR pblsh_mth LIKE '" + month.format(Calendar.getInstance().getTime()) + "%'";
		List<SB_Data.CntntDao> bills = SB_DBManager.getInstance(Phone.app()).selectCntntTable("cntnt_type = 'B' AND (" + months + ")", null);
		List<String> expected = new ArrayList<>();
		for (SB_Data.CntntDao b : bills) if (!b.org_code.equals("SKT")) expected.add(b.pblsh_mth + "\t" + b.org_name + "\t" + b.amnt_pay_money);
		expected.add(month.format(last.getTime()) + "\t한빛모바일\t" + String.format("%,d", Integer.parseInt(amount)));
		expected.add(month.format(before.getTime()) + "\t한빛모바일\t미열람");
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
