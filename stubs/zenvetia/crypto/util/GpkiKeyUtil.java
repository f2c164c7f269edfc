package zenvetia.crypto.util;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.spec.PBEParameterSpec;

import zenvetia.core.provider.pbe.PBEKey;

/**
 * Stand-in for the GPKI (government PKI) key library, which can't be had: it opens a GPKI key
 * file (EncryptedPrivateKeyInfo under 1.2.410.200004.1.4.2) as PBES1 with SHA-1 and SEED-CBC,
 * using the parameters the file carries.
 */
public class GpkiKeyUtil {
	private final byte[] encoded;

	public GpkiKeyUtil(byte[] encoded) {
		this.encoded = encoded;
	}

	/** The decrypted PKCS#8 PrivateKeyInfo; a wrong password throws. */
	public Key getPrivateKey(String password) throws Exception {
		EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(encoded);
		PBEParameterSpec spec = info.getAlgParameters().getParameterSpec(PBEParameterSpec.class);
		Cipher c = Cipher.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
		c.init(Cipher.DECRYPT_MODE, new PBEKey(password.getBytes()), spec);
		return new Key(c.doFinal(info.getEncryptedData()));
	}

	/** A decrypted key's bytes. */
	public static class Key {
		private final byte[] key;

		Key(byte[] key) {
			this.key = key;
		}

		public byte[] getKey() {
			return key;
		}
	}
}
