package com.skt.smartbill.page;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member who changed number joins on the new one: the name check finds the membership of the
 * older number, and the app takes it over.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderNumberMemberTest {

	@Test
	public void takesOverTheMembershipOfTheOlderNumber() throws Exception {
		SB_S0013_NameCheckPage nameCheck = Phone.certifyAndAgree(Phone.freshNumber());
		String joined = SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code;
		// the name and birth date of the stand-in's member on 011-0000-1234
		NewUserJoinTest.type(nameCheck, "이서연", "19850310");
		Phone.tap(nameCheck.getWindow().getDecorView(), "실명 확인");
		Phone.until("the confirmation of the name", 10000, () -> Phone.dialog() != null);
		Phone.press(R.id.btn_positive);

		Phone.until("the change of membership", 30000, () -> Phone.dialogText().contains("회원 정보 변경"));
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("011-0000-1234"));
		assertNotEquals(joined, SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code);
	}
}
