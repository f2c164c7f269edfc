package kr.co.solledor.sasapi.scriptengine;

import kr.co.solledor.sasapi.common.Logger;

/** The "Console" object scripts write to; lines go to the engine's log in debug mode. */
public class Console {
	private static boolean debug = false;

	public static void setDebugMode(boolean mode) {
		debug = mode;
	}

	public void log(String msg) {
		if (debug) {
			Logger.log("[Console] " + msg);
		}
	}
}
