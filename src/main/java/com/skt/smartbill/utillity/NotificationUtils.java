/*
 * Registers two notification channels with the system as soon as an instance is built, and hands
 * out notification builders bound to the first of them. Channel creation goes through getManager,
 * which looks up the notification service once and caches it for every later call. Building an
 * instance needs API 26 or later, as the constructor and channel methods are marked.
 */
package com.skt.smartbill.utillity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager notificationManager;
    public static final String ANDROID_CHANNEL_ID = "com.skt.smartbill.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    public static final String IOS_CHANNEL_ID = "com.skt.smartbill.IOS";
    public static final String IOS_CHANNEL_NAME = "IOS CHANNEL";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        // Must run before createChannels, because getManager reaches the system service through
        // the base context set here.
        super(base);

        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        /* *
         * Create Channel
         * */
        NotificationChannel android = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        android.enableLights(true);
        android.enableVibration(true);
        android.setLightColor(Color.GREEN);
        android.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // After this call the channel's settings belong to the system; creating it again with the
        // same ID does not change its lights, vibration or importance.
        getManager().createNotificationChannel(android);

        // create ios channel
        NotificationChannel ios = new NotificationChannel(IOS_CHANNEL_ID,
                IOS_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        ios.enableLights(true);
        ios.enableVibration(true);
        ios.setLightColor(Color.GRAY);
        ios.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(ios);
    }

    public NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String body) {

        // The builder is returned unposted; auto-cancel removes the notification when the user
        // taps it.
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);
    }
}
