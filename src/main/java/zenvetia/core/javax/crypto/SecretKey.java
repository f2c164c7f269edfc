package zenvetia.core.javax.crypto;

/**
 * A secret key of this library's providers, which can wipe its bytes (doFinal).
 */
public interface SecretKey extends javax.crypto.SecretKey {
	/** Overwrites the key bytes with zeros. */
	void doFinal();
}
