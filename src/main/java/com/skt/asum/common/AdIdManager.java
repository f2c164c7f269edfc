package com.skt.asum.common;

import android.content.Context;

/**
 * The advertising ID ads are requested with: the Google advertising ID when the device has one,
 * else the SDK's own stored ID. Reading it takes a service call, so refresh() reads it on a thread
 * of its own; getStatus() is 2 once it is there (0 not asked, 1 being read).
 */
public class AdIdManager {
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_READY = 2;

	private static AdIdManager instance;

	private final Context context;
	private volatile String id = "";
	private volatile int status = STATUS_NONE;

	private AdIdManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdIdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdIdManager(context);
		}
		return instance;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public synchronized void refresh() {
		if (status == STATUS_LOADING) return;
		status = STATUS_LOADING;
		new Thread(() -> {
			String value = null;
			try {
				GooglePlayAdvertisingIdClient client = new GooglePlayAdvertisingIdClient(context);
				if (client.adInfo != null && !client.adInfo.isLimitAdTracking()) {
					value = client.adInfo.getAdvertisingId();
				}
			} catch (Throwable t) {
				AdLogger.warn("AdIdManager.refresh", t);
			}
			id = value == null || value.isEmpty() ? SdkUtils.getUidFromPreference(context) : value;
			status = STATUS_READY;
		}, "asum-adid").start();
	}

	/** Logs which ad view asks for which unit. */
	public void record(String who, boolean destroyed, String adUnitId) {
		AdLogger.debug(who + " requests " + adUnitId + (destroyed ? " (destroyed)" : "") + " with id " + id);
	}
}
