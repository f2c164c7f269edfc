/*
 * Follows a campaign from SMS to opened page. Two SMS-DELIVER PDUs carrying one length-prefixed
 * body are broadcast, and the started CBSService handles them in place. The campaign is then read
 * back from its stored JSON, and the wait-notice alarm is found by its type and broadcast in the
 * same way. The test takes the notification that results and fires its content intent, which must
 * open CBSpage with the campaign key. CBSpage starts a view intent and finishes, and the page at
 * that link is fetched to check its title.
 */
package com.vallatia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.page.CBSpage;
import com.vallatia.lib.codec.Order64;
import com.vallatia.lib.message.CBSSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * In an app started with the permissions CBSpage asks for, a campaign SMS reaches the agent, is
 * parsed and stored, its notice alarm fires and shows it, and tapping the notice opens CBSpage,
 * which opens the content the gateway (stand-in) names: the campaign's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CBSCampaignTest.GrantedApp.class)
public class CBSCampaignTest {
	/** The app, started on a phone that already holds those permissions. */
	public static class GrantedApp extends EbillApp {
		@Override
		public void onCreate() {
			// Permissions are granted before super.onCreate, so the app's startup already finds
			// them held.
			shadowOf(this).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.READ_PHONE_STATE);
			super.onCreate();
		}
	}

	static {
		// The gateway address is set only if none is given, so a value passed as a system property
		// is kept.
		if (System.getProperty("vallatia.gw.skt") == null) System.setProperty("vallatia.gw.skt", "127.0.0.1");
	}

	/**
	 * Prefixes a field with its length in EUC-KR bytes and a colon: "C0001" becomes "5:C0001".
	 */
	private static String lv(String v) {
		return v.getBytes(Charset.forName("EUC-KR")).length + ":" + v;
	}

	/** An SMS-DELIVER PDU (GSM 03.40) with a UCS-2 body. */
	private static byte[] pdu(String body) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0x00);            // no SMSC
		o.write(0x04);            // SMS-DELIVER
		o.write(8); o.write(0x81); o.writeBytes(new byte[] {0x51, (byte) 0x88, 0x21, 0x43}); // from 15881234
		o.write(0x00);            // PID
		o.write(0x08);            // UCS-2
		o.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x10, 0x00, 0x00, 0x00});
		// The body goes out as UTF-16BE and its byte count is written in front of it, so each
		// character takes two bytes.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		o.write(ud.length);
		o.writeBytes(ud);
		return o.toByteArray();
	}

	private void deliver(Context ctx, Intent broadcast) {
		// A copy is sent, with its component cleared, so it goes out by its action and the
		// caller's intent is left as it was.
		Intent sent = new Intent(broadcast).setComponent(null);
		ctx.sendOrderedBroadcast(sent, null);
		// Receivers run only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf((Application) ctx).getNextStartedService();
		assertEquals(CBSService.class.getName(), started.getComponent().getClassName());
		// The started service is run by calling onHandleIntent directly, so its work is done
		// before deliver returns.
		Robolectric.setupService(CBSService.class).onHandleIntent(started);
	}

	@Test
	public void campaignSmsIsStoredScheduledShownAndOpened() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45005");

		String text = "스마트빌 고객 이벤트 안내";
		String body = lv("C0001") + lv("") + lv("") + lv(text)
				+ lv(Order64.toBase64(System.currentTimeMillis() + 86_400_000L)) + lv("1000");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The body is split across two PDUs in one broadcast, so the stored text matches only if
		// the parts are joined in order.
		sms.putExtra("pdus", new Object[] {pdu(body.substring(0, 20)), pdu(body.substring(20))});
		sms.putExtra("format", "3gpp");
		deliver(ctx, sms);

		JSONObject stored = new CBSSharedPreferences(ctx).getJson("C0001");
		assertEquals(text, stored.getString("m"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		Intent waitNoti = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// Any other alarms are skipped, and only one with type CBSEvent.WaitNoti is kept.
			if ("CBSEvent.WaitNoti".equals(i.getStringExtra("Type"))) waitNoti = i;
		}
		assertNotNull("wait-notice alarm", waitNoti);
		assertEquals("C0001", waitNoti.getStringExtra("Key"));
		deliver(ctx, waitNoti);

		Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull("notice opens nothing", n.contentIntent);
		n.contentIntent.send();
		Intent open = shadowOf(ctx).getNextStartedActivity();
		assertEquals("com.skt.smartbill.page.CBSpage", open.getComponent().getClassName());
		assertEquals("C0001", open.getStringExtra("Key"));

		// create() alone is enough, because CBSpage starts the view intent and finishes while it
		// is being created.
		CBSpage page = Robolectric.buildActivity(CBSpage.class, open).create().get();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("/cbs/C0001.html"));
		assertTrue(page.isFinishing());
		// the browser shows the campaign's page
		HttpURLConnection c = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		assertEquals(200, c.getResponseCode());
		String shown = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("<title>모바일 청구서 가입 이벤트</title>"));
	}
}
