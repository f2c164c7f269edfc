/*
 * Stand-in for the GPKI library's certificate class, which can't be had: an X.509 certificate read
 * from its DER bytes, with its key usage as text ("digitalSignature, nonRepudiation").
 */
package com.gpki.gpkiapi.cert;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

import com.gpki.gpkiapi.exception.GpkiApiException;

public class X509Certificate {
	private static final String[] USAGES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
	final java.security.cert.X509Certificate cert;

	public X509Certificate(byte[] der) {
		try {
			cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception e) {
			throw new GpkiApiException("not a certificate", e);
		}
	}

	public String getKeyUsage() {
		boolean[] u = cert.getKeyUsage();
		StringBuilder b = new StringBuilder();
		for (int i = 0; u != null && i < u.length && i < USAGES.length; i++)
			if (u[i])
				b.append(b.length() == 0 ? "" : ", ").append(USAGES[i]);
		return b.toString();
	}
}
