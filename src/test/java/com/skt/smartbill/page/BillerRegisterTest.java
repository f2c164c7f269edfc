package com.skt.smartbill.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A biller is cancelled and registered again through the bill server's web pages, which the
 * registration page loads; the member's billers, as the app stores them after the next sign-in,
 * hold the biller only while it is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BillerRegisterTest {

	@Test
	public void registeredBillerIsListedAsJoined() throws Exception {
		JoinedMember.join(); // the stand-in joins a new member to its billers, the card company among them
		assertTrue(joinedBillers().contains("카드대금"));

		JoinedMember.applyThroughWebPage("ORG_CARD"); // cancels
		JoinedMember.signIn();
		assertFalse(joinedBillers().contains("카드대금"));

		JoinedMember.applyThroughWebPage("ORG_CARD"); // registers
		JoinedMember.signIn();
		assertTrue(joinedBillers().contains("카드대금"));
	}

	/** The texts of the billers the member has joined, as the leaving page lists them. */
	private static String joinedBillers() throws Exception {
		Activity page = Phone.open(new Intent(Phone.app(), MemberCancelPage.class));
		View list = page.findViewById(R.id.rv_reg_bill_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		StringBuilder sb = new StringBuilder();
		texts(list, sb);
		page.finish();
		Phone.idle();
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
