package com.sg.welleza.api.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import com.sg.welleza.common.util.Base64;

/**
 * Key and certificate encodings.
 */
public final class SGUtil {
	private SGUtil() {
	}

	/** True when the bytes start a DER SEQUENCE (0x30), as a DER key file does. */
	public static boolean isDerKey(byte[] key) {
		return key != null && key.length > 1 && key[0] == 0x30;
	}

	/** The DER bytes of a PEM key: the Base64 text between the BEGIN and END lines. */
	public static byte[] pemToDerKey(byte[] pem) {
		String s = new String(pem);
		int b = s.indexOf("-----BEGIN");
		if (b >= 0) {
			b = s.indexOf('\n', b);
			int e = s.indexOf("-----END", b);
			s = s.substring(b + 1, e < 0 ? s.length() : e);
		}
		return Base64.decode(s);
	}

	/** Parses a DER certificate; bytes that are no certificate give SGException. */
	public static X509Certificate getAsn1Decode(byte[] cert) throws com.sg.welleza.api.exception.SGException {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cert));
		} catch (java.security.cert.CertificateException e) {
			throw new com.sg.welleza.api.exception.SGException("sg.common.certificateDecodeFail", e);
		}
	}
}
