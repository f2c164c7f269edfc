/*
 * Receives a broadcast and only writes a debug log line; it reads nothing from the intent and
 * starts no further work.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LOG.debug(">> ScreenReceiver::onReceive");
	}

}
