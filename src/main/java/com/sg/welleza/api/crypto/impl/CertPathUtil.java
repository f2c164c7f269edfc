/*
 * Parses an SGCertificate's encoded bytes into a standard X509Certificate, using an X.509
 * CertificateFactory from the "KICA" provider; a null certificate gives null instead of an
 * exception.
 */
package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayInputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertPathUtil
{

	public X509Certificate getX509Certificate(SGCertificate cert)
			throws NoSuchProviderException, CertificateException
	{
		if (cert == null) {
			return null;
		} else {
			return (X509Certificate) CertificateFactory.getInstance("X.509",
					"KICA").generateCertificate(
					new ByteArrayInputStream(cert.getEncoded()));
		}
	}

}
