/*
 * Stand-in for the key management (KM) module's certificate factory, which can't be had: the
 * module holds the server's signing (0) and key-management (1) certificates. Here they are read
 * as DER files signCert.der and kmCert.der from the directory named by the system property
 * km.dir (default "km").
 */
package com.ellazo.km;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.File;
import java.nio.file.Files;

public class KMCertificateFactory {
	private static KMCertificateFactory instance;
	private final SGCertificate[] certs = new SGCertificate[2];

	private KMCertificateFactory() {
		String dir = System.getProperty("km.dir", "km");
		String[] names = { "signCert.der", "kmCert.der" };
		try {
			for (int i = 0; i < certs.length; i++)
				certs[i] = SGCertificateFactory.getInstance().generateCertificate(
						Files.readAllBytes(new File(dir, names[i]).toPath()));
		} catch (Exception e) {
			throw new IllegalStateException("KM certificates in " + dir + ": " + e.getMessage(), e);
		}
	}

	public static synchronized KMCertificateFactory getInstance() {
		if (instance == null)
			instance = new KMCertificateFactory();
		return instance;
	}

	/** 0: signing certificate, 1: key-management certificate. */
	public SGCertificate getCertificate(int type) {
		return certs[type];
	}
}
