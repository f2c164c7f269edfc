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
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The older registration page of the carrier's e-bill: its join-able check lists the line's account,
 * and a line that gets paper bills joins there.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderEbillRegisterPageTest {
	@Test
	public void checksAndJoinsTheLinesAccount() throws Exception {
		// a member opens the app: its start signs in to the e-bill server too
		String mdn = Phone.freshNumber();
		Phone.member(mdn);
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		Phone.follow(SB_S0000_MainPage.class, 5000);
		Phone.until("the e-bill intro", 60000, () -> SmartbillLinkSBPP_ServiceConnector.isSKTmember(Phone.app()));
		for (Dialog notice; (notice = Phone.dialog()) != null; Phone.idle()) notice.dismiss(); // the main screen's notices, read
		// the customer centre puts the line on paper bills
		HttpURLConnection c = (HttpURLConnection) new URL("https://billing.example/cfg/admin/ebill?mdn=" + mdn + "&ebill_yn=N").openConnection();
		assertEquals(200, c.getResponseCode());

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
