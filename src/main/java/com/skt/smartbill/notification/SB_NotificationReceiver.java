/*
 * Registers a broadcast receiver whose onReceive does nothing, so any intent delivered to it has
 * no effect.
 */
package com.skt.smartbill.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SB_NotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "SB_NotificationReceiver";
    public SB_NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
