/*
 * Drives a joined member from the settings screen's side menu to the term list and opens the third
 * row, which must be the "광고" term. It then withdraws that consent through the term page's button
 * and its two dialogs. Shared preferences are the common state. Each JoinedMember.signIn reloads
 * them from the server, so the final "N" and "Y" show the server's record: only the ad consent
 * ended, and the location consent stayed.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The optional row of the term list (menu, terms) names the consent that withdrawing it withdraws:
 * the server ends that consent and keeps the others.
 */
@RunWith(RobolectricTestRunner.class)
public class TermConsentTest {

	@Test
	public void optionalTermRowWithdrawsTheConsentItNames() throws Exception {
		JoinedMember.join(); // joined with the ad consent
		JoinedMember.Replies r = new JoinedMember.Replies();
		// The location consent is set to "Y" on the server first, so the end of the test can show
		// that withdrawing the ad consent left it in place; await blocks until the reply of that
		// class arrives.
		SB_NetworkManager.getInstance(Phone.app()).requestModifyLocationType(r, SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code, "Y");
		r.await(IMemberProtocolDao.ModifyLocationType.ResponseModifyLocationType.class);
		JoinedMember.signIn();
		SB_SharedPrefManager prefs = SB_SharedPrefManager.getInstance(Phone.app());
		assertEquals("Y", prefs.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", ""));
		assertEquals("Y", prefs.getSharedValueByString("SP_KEY_OF_LOCATION_SEVER", ""));

		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		Phone.tap(setting.findViewById(R.id.fl_content), "메뉴");
		Phone.settle(setting); // the menu slides in
		Phone.tap(setting.findViewById(R.id.fl_side_menu), "약관");
		SB_S0032_TermListPage list = Phone.follow(SB_S0032_TermListPage.class, 5000);
		// The row is taken by position, index 2 of the holder's children; the next assertion on
		// its title makes a reordered list fail there instead of withdrawing some other term.
		View optional = ((ViewGroup) list.findViewById(R.id.term_list_holder)).getChildAt(2);
		String name = ((TextView) optional.findViewById(R.id.term_item_title)).getText().toString();
		assertTrue(name, name.contains("광고"));
		optional.performClick();
		SB_S0033_TermPage term = Phone.follow(SB_S0033_TermPage.class, 5000);
		assertEquals(name, ((TextView) term.findViewById(R.id.SB_S0033_TITLE)).getText().toString());

		Phone.tap(term.getWindow().getDecorView(), "동의 철회"); // agreed: the button withdraws, and says so
		Phone.tap(Phone.dialog().getWindow().getDecorView(), term.getString(R.string.sb_common_confirm_do));
		String notice = Phone.dialogText(); // the dated notice, its words spaced from the date
		// The date must be four, two and two digits, each followed by a space before the next
		// part; (?s) lets the surrounding .* span line breaks in the dialog text.
		assertTrue(notice, notice.matches("(?s).*\\d{4}년 \\d{2}월 \\d{2}일 광고성 정보 수신 동의를 철회하셨습니다\\..*"));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), term.getString(R.string.sb_common_confirm));
		// The withdrawal completes asynchronously, so the preference is polled for up to 30000 ms
		// until it reads "N".
		Phone.until("the withdrawal", 30000, () -> "N".equals(prefs.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "")));

		JoinedMember.signIn(); // the server's record
		assertEquals("N", prefs.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", ""));
		assertEquals("Y", prefs.getSharedValueByString("SP_KEY_OF_LOCATION_SEVER", ""));
	}
}
