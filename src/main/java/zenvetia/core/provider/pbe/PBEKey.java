package zenvetia.core.provider.pbe;

import javax.crypto.SecretKey;

/**
 * A password as a key for the PBE ciphers: its bytes, algorithm "PBE".
 */
public class PBEKey implements SecretKey {
	private static final long serialVersionUID = 1L;
	private final byte[] password;

	public PBEKey(byte[] password) {
		this.password = password.clone();
	}

	public PBEKey(String password) {
		this(password.getBytes());
	}

	public String getAlgorithm() {
		return "PBE";
	}

	public String getFormat() {
		return "RAW";
	}

	public byte[] getEncoded() {
		return password.clone();
	}
}
