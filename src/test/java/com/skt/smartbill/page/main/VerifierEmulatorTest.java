/*
 * Drives the emulator member page from sign-in to an opened bill. Sign-in passes the id and
 * password as extras. The page's private organisation list is read by reflection and polled until
 * it loads. The test then picks the first organisation, searches by the member's phone number and
 * waits for the bill list page. Its first row must belong to that member and to the telephone
 * biller, and opening it must start the bill detail page for that bill. A second test checks that
 * a wrong password brings up the refusal dialog.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_EmulatorListPage;
import com.skt.smartbill.page.SB_EmulatorMemberPage;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A verifier signs in to the emulator, finds a member's bills of an organisation assigned to it and opens one. */
@RunWith(RobolectricTestRunner.class)
public class VerifierEmulatorTest {

	private static SB_EmulatorMemberPage signIn(String id, String password) throws Exception {
		Intent intent = new Intent(Member.app(), SB_EmulatorMemberPage.class).putExtra("EMUL_ID", id).putExtra("EMUL_PW", password);
		return (SB_EmulatorMemberPage) Member.open(intent);
	}

	@Test
	public void verifierFindsAndOpensAMembersBill() throws Exception {
		Member member = Member.signedIn();
		SB_EmulatorMemberPage login = signIn("verify01", "check1234!");
		// The field is private and has no getter, so it is read by reflection; it stays null until
		// the page has the verifier's organisations.
		Field names = SB_EmulatorMemberPage.class.getDeclaredField("m_orgNameList");
		names.setAccessible(true);
		Member.until("the verifier's organisations", 30000, () -> {
			try {
				return names.get(login) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(List.of("통신요금", "카드대금"), names.get(login));

		// the first biller chosen in the list popup, the member searched by phone number
		login.onEventFromPopup("0", 1002);
		assertEquals("통신요금", ((Button) login.findViewById(R.id.SB_EMULATOR_MEMBER_BT_ORG)).getText().toString());
		((RadioGroup) login.findViewById(R.id.SB_EMULATOR_MEMBER_RG_KEY)).check(R.id.SB_EMULATOR_MEMBER_RB_KEY_MDN);
		((EditText) login.findViewById(R.id.SB_EMULATOR_MEMBER_ET_VALUE)).setText(member.mdn);
		Phone.tap(login.getWindow().getDecorView(), "조회");

		SB_EmulatorListPage list = Member.follow(SB_EmulatorListPage.class, 5000);
		ListView rows = list.findViewById(R.id.SB_EMULATOR_LV_BILL);
		// The adapter is checked for null first, because it is set only once the search answer has
		// come back.
		Member.until("the member's bills", 30000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		SB_Data.CntntDao found = (SB_Data.CntntDao) rows.getAdapter().getItem(0);
		assertEquals("ORG_TEL", found.org_code);
		assertEquals(member.custCode, found.cust_code);

		// opening it fetches the bill and shows it
		rows.performItemClick(null, 0, 0);
		Intent shown = Member.nextStarted(30000);
		assertEquals(SB_S0003_GNBBillDetailPage.class.getName(), shown.getComponent().getClassName());
		// The detail page gets the bill through its content key, which must include the code of
		// the row that was opened.
		assertTrue(shown.getStringExtra("BUNDLE_KEY_CNTNT_KEY"), shown.getStringExtra("BUNDLE_KEY_CNTNT_KEY").contains(found.cntnt_code));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Member.signedIn();
		signIn("verify01", "wrong");
		Member.until("the refusal", 30000, () -> Member.dialogText().contains("아이디 또는 비밀번호가 맞지 않습니다."));
	}
}
