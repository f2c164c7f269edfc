package com.sg.welleza.api.pkcs7;

import com.sg.welleza.api.key.SGCertificate;

/**
 * One signer of a signed message: its certificate and, when the signer put a signingTime
 * attribute in, that time (UTCTime text), else null.
 */
public class SGSignatureInfo {
	private final SGCertificate signCertificate;
	private final String signTime;

	public SGSignatureInfo(SGCertificate signCertificate, String signTime) {
		this.signCertificate = signCertificate;
		this.signTime = signTime;
	}

	public SGCertificate getSignCertificate() { return signCertificate; }
	public String getSignTime() { return signTime; }
}
