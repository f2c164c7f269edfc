package com.sg.welleza.api.pkcs12;

import java.io.IOException;

import javax.crypto.Cipher;

import com.sg.welleza.api.exception.SGCryptoException;

/**
 * A PKCS#12 file (PFX) holding the signing and key-management certificates with their keys;
 * the work is PKCS12Util's. Keys taken out are re-encrypted as NPKI key files.
 */
public class SGPKCS12 extends PKCS12Util {
	/** Fails when the cipher the NPKI key files need is not registered. */
	public SGPKCS12() throws SGCryptoException {
		try {
			Cipher.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
		} catch (Exception e) {
			throw new SGCryptoException("sg.common.noSuchAlgorithm", e);
		}
	}

	/** Reads the PFX bytes with its password; a wrong password throws IOException. */
	public void load(byte[] pkcs12Bytes, String password) throws IOException {
		decode(pkcs12Bytes, password);
	}
}
