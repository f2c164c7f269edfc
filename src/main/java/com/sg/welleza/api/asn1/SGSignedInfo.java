/*
 * Mutable holder that pairs the signer's SGCertificate with the signed time, kept as a String. The
 * constructor sets both values, and each setter replaces one value without checks, so either may
 * be null.
 */
package com.sg.welleza.api.asn1;

import com.sg.welleza.api.key.SGCertificate;

public class SGSignedInfo {

	private SGCertificate signCertificate = null;
	private String signedTime = null;

	public SGSignedInfo(SGCertificate certificate, String signedTime) {
		signCertificate = certificate;
		this.signedTime = signedTime;
	}

	public SGCertificate getSignCertificate() {
		return signCertificate;
	}

	public void setSignCertificate(SGCertificate signCertificate) {
		this.signCertificate = signCertificate;
	}

	public String getSignedTime() {
		return signedTime;
	}

	public void setSignedTime(String signedTime) {
		this.signedTime = signedTime;
	}
}
