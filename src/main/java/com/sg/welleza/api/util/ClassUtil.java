package com.sg.welleza.api.util;

/**
 * Loads optional implementation classes by name.
 */
public final class ClassUtil {
	private ClassUtil() {
	}

	/** True when the class is on the class path. */
	public static boolean find(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * A new instance built with the constructor taking one String, or null when the class or
	 * constructor is missing.
	 */
	public static Object getInstance(String className, String arg) {
		try {
			return Class.forName(className).getConstructor(String.class).newInstance(arg);
		} catch (Throwable t) {
			return null;
		}
	}
}
