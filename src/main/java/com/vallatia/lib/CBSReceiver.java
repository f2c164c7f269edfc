/*
 * Hands each received broadcast to CBSService as a wakeful start, after setting the carrier from
 * the context.
 */
package com.vallatia.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.vallatia.lib.common.Carrier;

public class CBSReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			Carrier.setCarrier(context);
			ComponentName comp = new ComponentName(context.getPackageName(), CBSService.class.getName());
			// Retargets the incoming intent itself, so its action and extras reach the service,
			// and holds a wake lock until completeWakefulIntent.
			startWakefulService(context, (intent.setComponent(comp)));
			setResultCode(Activity.RESULT_OK);
	}
}
