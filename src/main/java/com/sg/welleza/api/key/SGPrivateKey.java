package com.sg.welleza.api.key;

import java.security.PrivateKey;

/**
 * A private key as the library holds it: its encoded (usually password-encrypted) bytes, the
 * password, its use (0 signing, 1 key management) and the key it opens to.
 */
public interface SGPrivateKey {
	PrivateKey getPrivateKey();

	int getUseType();

	String getPassword();

	boolean getIsEncPassword();

	byte[] getEncoded();

	byte[] getRandom();

	/** "NPKI", "GPKI", "HSM", "RAW", "KM", ... */
	String getKeyType();
}
