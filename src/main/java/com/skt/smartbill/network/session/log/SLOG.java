package com.skt.smartbill.network.session.log;

import android.util.Log;

import com.skt.smartbill.trace.CLOG;

/**
 * Session and network log: like CLOG, but each call names its own tag. The *NoReplace calls
 * write messages that may hold '%' (URLs, cipher text) as they are when no arguments follow.
 */
public class SLOG {
	public static void debugWithTag(String tag, String msg, Object... args) { Log.d(tag, text(msg, args)); }

	public static void debugWithTag_new(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

	public static void debugWithTagNoReplace(String tag, String msg, Object... args) { Log.d(tag, text(msg, args)); }

	public static void warningWithTag(String tag, String msg, Object... args) { Log.w(tag, text(msg, args)); }

	public static void errorWithTag(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

	public static void errorWithTag(String tag, Throwable e) { Log.e(tag, String.valueOf(e), e); }

	public static void debug(String msg) { CLOG.debug("%s", msg); }

	public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

	public static void error(Throwable e) { CLOG.error(e); }

	public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

	private static String text(String msg, Object... args) {
		if (args == null || args.length == 0) return String.valueOf(msg);
		try {
			return CLOG.format(msg, args);
		} catch (RuntimeException e) {
			StringBuilder sb = new StringBuilder(String.valueOf(msg));
			for (Object arg : args) sb.append(' ').append(arg);
			return sb.toString();
		}
	}
}
