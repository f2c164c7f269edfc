package kr.co.solledor.sasapi.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's log: errors always, other lines in debug mode, to the platform log; lines are also
 * kept for each logger started by startLogger until getDebug reads them.
 */
public class Logger {
	private static final String TAG = "SASAPI";
	private static boolean debug = false;
	private static final Map<Long, StringBuilder> loggers = new LinkedHashMap<>();

	private Logger() {
	}

	public static void setDebugMode(boolean mode) {
		debug = mode;
	}

	public static synchronized void startLogger(long id) {
		loggers.put(id, new StringBuilder());
	}

	/** The lines kept for the logger since the last read. */
	public static synchronized String getDebug(long id) {
		StringBuilder sb = loggers.get(id);
		if (sb == null) {
			return "";
		}
		String text = sb.toString();
		sb.setLength(0);
		return text;
	}

	private static synchronized void keep(String line) {
		for (StringBuilder sb : loggers.values()) {
			sb.append(line).append('\n');
		}
	}

	public static void log(String msg) {
		if (debug) {
			print(false, msg);
		}
		keep(msg);
	}

	public static void err(String msg) {
		print(true, msg);
		keep("[ERROR] " + msg);
	}

	private static void print(boolean error, String msg) {
		try {
			if (error) {
				android.util.Log.e(TAG, String.valueOf(msg));
			} else {
				android.util.Log.d(TAG, String.valueOf(msg));
			}
		} catch (Throwable notAndroid) {
			System.out.println(TAG + " " + msg);
		}
	}
}
