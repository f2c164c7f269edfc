package com.ellazo.ucpid.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Message patterns of the UCPID errors by code ({0} is the class, {1} a detail).
 */
public final class Lang {
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("2", "UCPID module");
		MESSAGES.put("20", "{0}: unexpected tag [{1}]");
		MESSAGES.put("22", "{0}: encoding failed");
		MESSAGES.put("50", "{0}: unexpected tag [{1}]");
		MESSAGES.put("1001", "{0}: no ASN.1 data");
		MESSAGES.put("1002", "{0}: decoding failed");
		MESSAGES.put("1004", "{0}: expected {1} elements");
		MESSAGES.put("1006", "{0}: unexpected tag [{1}]");
		MESSAGES.put("5003", "{0}: module version decoding failed");
	}

	private Lang() {
	}

	/** The pattern of the code, or the code itself when unknown. */
	public static String getString(String code) {
		String m = MESSAGES.get(code);
		return m == null ? code : m;
	}
}
