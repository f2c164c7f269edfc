/*
 * Stand-in for the GPKI library's PKCS#5 key files, which can't be had: opens a
 * password-encrypted PKCS#8 key file the way the NPKI key files are opened, with the provider that
 * this needs registered here, as the library's callers register none.
 */
package com.gpki.gpkiapi.pkcs;

import com.ellazo.security.provider.PKCS8Util;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;

public class Pkcs5 {
	public PrivateKey decrypt(byte[] encryptedKey, String password) throws GpkiApiException {
		try {
			zenvetia.core.provider.ZenveTia.addProvider();
			PKCS8Util p8 = new PKCS8Util(encryptedKey);
			p8.decrypt(password);
			return new PrivateKey(p8.getPrivateKey(), p8.getRandom());
		} catch (Exception e) {
			throw new GpkiApiException("key decryption failed: " + e.getMessage(), e);
		}
	}
}
