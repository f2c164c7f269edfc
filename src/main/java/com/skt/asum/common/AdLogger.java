/*
 * Writes the SDK's messages to the Android log under one tag: warnings always, debug output only
 * after init has found the app debuggable.
 */
package com.skt.asum.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** The SDK's log: warnings always, debug lines only in a debuggable app. */
public class AdLogger {
	private static final String TAG = "ASUM";
	/**
	 * False until init runs, so debug and log lines are dropped before then; debug and log(String)
	 * print the same way.
	 */
	private static boolean debuggable = false;

	private AdLogger() {
	}

	public static void init(Context context) {
		debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void debug(String msg) {
		if (debuggable) Log.d(TAG, msg);
	}

	public static void log(String msg) {
		if (debuggable) Log.d(TAG, msg);
	}

	public static void log(String where, String msg) {
		if (debuggable) Log.d(TAG, where + " : " + msg);
	}

	public static void log(String where, Throwable t) {
		if (debuggable) Log.d(TAG, where, t);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void warn(String msg, Throwable t) {
		Log.w(TAG, msg, t);
	}
}
