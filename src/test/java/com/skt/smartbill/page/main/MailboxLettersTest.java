/*
 * Opens the bill list page for the gas biller and taps its mailbox soft key. The mailbox must hold
 * exactly one letter, naming the biller and "청구서". A click on that row must open the letter page,
 * whose back key then finishes it.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0002_GNBBillListPage;
import com.skt.smartbill.page.SB_S8500_MailBoxDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The newsletter that comes with the gas bill is filed in the mailbox of the bill list; it opens in the letter page, whose back key closes it. */
@RunWith(RobolectricTestRunner.class)
public class MailboxLettersTest {

	@Test
	public void newsletterOfTheGasBillIsInTheMailbox() throws Exception {
		Member.signedIn(4);
		Intent intent = new Intent(Member.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_GAS")
				.putExtra("BUNDLE_KEY_ORG_NAME", "도시가스");
		SB_S0002_GNBBillListPage page = (SB_S0002_GNBBillListPage) Member.open(intent);
		page.findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_MAILBOX).performClick();
		Member.idle();
		ListView letters = page.findViewById(R.id.SB_S8400_LIST_LV_MAILBOX);
		// Measuring and laying out the list creates its row views; without this, getChildAt(0)
		// below has no row to click.
		letters.measure(1080, 1920);
		letters.layout(0, 0, 1080, 1920);
		String shown = Member.texts(letters);
		assertTrue(shown, letters.getCount() == 1 && shown.contains("도시가스") && shown.contains("청구서"));

		letters.performItemClick(letters.getChildAt(0), 0, 0);
		SB_S8500_MailBoxDetailPage letter = Member.follow(SB_S8500_MailBoxDetailPage.class, 5000);
		Phone.tap(letter.getWindow().getDecorView(), letter.getString(R.string.string_npki_prev_step));
		assertTrue(letter.isFinishing());
	}
}
