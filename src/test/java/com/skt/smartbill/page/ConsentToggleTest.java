package com.skt.smartbill.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad-push consent on the settings page: the change reaches the server (the e-bill side's too, with
 * no error shown), and the page still shows it after the next start has loaded the member's settings
 * from the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentToggleTest {

	@Test
	public void consentReachesServerAndStays() throws Exception {
		JoinedMember.join();
		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		View toggle = setting.findViewById(R.id.ib_event_push_allow);
		assertTrue(toggle.isSelected()); // joined with the ad consent

		toggle.performClick();
		Phone.until("the server's answer", 30000, () -> !toggle.isSelected());
		// the e-bill side's push consent goes too, and ends with no error shown (the app renews its e-bill session for it)
		Phone.requestsEnded("the push consent");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(Phone.dialogText(), Phone.dialog());
		setting.finish();

		JoinedMember.signIn();
		SettingPage again = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		assertFalse(again.findViewById(R.id.ib_event_push_allow).isSelected());
	}
}
