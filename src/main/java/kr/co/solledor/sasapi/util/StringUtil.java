package kr.co.solledor.sasapi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** String helpers. */
public class StringUtil {
	private StringUtil() {
	}

	/**
	 * Drops a sensitive text. Java strings can't be overwritten in place, so this only lets go of it;
	 * callers stop using the text after the call.
	 */
	public static void clearString(String text) {
		// nothing to overwrite: String is immutable
	}

	public static boolean isNull(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** Varargs as a list (a single array argument is spread). */
	public static List<Object> objectParamCast(Object... params) {
		if (params == null) {
			return new ArrayList<>();
		}
		if (params.length == 1 && params[0] instanceof Object[]) {
			return new ArrayList<>(Arrays.asList((Object[]) params[0]));
		}
		return new ArrayList<>(Arrays.asList(params));
	}
}
