/*
 * Routes two local broadcast actions to a receive handler and a remove handler; any other action
 * matches no case and is ignored.
 */
package com.skt.smartbill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CBSLocalBroadcastReceiver extends BroadcastReceiver {

	private final String TAG = CBSLocalBroadcastReceiver.class.toString();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction(); 
		// A switch on a String calls hashCode, so a null action throws NullPointerException.
		switch (action) {
		case "com.vallatia.lib.ACTION_ON_RECEVICE_MSG": 
			onReceiveCBSMessage(context, intent); 
			break;
		case "com.vallatia.lib.ACTION_ON_REMOVE_MSG":
			onRemoveCBSMessage(intent); 
			break; 
		}
	}

	private void onReceiveCBSMessage(Context context, Intent intent) {
		String strData = intent.getStringExtra("Message");
		// A missing or empty Message extra ends the handler at once.
		if (strData == null || strData.isEmpty())
			return; 	
		
	}

	private void onRemoveCBSMessage(Intent intent) { 
		String strData = intent.getStringExtra("Key"); 
	}

}
