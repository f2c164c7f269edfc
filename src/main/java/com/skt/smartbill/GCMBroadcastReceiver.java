/*
 * Hands every received broadcast, whatever its action, to SB_GCMIntentService after setting the
 * session context and logging the action.
 */
package com.skt.smartbill;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.service.SB_GCMIntentService;
import com.skt.smartbill.trace.CLOG;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	SessionManger.initContext(context);
    	
    	CLOG.info(">> onReceive()");
    	CLOG.info(">> GCMBroadcastReceiver");
    	SLOG.debugWithTag_new("SessionManger", " GCMBroadcastReceiver ------------ action : " + intent.getAction());

    	SB_GCMIntentService.runIntentInService(context, intent);
		// The RESULT_OK code, with null data and extras, is passed on to later receivers only when
		// the broadcast is ordered.
		setResult(Activity.RESULT_OK, null, null);
    }    
}
