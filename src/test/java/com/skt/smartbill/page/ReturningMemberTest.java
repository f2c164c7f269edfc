package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.CategoryEnum;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member the server knows opens the app again: the intro downloads the member's telecom e-bill and
 * leads to the main screen, whose first card shows that bill in the telecom colours; its barcode
 * menu opens the member's cash receipt card, and the menu leads to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningMemberTest {

	@Test
	public void introLeadsToMainScreenAndMenuToSettings() throws Exception {
		Phone.member(Phone.freshNumber());
		JoinedMember.signIn();
		JoinedMember.applyThroughWebPage("ORG_CASH"); // the member registered for cash receipts

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);

		ViewGroup cards = main.findViewById(R.id.fl_bill_list);
		Phone.until("the cards", 10000, () -> cards.getChildCount() > 0);
		View first = cards.getChildAt(0);
		View opened = first.findViewById(R.id.fl_bill_card_opened);
		assertEquals(View.VISIBLE, opened.getVisibility());
		assertFalse(((TextView) opened.findViewById(R.id.tv_total_amt)).getText().toString().isEmpty());
		assertEquals(Color.parseColor(CategoryEnum.SKT.getBgColor()),
				shadowOf((GradientDrawable) first.getBackground()).getLastSetColor());

		// the barcode card shows the member's number at the tax office, as the server gave it to the app
		SB_SharedPrefManager prefs = SB_SharedPrefManager.getInstance(Phone.app());
		Phone.until("the number at the tax office", 30000, () -> !prefs.getSharedValueByString("NTS_NO", "").isEmpty());
		main.findViewById(R.id.ib_cbc_menu).performClick();
		Phone.until("the cash receipt card", 10000, () -> cards.findViewById(R.id.tv_barcode) != null && cards.findViewById(R.id.tv_barcode).isShown());
		assertEquals(prefs.getSharedValueByString("NTS_NO", ""), ((TextView) cards.findViewById(R.id.tv_barcode)).getText().toString());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_barcode).getVisibility());

		View screen = main.getWindow().getDecorView();
		Phone.tap(screen, "메뉴");
		Phone.settle(main); // the menu slides in
		Phone.tap(main.findViewById(R.id.fl_side_menu), "설정");
		SettingPage setting = Phone.follow(SettingPage.class, 5000);
		assertEquals("설정", ((TextView) setting.findViewById(R.id.fl_content).findViewById(R.id.tv_title)).getText().toString());

	}
}
