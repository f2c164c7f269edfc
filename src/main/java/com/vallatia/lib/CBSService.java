/*
 * Handles each intent from CBSReceiver on the IntentService worker thread: opens the file log,
 * passes the intent to MessageReceiver, then releases the receiver's wake lock.
 */
package com.vallatia.lib;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.vallatia.lib.cbstask.MessageReceiver;
import com.vallatia.lib.log.FileLog;

public class CBSService extends IntentService {
	public CBSService() {
		super(CBSService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplication().getApplicationContext();
		FileLog.create(context);
		FileLog.d("[CBS_AGENT]", "onHandleIntent....");

		if (intent != null) {
				new MessageReceiver(context).onReceive(intent);
				// Runs only after MessageReceiver returns, so the wake lock covers the whole
				// handling.
				CBSReceiver.completeWakefulIntent(intent);
		}

	}

}
