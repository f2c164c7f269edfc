package com.ellazo.ucpid.asn1.contentinfo;

import com.sg.welleza.api.pkcs7.SGSignedData;

import lombok.SneakyThrows;

/**
 * PKCS#7 SignedData of the UCPID messages (the agency's signature over a PersonInfo).
 */
public final class SignedData {
	private SignedData() {
	}

	/**
	 * Verifies every signature of an attached SignedData with the certificates it carries and
	 * returns the signed content; a bad signature throws SGPkcs7Exception.
	 */
	@SneakyThrows
	public static byte[] verify(byte[] signedData) {
		SGSignedData sd = new SGSignedData();
		sd.initAttached();
		sd.update(signedData);
		return sd.verify();
	}
}
