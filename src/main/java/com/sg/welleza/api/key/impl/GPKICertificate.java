package com.sg.welleza.api.key.impl;

import com.gpki.gpkiapi.crypto.PublicKey;
import com.sg.welleza.api.exception.SGCertificateException;

/**
 * A GPKI (government PKI) certificate: an X.509 certificate read like an NPKI one, whose public
 * key is handed to the GPKI library.
 */
public class GPKICertificate extends NPKICertificate {
	public GPKICertificate(byte[] encoded) throws SGCertificateException {
		super(encoded);
	}

	public PublicKey getPublicKey() {
		return new PublicKey(super.getPublicKey());
	}

	public String getType() {
		return "GPKI";
	}
}
