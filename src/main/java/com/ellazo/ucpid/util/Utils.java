package com.ellazo.ucpid.util;

import java.security.SecureRandom;

import com.ellazo.security.KICAProvider;

import zenvetia.core.provider.ZenveTia;

/**
 * UCPID helpers.
 */
public final class Utils {
	private static final SecureRandom RANDOM = new SecureRandom();

	private Utils() {
	}

	public static byte[] getRandomBytes(int len) {
		byte[] b = new byte[len];
		RANDOM.nextBytes(b);
		return b;
	}

	/** A dump framed with the class name, for toString. */
	public static String getDecoration(String className, String dump) {
		return "[" + className + "]\n" + dump + "[/" + className + "]\n";
	}

	/** Registers the providers the UCPID classes use. */
	public static void addProvider() {
		ZenveTia.addProvider();
		KICAProvider.addProvider();
	}
}
