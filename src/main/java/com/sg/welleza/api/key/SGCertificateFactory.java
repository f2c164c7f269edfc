package com.sg.welleza.api.key;

import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.impl.NPKICertificate;

/**
 * Builds certificates from their DER bytes. "NPKI" (the default) and "EPKI" read X.509
 * certificates; "GPKI" goes through the GPKI library.
 */
public class SGCertificateFactory {
	private final String type;

	private SGCertificateFactory(String type) {
		this.type = type;
	}

	public static SGCertificateFactory getInstance() {
		return new SGCertificateFactory("NPKI");
	}

	public static SGCertificateFactory getInstance(String type) {
		return new SGCertificateFactory(type == null ? "NPKI" : type.toUpperCase());
	}

	/** Fails with SGCryptoException when the bytes are no certificate. */
	public SGCertificate generateCertificate(byte[] encoded) throws SGCryptoException {
		try {
			if (type.equals("GPKI"))
				return new com.sg.welleza.api.key.impl.GPKICertificate(encoded);
			return new NPKICertificate(encoded);
		} catch (SGCertificateException e) {
			throw new SGCryptoException(e);
		}
	}

	/** Reads the DER bytes of one certificate from the stream. */
	public SGCertificate generateCertificate(java.io.InputStream in) throws SGCryptoException {
		try {
			return generateCertificate(in.readAllBytes());
		} catch (java.io.IOException e) {
			throw new SGCryptoException(e);
		}
	}

	/** A certificate in Base64 text (PEM armour lines are skipped). */
	public SGCertificate generateCertificate(String base64) throws SGCryptoException {
		StringBuilder b = new StringBuilder();
		for (String line : base64.split("\\r?\\n"))
			if (!line.startsWith("-----"))
				b.append(line.trim());
		return generateCertificate(org.bouncycastle.util.encoders.Base64.decode(b.toString()));
	}
}
