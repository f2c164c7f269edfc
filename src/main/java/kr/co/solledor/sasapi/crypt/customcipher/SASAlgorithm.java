package kr.co.solledor.sasapi.crypt.customcipher;

import java.util.HashMap;
import java.util.Map;

/** The algorithms the engine uses, by the codes its callers name them with. */
public class SASAlgorithm {
	private static final Map<String, String> names = new HashMap<>();

	static {
		names.put("SAS_AL_000", "X.509");
		names.put("SAS_AL_005", "SHA-1");
		names.put("SAS_AL_022", "AES/CBC/PKCS5Padding");
	}

	private SASAlgorithm() {
	}

	public static String getName(String code) {
		String name = names.get(code);
		if (name == null) {
			throw new IllegalArgumentException("unknown algorithm code " + code);
		}
		return name;
	}
}
