package zenvetia.core.crypto.pkcs;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.PBEParameterSpec;

/**
 * PKCS#5 v1 key derivation (PBKDF1): T1 = Hash(password || salt), Ti = Hash(Ti-1), c times.
 * The whole last digest is returned; the cipher takes the key (and IV) from it.
 */
public class PBKDF1 {
	private final MessageDigest digest;

	public PBKDF1(MessageDigest digest) {
		this.digest = digest;
	}

	public byte[] deriveKey(Key key, AlgorithmParameterSpec params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (!(params instanceof PBEParameterSpec))
			throw new InvalidAlgorithmParameterException("PBEParameterSpec needed");
		byte[] password = key.getEncoded();
		if (password == null)
			throw new InvalidKeyException("Null password");
		PBEParameterSpec spec = (PBEParameterSpec) params;
		digest.reset();
		digest.update(password);
		digest.update(spec.getSalt());
		byte[] t = digest.digest();
		for (int i = 1; i < spec.getIterationCount(); i++)
			t = digest.digest(t);
		return t;
	}
}
