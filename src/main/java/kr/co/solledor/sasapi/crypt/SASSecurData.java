package kr.co.solledor.sasapi.crypt;

/** The secure key the app gives the engine for scripts that protect their data. */
public class SASSecurData {
	private static String secureKey = "";

	private SASSecurData() {
	}

	public static synchronized void setSecureKey(String key) {
		secureKey = key == null ? "" : key;
	}

	public static synchronized String getSecureKey() {
		return secureKey;
	}
}
