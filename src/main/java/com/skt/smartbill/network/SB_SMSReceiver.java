/*
 * Starts the billing service when an incoming SMS carries a fixed phrase. SessionManger gets the
 * context first, then only SMS-received broadcasts with extras go on. Each PDU is decoded and its
 * body appended in order, so a message split across PDUs is matched as one text. On a match the
 * service is started in the form the running Android version allows.
 */
package com.skt.smartbill.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.service.SB_Service;
import com.skt.smartbill.trace.CLOG;

public class SB_SMSReceiver extends BroadcastReceiver implements SB_Const {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// This runs before the action check, so the context is set up even for broadcasts that are
		// then ignored.
		SessionManger.initContext(context);
		
		CLOG.debug(">> onReceive()");
		CLOG.debug("++ context : [%s]", context);
		CLOG.debug("++ intent : [%s]", intent);
		
		// A null intent or any action other than SMS received returns at once.
		if( intent == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			CLOG.debug("-- returned 0");
			return;
		}
		
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			CLOG.debug("-- returned 1");
			return;
		}
		final StringBuilder sb = new StringBuilder();
		final StringBuilder body = new StringBuilder();
		
		// Each element is one raw PDU byte array; a long message comes as several PDUs, and
		// appending their bodies in order rebuilds the full text.
		Object[] pdus = (Object[]) bundle.get("pdus");
		SmsMessage[] messages = new SmsMessage[pdus.length];
		
		for(int i=0; i<pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
			sb.append("Received compressed SMS\n FROM ")
					.append(messages[i].getDisplayOriginatingAddress())
					.append("--Message--- ")
					.append(messages[i].getDisplayMessageBody());
			body.append(messages[i].getDisplayMessageBody());
		}
		
		CLOG.debug("++ sb : [%s]", sb.toString());
		
		// The search runs on the message bodies joined above, without sender or header text.
		// Any message containing this phrase starts the service.
		if( body.toString().indexOf("청구서를 Bill Letter로 확인하세요.") >= 0 ) {

			CLOG.error("Start Service!!");
			// From Android O on, a service started from a receiver must be a foreground service,
			// and SB_Service must then call startForeground soon after starting.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				context.startService(new Intent(context, SB_Service.class));
			} else {
				context.startForegroundService(new Intent(context, SB_Service.class));
			}

		}
	}
}
