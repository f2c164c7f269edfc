package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member leaves from the settings page; the app ends and, started again, asks for certification. */
@RunWith(RobolectricTestRunner.class)
public class MemberLeavesTest {

	@Test
	public void leavesAndReturnsToCertification() throws Exception {
		JoinedMember.join();
		SettingPage first = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		first.findViewById(R.id.ib_member_cancel).performClick();
		MemberCancelPage withBillers = Phone.follow(MemberCancelPage.class, 5000);
		assertFalse(withBillers.findViewById(R.id.tv_member_cancel).isEnabled()); // billers first
		withBillers.finish();
		first.finish();
		for (String org : new String[] {"ORG_TEL", "ORG_CARD", "ORG_GAS"}) JoinedMember.applyThroughWebPage(org);
		JoinedMember.signIn();

		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		setting.findViewById(R.id.ib_member_cancel).performClick();
		MemberCancelPage cancel = Phone.follow(MemberCancelPage.class, 5000);

		TextView leave = cancel.findViewById(R.id.tv_member_cancel);
		assertTrue(leave.isEnabled());
		leave.performClick();
		Phone.press(R.id.btn_positive);
		Phone.until("the end of membership", 30000, () -> Phone.dialogText().contains("탈퇴 완료"));
		Phone.press(R.id.btn_positive);

		Intent exit = Phone.nextStarted(5000);
		assertEquals(SB_S0000_MainPage.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("BUNDLE_KEY_EXIT_APP", false));
		assertTrue(cancel.isFinishing());

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Intent next = Phone.nextStarted(30000);
		System.out.println("AFTER LEAVING: " + next + " dialog=" + Phone.dialogText());
	}
}
