package com.skt.smartbill.trace;

import android.util.Log;

/**
 * App log: printf-style messages ("%s", "%d", "%b") to android.util.Log under one tag.
 * In release mode nothing is written.
 */
public class CLOG {
	private static String logTag = "SBPP";
	private static boolean releaseMode = false;

	public static void setLogTag(String tag) { logTag = tag; }

	public static void setReleaseMode(boolean release) { releaseMode = release; }

	public static boolean isReleaseMode() { return releaseMode; }

	public static void debug(String msg, Object... args) { if (!releaseMode) Log.d(logTag, format(msg, args)); }

	public static void info(String msg, Object... args) { if (!releaseMode) Log.i(logTag, format(msg, args)); }

	public static void warning(String msg, Object... args) { if (!releaseMode) Log.w(logTag, format(msg, args)); }

	public static void error(String msg, Object... args) { if (!releaseMode) Log.e(logTag, format(msg, args)); }

	public static void error(Throwable e) { if (!releaseMode) Log.e(logTag, String.valueOf(e), e); }

	/**
	 * Fills a printf-style message; a message without '%' (e.g. a tag), or whose placeholders don't
	 * fit the arguments (the app logs booleans with %d), gets its arguments appended.
	 */
	public static String format(String msg, Object... args) {
		if (args == null || args.length == 0) return msg;
		if (msg != null && msg.indexOf('%') >= 0) {
			try { return String.format(msg, args); } catch (java.util.IllegalFormatException e) { /* appended below */ }
		}
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) sb.append(' ').append(arg);
		return sb.toString();
	}
}
