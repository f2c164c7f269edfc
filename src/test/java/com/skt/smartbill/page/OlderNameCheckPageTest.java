package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member who has not checked his name, on a phone of another carrier, registers a biller from the
 * older biller list: the app asks him to check his name and offers the older name check, which
 * offers the carriers to pick from, and the nation and gender rows by their words.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderNameCheckPageTest {
	@Test
	public void offersTheCarriersToAMemberOfAnotherCarrier() throws Exception {
		JoinedMember.join("01900005678"); // the stand-in's associate member on 019-0000-5678
		Activity bills = Phone.open(new Intent(Phone.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_CARD"));
		bills.findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY).performClick();
		SB_S2100_RegisterBillListPage list = Phone.follow(SB_S2100_RegisterBillListPage.class, 5000);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_LEFT_TAB), "카드", R.id.SB_COMMON_LEFT_MENU);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_REGISTER), "카드대금", R.id.SB_S2100_IB_REGISTER);
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("실명 확인을 진행하시겠습니까?"));
		Phone.press(R.id.btn_positive); // yes to the name check the biller needs
		SB_S1300_NameCheckPage page = Phone.follow(SB_S1300_NameCheckPage.class, 5000);

		Spinner carriers = page.findViewById(R.id.spinner_telecom);
		assertEquals(View.VISIBLE, carriers.getVisibility());
		String[] names = page.getResources().getStringArray(R.array.telecom_select);
		carriers.setSelection(1);
		Phone.idle();
		assertEquals(names[1], ((TextView) carriers.getSelectedView()).getText().toString());

		View root = page.getWindow().getDecorView();
		// the name check the biller needs goes on by 실명 확인; putting it off is not offered here
		assertFalse(Member.texts(root), Member.texts(root).contains(page.getString(R.string.sb_s1300_next_time)));
		Phone.tap(root, page.getString(R.string.sb_s1300_radio_2));
		assertTrue(((RadioButton) page.findViewById(R.id.radio_gender_2)).isChecked());
		Phone.tap(root, "외국인"); // the page turns to English
		assertEquals(page.getString(R.string.sb_s1300_name_eng), ((TextView) page.findViewById(R.id.SB_S1300_TV_NAME)).getText().toString());
	}
}
