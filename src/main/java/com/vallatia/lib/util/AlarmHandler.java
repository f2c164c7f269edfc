package com.vallatia.lib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallatia.lib.CBSReceiver;
import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets the agent's own alarms: at the given time the AlarmManager sends ACTION.EVENT.CBSService to
 * CBSReceiver with the extras Type, Key and those put before, which OnReceivedSelfAlarm reads.
 */
public class AlarmHandler {
	public static final String ACTION = "ACTION.EVENT.CBSService";

	private final Context context;
	private final Map<String, String> extras = new LinkedHashMap<>();

	public AlarmHandler(Context context) {
		this.context = context;
	}

	public void putString(String key, String value) {
		extras.put(key, value);
	}

	private PendingIntent makeIntent(String type, String campaignKey) {
		Intent intent = new Intent(ACTION);
		intent.setClass(context, CBSReceiver.class);
		intent.putExtra("Type", type);
		intent.putExtra("Key", campaignKey);
		for (Map.Entry<String, String> e : extras.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		// One alarm per type and campaign: a new one replaces the one set before.
		int requestCode = (type + "|" + campaignKey).hashCode();
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Fires after delayMs (at once when it is not positive).
	 */
	public void send(String type, long delayMs, String campaignKey) {
		long when = System.currentTimeMillis() + Math.max(delayMs, 0L);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = makeIntent(type, campaignKey);
		if (Build.VERSION.SDK_INT >= 23) {
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, when, pi);
		}
		FileLog.d(Common.TAG, "[SET_ALARM] Type=" + type + ", Key=" + campaignKey + ", Delay=" + delayMs);
	}

	/**
	 * An alarm that fires in idle (doze) mode at the given time and hands back the message.
	 */
	public void sendWakeUpAlarm(String type, long when, String message) {
		putString("Message", message);
		String key = "";
		try {
			key = new org.json.JSONObject(message).optString("k");
		} catch (Exception e) {
			FileLog.w(Common.TAG, e);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = makeIntent(type, key);
		if (Build.VERSION.SDK_INT >= 23) {
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, when, pi);
		}
		FileLog.d(Common.TAG, "[SET_WAKEUP_ALARM] Type=" + type + ", Key=" + key);
	}
}
