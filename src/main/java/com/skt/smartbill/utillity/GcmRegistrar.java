package com.skt.smartbill.utillity;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.trace.CLOG;

/**
 * Registers the device with the Google push service when the carrier push service is missing, and
 * keeps the push token it hands out.
 */
public class GcmRegistrar {
	private static GcmRegistrar instance = null;

	public static synchronized GcmRegistrar getInstance(Context context) {
		if (instance == null) instance = new GcmRegistrar();
		return instance;
	}

	public void registerGcm(final Context context) {
		final Context appContext = context.getApplicationContext();
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
			if (!task.isSuccessful()) {
				CLOG.debug("registerGcm failed", task.getException());
				return;
			}
			SB_DataManager.getInstance(appContext).setPushToken(task.getResult().getToken());
		});
	}
}
