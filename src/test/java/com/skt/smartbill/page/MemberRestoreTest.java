package com.skt.smartbill.page;

import static org.junit.Assert.assertTrue;

import com.skt.smartbill.R;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app installed anew on the line of a member: the intro offers to restore the membership, and the
 * name check restores it only to the member's own name and birth date.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRestoreTest {

	@Test
	public void restoresOnlyToTheMembersOwnName() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.member(mdn); // 김영희, born 1980-01-02
		SB_SharedPrefManager.getInstance(Phone.app()).clearSharedValue();
		SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
		Phone.certify(mdn);
		SB_S0016_ExistUserPage exist = Phone.confirmUntil(SB_S0016_ExistUserPage.class, 30000);
		// the number under its label, and the two choices in words: restore the membership or join anew
		String shown = Member.texts(exist.getWindow().getDecorView());
		assertTrue(shown, shown.matches(".*휴대폰 번호 \\| [-0-9]+ \\| 회원정보 복원하기 \\| 새로 이용하기 \\| "));
		Phone.tap(exist.getWindow().getDecorView(), "회원정보 복원하기");
		SB_S0013_NameCheckPage nameCheck = Phone.follow(SB_S0013_NameCheckPage.class, 5000);

		check(nameCheck, "박민수", "19800102");
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("본인 인증 실패"));
		Phone.press(R.id.btn_negative);
		check(nameCheck, "김영희", "19800102");
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("본인 인증 성공"));
	}

	/** Types the name and birth date, confirms them and waits for the answer. */
	private static void check(SB_S0013_NameCheckPage page, String name, String birth) throws Exception {
		NewUserJoinTest.type(page, name, birth);
		Phone.tap(page.getWindow().getDecorView(), "실명 확인");
		Phone.until("the confirmation of the name", 10000, () -> Phone.dialog() != null);
		Phone.press(R.id.btn_positive);
		Phone.until("the answer", 30000, () -> Phone.dialogText().contains("본인 인증"));
	}
}
