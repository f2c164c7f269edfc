/*
 * Opens a card biller's bill list and taps its reissue key until the reissue tab shows. It opens
 * the month list until the list popup appears, picks the first month and applies. After confirming
 * the question, it waits for the answer dialog. Each tap sits inside its wait and is retried, with
 * any notice in front closed first.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.popup.SB_ListPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older reissue tab of a biller's bill list: a month the bill server offers is asked for again. */
@RunWith(RobolectricTestRunner.class)
public class OlderReissuePageTest {
	@Test
	public void asksForTheBillOfAnOfferedMonthAgain() throws Exception {
		Member.signedIn();
		Intent intent = new Intent(Phone.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_CARD");
		SB_S0002_GNBBillListPage page = (SB_S0002_GNBBillListPage) Phone.open(intent);
		// Before each try, a notice is closed and 600 ms of screen time pass, so a tap that landed
		// under a notice is made again.
		Phone.until("the reissue tab", 30000, () -> {
			dismissNotice();
			Phone.pass(600);
			page.findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_REBILL).performClick();
			Phone.idle();
			return page.findViewById(R.id.SB_S3400_IB_MONTH) != null;
		});
		Phone.until("the months on offer", 30000, () -> {
			dismissNotice();
			page.findViewById(R.id.SB_S3400_IB_MONTH).performClick();
			Phone.idle();
			return Phone.dialog() instanceof SB_ListPopup;
		});
		ListView months = Phone.dialog().findViewById(R.id.SB_LISTPOPUP_LV_SELECT);
		months.performItemClick(months.getAdapter().getView(0, null, months), 0, 0);
		Phone.idle();

		page.findViewById(R.id.SB_S3400_IB_APPLICATION).performClick();
		Phone.idle();
		click(Phone.dialog(), page.getString(R.string.sb_common_confirm));
		String done = page.getString(R.string.sb_popup_text54);
		Phone.until("the reissue answer", 30000, () -> Phone.dialogText().contains(done));
		assertTrue(Phone.dialogText().contains(done));
	}

	/** Closes the notice the bill list shows, if any (the loading indicator aside). */
	private static void dismissNotice() {
		Dialog d = Phone.dialog();
		// An open month list is kept, so a list shown on an earlier try is not closed.
		if (d != null && !(d instanceof SB_ListPopup)) d.dismiss();
		Phone.idle();
	}

	/** Clicks the button of the dialog that shows this text. */
	private static void click(Dialog d, String text) {
		assertNotNull("no dialog", d);
		Phone.tap(d.getWindow().getDecorView(), text);
	}
}
