/*
 * Prints e-bill messages to android.util.Log under a tag and fills printf-style messages through
 * CLOG.format. The tag and release mode are static and shared by every call.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.trace;

import android.util.Log;

import com.skt.smartbill.trace.CLOG;

/** Log of the e-bill module: like {@link CLOG}, with a tag and release mode of its own. */
public class LOG {
	private static String logTag = "EBILL";
	/**
	 * When true, every method writes nothing, the error methods included; TBLog checks this flag
	 * too.
	 */
	private static boolean releaseMode = false;

	public static void setLogTag(String tag) { logTag = tag; }

	public static void setReleaseMode(boolean release) { releaseMode = release; }

	public static boolean isReleaseMode() { return releaseMode; }

	public static void debug(String msg, Object... args) { if (!releaseMode) Log.d(logTag, CLOG.format(msg, args)); }

	public static void info(String msg, Object... args) { if (!releaseMode) Log.i(logTag, CLOG.format(msg, args)); }

	public static void warning(String msg, Object... args) { if (!releaseMode) Log.w(logTag, CLOG.format(msg, args)); }

	public static void error(String msg, Object... args) { if (!releaseMode) Log.e(logTag, CLOG.format(msg, args)); }

	/**
	 * Logs the throwable's text along with its stack trace.
	 */
	public static void error(Throwable e) { if (!releaseMode) Log.e(logTag, String.valueOf(e), e); }
}
