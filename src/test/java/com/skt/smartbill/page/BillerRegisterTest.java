package com.skt.smartbill.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.page.my.MyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A biller is cancelled and registered again through the bill server's web pages, which the
 * registration page loads; My page then lists the biller only while it is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BillerRegisterTest {

	@Test
	public void registeredBillerShowsOnMyPage() throws Exception {
		JoinedMember.join(); // the stand-in joins a new member to its billers, the card company among them
		System.out.println("MYPAGE: " + myPageTexts());
		assertTrue(myPageTexts().contains("카드대금"));

		JoinedMember.applyThroughWebPage("ORG_CARD"); // cancels
		JoinedMember.signIn();
		assertFalse(myPageTexts().contains("카드대금"));

		JoinedMember.applyThroughWebPage("ORG_CARD"); // registers
		JoinedMember.signIn();
		assertTrue(myPageTexts().contains("카드대금"));
	}

	private static String myPageTexts() throws Exception {
		Activity my = Phone.open(new Intent(Phone.app(), MyPage.class));
		Phone.pass(1000);
		StringBuilder sb = new StringBuilder();
		texts(my.getWindow().getDecorView(), sb);
		my.finish();
		Phone.idle();
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

}
