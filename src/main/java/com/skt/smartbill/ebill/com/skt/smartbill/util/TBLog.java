package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.util.Log;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

/** Tagged log of the e-bill module (Log.d/i/e form); writes nothing when the e-bill log is in release mode. */
public class TBLog {
	public static void d(String tag, String msg) { if (!LOG.isReleaseMode()) Log.d(tag, String.valueOf(msg)); }

	public static void i(String tag, String msg) { if (!LOG.isReleaseMode()) Log.i(tag, String.valueOf(msg)); }

	public static void e(String tag, String msg) { if (!LOG.isReleaseMode()) Log.e(tag, String.valueOf(msg)); }
}
