/*
 * Posts a received campaign message as a notification, taking its switches (bar on, sound,
 * vibrate, page to open) from the stored Option. The message must hold the campaign key and text,
 * or getString throws before anything is shown. Once posted, the key is saved in the agent's
 * preferences; cancel() removes the notification.
 */
package com.vallatia.lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.set.Option;
import com.vallatia.lib.set.OptionHandler;

import org.json.JSONObject;

/**
 * Shows a received campaign in the notification bar (when the option allows it). Touching it opens
 * the option's notification class with the campaign key as the "Key" extra. The last key shown is
 * kept as "lastPushCampaignKey".
 */
public class AgentNotificationHandler {
	/**
	 * The single id means each new campaign notification replaces the one before, and cancel()
	 * clears it.
	 */
	private static final int NOTI_ID = 0xaf00;
	private static final String CHANNEL_ID = "cbs_agent";

	private final Context context;

	public AgentNotificationHandler(Context context) {
		this.context = context;
	}

	public void showNoti(JSONObject msg) throws Exception {
		Option option = new OptionHandler(context).getOption();
		String key = msg.getString(CBSMessage.KEY_CAMPAIGN_KEY);
		String text = msg.getString(CBSMessage.KEY_MESSAGE);
		if (!option.getUseNotificationBar()) {
			FileLog.d(Common.TAG, "Notification bar off : " + key);
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel, so the channel is created before the builder
		// uses its id.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Campaign", NotificationManager.IMPORTANCE_DEFAULT));
		}
		String title = msg.optString(CBSMessage.KEY_TITLE);
		if (title.isEmpty()) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		// An app without an icon resource (0) gets the platform info icon, since a notification
		// needs a small icon.
		int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setStyle(new Notification.BigTextStyle().bigText(text)).setAutoCancel(true);
		int defaults = 0;
		if (option.getUseSound()) defaults |= Notification.DEFAULT_SOUND;
		if (option.getUseVibrate()) defaults |= Notification.DEFAULT_VIBRATE;
		builder.setDefaults(defaults);
		if (!option.getNotiClass().isEmpty()) {
			Intent intent = new Intent();
			intent.setClassName(context, option.getNotiClass());
			intent.putExtra("Key", key);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The campaign key's hash as request code keeps one PendingIntent per campaign;
			// FLAG_UPDATE_CURRENT refreshes its Key extra when the same campaign is shown again.
			builder.setContentIntent(PendingIntent.getActivity(context, key.hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(NOTI_ID, builder.build());
		// Saved only after notify, so an option that turns the bar off leaves the last key
		// unchanged.
		new CBSSharedPreferences(context).putString("lastPushCampaignKey", key);
		FileLog.d(Common.TAG, "[SHOW_NOTI] key=" + key);
	}

	public void cancel() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTI_ID);
	}
}
