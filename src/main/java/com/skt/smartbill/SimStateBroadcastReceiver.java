/*
 * On each broadcast, reads the current SIM state. An absent SIM asks for a popup with state "OUT"
 * and a ready SIM asks for one with "IN"; other listed states are only logged. The popup is shown
 * only when an activity of this app is on top and the popup is not already there, and it is
 * started through a Handler post. The context from the latest broadcast is kept in a field that
 * showSimStatePopup and the posted Runnable both read.
 */
package com.skt.smartbill;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_SimStatePopup;
import com.skt.smartbill.trace.CLOG;

public class SimStateBroadcastReceiver extends BroadcastReceiver implements BasePopupLayout.OnPopupListener {
	private String logTag = ">> SimStateBroadcastReceiver :";
	private Context context;

	public SimStateBroadcastReceiver() {
		CLOG.setLogTag(logTag);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored so that showSimStatePopup and the posted Runnable can use it after onReceive
		// returns.
		this.context = context;

		try {
			TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// States without a case, such as not-ready, fall through the switch and do nothing.
			switch (mgr.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				CLOG.info("Sim State absent");
				showSimStatePopup("OUT");
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				CLOG.info("Sim State network locked");
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				CLOG.info("Sim State pin required");
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				CLOG.info("Sim State puk required");
				break;
			case TelephonyManager.SIM_STATE_READY:
				CLOG.info("Sim State ready");
				showSimStatePopup("IN");
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				CLOG.info("Sim State unknown");
				break;
			}
		} catch (Exception e) {
			// Any failure, including an empty running-task list, is printed and dropped, so the
			// broadcast is simply ignored.
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// BasePopupLayout OnPopupListener

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void showSimStatePopup(String state) {
		CLOG.debug(" >> showPopup ");
		String packageName = context.getPackageName();
		String simStateActivityName = context.getPackageName() + ".page.popup.SB_SimStatePopup";
		// getRunningTasks(1) returns at most one task; get(0) throws when the list is empty, and
		// the catch in onReceive handles it.
		String topActivityName = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getClassName().toString();

		boolean isPlay;

		// 앱 화면이 최상단이고 SIM 상태 팝업이 이미 떠 있지 않을 때만 팝업 표시
		if (topActivityName.indexOf(simStateActivityName) < 0 && topActivityName.indexOf(packageName) > -1) {
			isPlay = true;
		} else {
			isPlay = false;
		}

		CLOG.debug(" >> isPlay :  " + isPlay);

		if (isPlay) {

			// new Handler() uses the Looper of the calling thread, normally the main thread for
			// onReceive, so the activity starts after onReceive returns.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					Intent simStatePopup = new Intent(context, SB_SimStatePopup.class);
					// NEW_TASK is needed because the receiver's context is not an Activity;
					// CLEAR_TOP reuses an existing popup instance in that task.
					simStatePopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					simStatePopup.putExtra("STATE", state);
					context.startActivity(simStatePopup);
				}
			});
		}
	}
}
