package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.my.MyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A member registers for the gas company's bills from My page's add tab: the gas page's first tab
 * ("신청 가능한 요금안내서") offers the gas billers she has not joined, and once she has registered one
 * there, only its second tab ("내가 신청한 요금안내서") lists it, with 해지하기.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class GasBillerRegisterTest {

	@Test
	public void registeredGasBillerIsListedOnlyOnTheSecondTab() throws Exception {
		// a person of her own: a member of the same person who holds the gas bills would have her take them over
		Phone.birthdate = "19800126";
		Activity main = Phone.openAsMember(Phone.freshNumber());
		JoinedMember.applyThroughWebPage("ORG_GAS"); // she has cancelled the gas bills she got at joining
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		// the utilities' rows, laid out whole: the gas sub-category's (8) 추가
		Phone.until("the utilities' rows", 5000, () -> Phone.listed(my.findViewById(R.id.rv_cat_list), "지방세") != null);
		Phone.tagged(my.findViewById(R.id.rv_cat_list), R.id.tv_reg, "8").performClick();

		SB_S0026_RegisterGasWaterPage gas = Phone.follow(SB_S0026_RegisterGasWaterPage.class, 5000);
		View screen = gas.getWindow().getDecorView(), list = gas.findViewById(R.id.gas_recycler);
		Phone.until("the gas billers she may apply for", 30000, () -> button(list, "도시가스") != null);
		assertEquals("신청하기", button(list, "도시가스").getText().toString());
		JoinedMember.submitFromRow(gas, button(list, "도시가스"));

		// the second tab lists it, to be cancelled there
		Phone.tap(screen, "내가 신청한 요금안내서");
		Phone.until("the billers she applied for", 30000, () -> !gas.isShowLoading());
		Phone.until("the list drawn", 5000, () -> button(list, "도시가스") != null);
		assertEquals("해지하기", button(list, "도시가스").getText().toString());

		// and the first tab no longer offers it
		Phone.tap(screen, "신청 가능한 요금안내서");
		Phone.until("the billers she may apply for", 30000, () -> !gas.isShowLoading());
		Phone.pass(100); // the list draws its rows
		assertNull(Member.texts(list), button(list, "도시가스"));
		assertTrue(Member.texts(list), Member.texts(list).contains(gas.getString(R.string.sb_common_no_list)));
	}

	/** The button of the list's row whose biller has this name, or null if no row shows it. */
	private static TextView button(View list, String name) {
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View row = ((ViewGroup) list).getChildAt(i);
			TextView shown = row.findViewById(R.id.gas_item_name);
			if (shown != null && row.isShown() && name.contentEquals(shown.getText())) return row.findViewById(R.id.gas_item_btn);
		}
		return null;
	}
}
