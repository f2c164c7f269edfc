/*
 * A started service that may open the notice popup activity and then asks to be stopped. On each
 * start it checks which activity is on top of the most recent task. It also checks the call state
 * and whether the screen is on. From these it decides whether to post a task that launches the
 * popup in a new task.
 */
package com.skt.smartbill.network.session.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage;
import com.skt.smartbill.trace.CLOG;

import java.util.List;

public class CertifyMDNService extends Service{

	public static final String STRING_TITLE_notification="ACME 스마트청구서";

	private Context context = null;

	@Override
	public IBinder onBind(Intent intent) {									
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();		
		context = getApplicationContext();
	}

	private void showNotificationPopup() {

		CLOG.debug(">> life-cycle >> CertifyMDNService showPopup()");
		LOG.debug(" >> showPopup ");

		boolean ispoPlay = false;
		String packageName = context.getPackageName();
		// Fully qualified popup class name, matched by substring against the top activity's name.
		String popClassName = context.getPackageName() + ".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";


		ActivityManager am = (ActivityManager) CertifyMDNService.this.getSystemService(ACTIVITY_SERVICE);
		// Asks only for the most recent task; an empty list leaves the name "".
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		String activityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName().toString();

		// 앱의 다른 화면이 최상단에 있는 경우
		if(activityName.indexOf(popClassName) < 0 && activityName.indexOf(packageName) >-1){
			ispoPlay = true;
		}
		LOG.debug(" >> isPlay :  "+ ispoPlay);

		PowerManager ActivityPM = (PowerManager) getSystemService(Context.POWER_SERVICE);		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		
		// && binds tighter than ||, so a screen that is off shows the popup regardless of call
		// state or the app being in front.
		if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE && !ispoPlay || !ActivityPM.isScreenOn()) {

			// The Handler is built on the thread running onStartCommand, which is the main thread,
			// so the launch runs after this call returns.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(context, Ebill_NotiPopupPage.class);
					// NEW_TASK is needed because a Service has no activity task to start into.
					intent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK
							|Intent.FLAG_ACTIVITY_CLEAR_TOP
							|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
							|Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					CLOG.debug(">> life-cycle >> CertifyMDNService showPopup()  ~~~~~~~~~ run()");							
					startActivity(intent);						
					
				}

			});
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		CLOG.debug(">> life-cycle >> CertifyMDNService onStartCommand()");

		showNotificationPopup();
		CLOG.debug(">> life-cycle >> CertifyMDNService showPopup()");


		// Stops the service named by the start intent right after the popup is posted, not after
		// it appears.
		stopService(intent);
		CLOG.debug(">> life-cycle >> CertifyMDNService stopService()");

		return START_STICKY;
	}	

}
