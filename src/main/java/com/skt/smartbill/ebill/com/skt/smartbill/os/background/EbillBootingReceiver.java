/*
 * Broadcast receiver with an empty onReceive, so a delivered intent is accepted but starts no
 * service or other work.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EbillBootingReceiver extends BroadcastReceiver {
    public static final String TAG = "EbillBootingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
