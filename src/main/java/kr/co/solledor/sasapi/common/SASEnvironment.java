package kr.co.solledor.sasapi.common;

import java.util.concurrent.ConcurrentHashMap;

/** The engine's settings by name; a name never set reads as "". */
public class SASEnvironment {
	private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

	static {
		values.put("_SAS_CONFIG_PLATFORM", "_SAS_CONFIG_PLATFORM_ANDROID");
		values.put("_SAS_CONFIG_VERSION", "2.0");
	}

	private SASEnvironment() {
	}

	public static String getString(String name) {
		String v = values.get(name);
		return v == null ? "" : v;
	}

	public static void setString(String name, String value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}
}
