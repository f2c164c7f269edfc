package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member the server knows opens the app again: the intro leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReturningMemberTest {

	@Test
	public void introLeadsToMainScreen() throws Exception {
		Phone.member(Phone.freshNumber());

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		Intent main = Phone.nextStarted(5000);
		assertNotNull("the login page started no screen", main);
		assertEquals(SB_S0000_MainPage.class.getName(), main.getComponent().getClassName());
	}
}
