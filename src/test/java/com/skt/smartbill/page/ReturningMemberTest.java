package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member the server knows opens the app again: the intro leads to the main screen, whose barcode
 * menu opens the member's cash receipt card.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningMemberTest {

	@Test
	public void introLeadsToMainScreen() throws Exception {
		Phone.member(Phone.freshNumber());
		JoinedMember.signIn();
		JoinedMember.applyThroughWebPage("ORG_CASH"); // the member registered for cash receipts

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		Intent main = Phone.nextStarted(5000);
		assertNotNull("the login page started no screen", main);
		assertEquals(SB_S0000_MainPage.class.getName(), main.getComponent().getClassName());

		// the card shows the member's number at the tax office, as the server gave it to the app
		SB_S0000_MainPage page = (SB_S0000_MainPage) Phone.open(main);
		SB_SharedPrefManager prefs = SB_SharedPrefManager.getInstance(Phone.app());
		Phone.until("the number at the tax office", 30000, () -> !prefs.getSharedValueByString("NTS_NO", "").isEmpty());
		page.findViewById(R.id.ib_cbc_menu).performClick();
		View cards = page.findViewById(R.id.fl_bill_list);
		Phone.until("the cash receipt card", 10000, () -> cards.findViewById(R.id.tv_barcode) != null && cards.findViewById(R.id.tv_barcode).isShown());
		assertEquals(prefs.getSharedValueByString("NTS_NO", ""), ((TextView) cards.findViewById(R.id.tv_barcode)).getText().toString());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_barcode).getVisibility());
	}
}
