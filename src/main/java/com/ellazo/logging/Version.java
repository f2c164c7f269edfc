package com.ellazo.logging;

/**
 * The logging module's version, as printed at start-up: the implementation version of its
 * package when the jar names one, else "1.0".
 */
public final class Version {
	private Version() {
	}

	public static String getVersion() {
		String v = Version.class.getPackage() == null ? null : Version.class.getPackage().getImplementationVersion();
		return v == null ? "1.0" : v;
	}
}
