/*
 * Groups a signing pair and an optional key-management pair. The set is filled either through
 * setters or in one step from a directory of NPKI files, where both keys open with the same
 * password.
 */
package com.sg.welleza.api.key;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;

/**
 * A signing and a key-management certificate with their private keys.
 */
public class SGCertificateSet {
	private SGCertificate signCertificate;
	private SGPrivateKey signPrivateKey;
	private SGCertificate kmCertificate;
	private SGPrivateKey kmPrivateKey;

	/**
	 * Reads signCert.der, signPri.key, kmCert.der and kmPri.key from the directory; the km pair
	 * is left out when its files are missing.
	 */
	public static SGCertificateSet createNPKICertSet(String dir, String password) throws SGCryptoException {
		// Adds a trailing slash only when it is missing, so "certs" and "certs/" both give
		// "certs/signCert.der".
		String base = dir.endsWith("/") ? dir : dir + "/";
		SGCertificateSet set = new SGCertificateSet();
		try {
			// The signing pair is always read, and first; its key opens with use type 0.
			set.setSignCertificate(SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(base + "signCert.der")));
			set.setSignPrivateKey(SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(base + "signPri.key"), password));
			// Both km files must exist. With only one of them present, neither is read and the km
			// getters return null.
			if (new java.io.File(base + "kmCert.der").exists() && new java.io.File(base + "kmPri.key").exists()) {
				set.setKmCertificate(SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(base + "kmCert.der")));
				// Use type 1 marks the key-management key. A failure here discards the whole set,
				// signing pair included.
				set.setKmPrivateKey(SGKeyFactory.getInstance().generatePrivate(1, SGFile.readBytes(base + "kmPri.key"), password));
			}
		} catch (java.io.IOException e) {
			// Only read failures are wrapped, under message id sg.common.ioexception; certificate
			// and key errors pass up as the SGCryptoException they already are.
			throw new SGCryptoException("sg.common.ioexception", e);
		}
		return set;
	}

	public SGCertificate getSignCertificate() {
		return signCertificate;
	}

	public void setSignCertificate(SGCertificate signCertificate) {
		this.signCertificate = signCertificate;
	}

	public SGPrivateKey getSignPrivateKey() {
		return signPrivateKey;
	}

	public void setSignPrivateKey(SGPrivateKey signPrivateKey) {
		this.signPrivateKey = signPrivateKey;
	}

	public SGCertificate getKmCertificate() {
		return kmCertificate;
	}

	public void setKmCertificate(SGCertificate kmCertificate) {
		this.kmCertificate = kmCertificate;
	}

	public SGPrivateKey getKmPrivateKey() {
		return kmPrivateKey;
	}

	public void setKmPrivateKey(SGPrivateKey kmPrivateKey) {
		this.kmPrivateKey = kmPrivateKey;
	}
}
