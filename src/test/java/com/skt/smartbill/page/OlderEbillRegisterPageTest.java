package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A line that gets paper bills from the first start: the main screen shows the telecom company's not-joined strip,
 * and on the older registration page of the carrier's e-bill its join-able check lists the line's account, which joins there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the main screen on the 720x1280 phone
public class OlderEbillRegisterPageTest {
	@Test
	public void checksAndJoinsTheLinesAccount() throws Exception {
		// a member whose line the customer centre put on paper bills opens the app: its start signs in to the e-bill server too
		String mdn = Phone.freshNumber();
		Phone.member(mdn);
		HttpURLConnection c = (HttpURLConnection) new URL("https://billing.example/cfg/admin/ebill?mdn=" + mdn + "&ebill_yn=N").openConnection();
		assertEquals(200, c.getResponseCode());
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);
		Phone.requestsEnded("the main screen's requests");
		for (Dialog notice; (notice = Phone.dialog()) != null; Phone.idle()) notice.dismiss(); // the main screen's notices, read
		// no T bill: down the cards, each opened by a tap on the one below it, lies the telecom company's strip (the T logo,
		// "등록된 청구서가 없습니다."), which opens with the e-bill's requests
		ViewGroup cards = main.findViewById(R.id.fl_bill_list);
		String strip = "";
		for (int tap = 0; tap < 8 && !Member.texts(cards.getChildAt(0)).contains("가족 청구서 신청"); tap++) {
			View below = cards.getChildAt(1);
			strip = below.findViewById(R.id.iv_logo).getContentDescription() + " | " + Member.texts(below);
			Phone.touch(below.findViewById(R.id.ll_bill_card_closed));
		}
		assertEquals("내 청구서 신청 | 가족 청구서 신청 | ", Member.texts(cards.getChildAt(0)));
		assertEquals("한빛모바일 | 등록된 청구서가 없습니다. | ", strip);

		Intent intent = new Intent(Phone.app(), SB_S2210_RegisterBillSKTBDetailPage.class)
				.putExtra(SB_S2210_RegisterBillSKTBDetailPage.BUNDLE_KEY_OF_ORG_CODE, BillerCodeEnum.SKT.getCode());
		SB_S2210_RegisterBillSKTBDetailPage page = (SB_S2210_RegisterBillSKTBDetailPage) Phone.open(intent);
		ViewGroup accounts = page.findViewById(R.id.SB_S2210_LL_REGISTABLE);
		Phone.until("the line's account", 30000, () -> accounts.getChildCount() > 0);
		assertEquals(1, accounts.getChildCount());
		View row = accounts.getChildAt(0);
		assertEquals("SKT", ((TextView) row.findViewById(R.id.SB_S2210_TV_BILLER_TITLE)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.SB_S2210_TV_BILLER_NUMBER)).getText().toString().matches("5[0-9]+"));

		row.findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).performClick();
		String confirm = page.getString(R.string.sb_common_confirm), done = page.getString(R.string.sb_bill_register_complete);
		Phone.until("the question", 5000, () -> Phone.dialogText().contains(page.getString(R.string.sb_popup_text38)));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), confirm);
		Phone.until("the registration", 30000, () -> Phone.dialogText().contains(done));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), confirm);
		// checked again, the account is joined: it offers no registration
		Phone.until("the joined account", 30000, () -> accounts.getChildAt(0).findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).getVisibility() == View.GONE);
	}
}
