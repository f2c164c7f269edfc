/*
 * Drives push messages through MyFirebaseMessagingService, then through SB_Service started from
 * the intent each message hands on, and reads the resulting notifications from the
 * NotificationManager shadow. Each test then fires a notification's content intent and checks the
 * started activity: the intro page, carrying extras taken from the message data. The first test
 * covers a notice push whose msg field holds bar-separated parts. The second sends two onePass
 * pushes and checks that the earlier notification still leads to its own flow.
 */
package com.skt.smartbill.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.skt.smartbill.service.SB_Service;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message turns into a notification whose tap opens the app with the message's extras. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Test
	public void pushBecomesNotificationThatOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// The asserts below expect msg to split at each bar into notice id N77, type Z and the
		// body text, with title becoming the content title.
		fcm.onMessageReceived(new RemoteMessage.Builder("push@sender").addData("msg", "N77|Z|새 공지사항이 있습니다.").addData("title", "공지").build());

		// the message is handed to the app's service, which builds the notification
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(SB_Service.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is built from
		// the recorded intent and given one start command by hand.
		Robolectric.buildService(SB_Service.class, started).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = null;
		// The notification may only be posted after looper work, so this polls for up to 20 s,
		// idling the main looper on each pass.
		long end = System.currentTimeMillis() + 20000;
		while (n == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			// the service's own foreground notice aside
			for (Notification each : shadowOf(nm).getAllNotifications()) if (each.contentIntent != null) n = each;
		}
		assertNotNull("no notification", n);
		assertEquals("공지", shadowOf(n).getContentTitle().toString());
		assertEquals("새 공지사항이 있습니다.", shadowOf(n).getContentText().toString());

		// tapping it opens the app's first screen with the notice to show
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Ebill_S0000_IntroPage.class.getName(), opened.getComponent().getClassName());
		assertEquals("N77", opened.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_ID"));
		assertEquals("Z", opened.getStringExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE"));
		// FLAG_ACTIVITY_CLEAR_TOP means an intro page already in the task is brought to the top
		// rather than another copy being stacked above it.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void eachOnePassNotificationOpensItsOwnFlow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// a payment push, then an offering push
		for (String onePass : new String[] {"payment", "offering"}) {
			// Each push's service is run before the next push is sent, so getNextStartedService
			// takes the intent of this push and both notifications exist when the list is read.
			fcm.onMessageReceived(new RemoteMessage.Builder("push@sender").addData("onePass", onePass).addData("pushTitle", onePass + " 알림").build());
			Robolectric.buildService(SB_Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();

		// tapping the payment notification still opens the payment flow
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification payment = null;
		// The payment notification is found by its content text, pushTitle plus the suffix.
		// Opening it after the offering push was posted checks that the later notification did not
		// change where this one leads.
		for (Notification each : shadowOf(nm).getAllNotifications())
			if (each.contentIntent != null && "payment 알림".equals(String.valueOf(shadowOf(each).getContentText()))) payment = each;
		assertNotNull("no payment notification", payment);
		payment.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Ebill_S0000_IntroPage.class.getName(), opened.getComponent().getClassName());
		assertEquals("payment", opened.getStringExtra("PUSH_CALL"));
	}
}
