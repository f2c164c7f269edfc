/*
 * Runs as a bare activity that reports a USIM state change over the lock screen and then sends the
 * user back to a start page. onCreate turns the screen on, shows over the keyguard, and passes the
 * STATE extra to showSimState, which builds a CommonAlertDialog with the inserted or removed
 * message. Both the confirm button and the back key go through redirectToStartPage. That method
 * stops this process's running services, reopens either the number-certification page or the main
 * page depending on the top activity, and finishes this activity.
 */
package com.skt.smartbill.page.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.skt.smartbill.R;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SB_S0011_CertifyMDNPage;
import com.skt.smartbill.trace.CLOG;

import java.util.Iterator;
import java.util.List;

public class SB_SimStatePopup extends Activity {

	private CommonAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
		setContentView(R.layout.page_empty);

		Bundle bundle = getIntent().getExtras();
		// Without extras no dialog is built, and only the empty layout is shown.
		if(bundle != null) {

			showSimState(bundle.getString("STATE"));
		}
	}

	@Override
	public void onBackPressed() {

		redirectToStartPage();
	}

	/**
	 * USIM 장착/제거 상태값 표시
	 *
	 */
	private void showSimState(String _State){

        // Skips building a second dialog while one is already showing.
        if(alertDialog != null && alertDialog.isShowing()) return;

        CLOG.debug(">> m_State :"+_State);

        alertDialog = new CommonAlertDialog(this);

		// A STATE other than IN or OUT, including null, still shows the dialog, with only the
		// confirm button and no message.
		if(_State != null && _State.equals("IN")){

			alertDialog.setMessage(getString(R.string.sb_popup_in_usim));
		}
		else if(_State != null && _State.equals("OUT")){

			alertDialog.setMessage(getString(R.string.sb_popup_out_usim));
		}
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sb_common_confirm),
			new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {

   	        	 	redirectToStartPage();
    	        }
	        }
        );
	    alertDialog.show();
	}

	private void redirectToStartPage() {

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		int currentPId = android.os.Process.myPid();

		// Lists up to 100 running services and stops each one whose pid equals this process's,
		// addressing it by its component name.
		List<ActivityManager.RunningServiceInfo> rs = manager.getRunningServices(100);
		Iterator<ActivityManager.RunningServiceInfo> iter = rs.iterator();

		while (iter.hasNext()){

			ActivityManager.RunningServiceInfo service = iter.next();
			if(service.pid == currentPId) {

				Intent intent = new Intent();
				intent.setComponent(service.service);
				stopService(intent);
			}
		}

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is requested, and its top activity decides where to go next.
		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

		ActivityManager.RunningTaskInfo task = taskList.get(0);
		String topActivityName = task.topActivity.getClassName();

		// A class name containing CertifyMDNPage brings the certification page back through
		// CLEAR_TOP, with its static mfinish set to true. Any other class goes to the main page
		// with the BUNDLE_KEY_EXIT_APP extra, as exitApp in SB_ButtonPopup does.
		if(topActivityName != null && topActivityName.contains("CertifyMDNPage")){
			CLOG.debug("++ topActivityName : [%s]", topActivityName);
			SB_S0011_CertifyMDNPage page = (SB_S0011_CertifyMDNPage) SB_S0011_CertifyMDNPage.CertifyMDNPage;
			SB_S0011_CertifyMDNPage.mfinish = true;

			Intent intent = new Intent(this, SB_S0011_CertifyMDNPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, SB_S0000_MainPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("BUNDLE_KEY_EXIT_APP", true);
			startActivity(intent);
		}
			finish();
	}
}
