package zenvetia.core.crypto.util;

import java.security.MessageDigest;

import zenvetia.core.provider.ZenveTia;

/**
 * A message digest by algorithm name ("SHA1", "SHA256"...), taken from the ZenveTia_advance
 * provider, or from the first provider that has it when useProvider is false.
 */
public class DigestUtil {
	private final MessageDigest md;

	public DigestUtil(String algorithm, boolean useProvider) {
		try {
			if (useProvider) {
				ZenveTia.addProvider();
				md = MessageDigest.getInstance(algorithm, ZenveTia.PROVIDER_NAME);
			} else {
				md = MessageDigest.getInstance(algorithm);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	public void update(byte[] data) {
		md.update(data);
	}

	public byte[] digest() {
		return md.digest();
	}
}
