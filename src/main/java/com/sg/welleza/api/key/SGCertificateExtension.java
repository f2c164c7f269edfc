/*
 * Declares access to a certificate's extensions. Only getIssuerCert declares a checked exception,
 * and getExtensionValue fetches any extension by its OID text.
 */
package com.sg.welleza.api.key;

import java.util.Hashtable;

import com.sg.welleza.api.exception.SGCertificateException;

/**
 * The extensions of a certificate.
 */
public interface SGCertificateExtension {
	SGCertificate getIssuerCert() throws SGCertificateException;

	String getCrlDP();

	String getPolicyOid();

	String[] getPolicyIdentifier();

	byte[] getAuthorityKeyIdentifier();

	String getAuthorityInfoAccess();

	String getExtKeyUsage();

	Hashtable getSubjectAltName();

	String[] getNotice();

	String[] getCPS();

	byte[] getExtensionValue(String oid);

	byte[] getSubjectKeyIdentifier();
}
