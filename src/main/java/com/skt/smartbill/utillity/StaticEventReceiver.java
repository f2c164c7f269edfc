/*
 * Broadcast receiver whose onReceive is empty, so a broadcast delivered to it causes no action. It
 * declares static fields for a bitmap, an HTTP connection, a stream and notification objects, plus
 * an instance timeout.
 */
package com.skt.smartbill.utillity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class StaticEventReceiver extends BroadcastReceiver {

    ///////////////////////////////////////////////////////////////////////////////
    /* private parameter */

    private static Bitmap bitmap;
    /**
     * 1000 * 10 milliseconds, which is 10 seconds.
     */
    private int timeoutMillis = 1000 * 10;

    /**
     * Being static, these fields are shared by every instance of the receiver and are not held per
     * object.
     */
    private static HttpURLConnection connection;
    private static InputStream inputStream;

    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder builder;
    private static Notification notification;

    ///////////////////////////////////////////////////////////////////////////////
    /* Override */

    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
