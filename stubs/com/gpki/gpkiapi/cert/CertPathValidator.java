/*
 * Stand-in for the GPKI library's certificate path validator, which can't be had. It checks that
 * the certificate is within its validity period, that it was issued and signed by one of the
 * trusted root certificates, and that its key usage fits (1: digitalSignature, 2: keyEncipherment).
 * Revocation (CRL from the GPKI directory, OCSP) needs the GPKI servers and is not checked here.
 */
package com.gpki.gpkiapi.cert;

import java.util.ArrayList;
import java.util.List;

import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;

public class CertPathValidator {
	private final List<X509Certificate> roots = new ArrayList<X509Certificate>();

	public CertPathValidator(String configPath, int mode, int verifyType, boolean useCache) {
	}

	public void addTrustedRootCert(X509Certificate root) {
		if (root == null)
			throw new GpkiApiException("no trusted root certificate");
		roots.add(root);
	}

	public void setMyCert(X509Certificate cert, PrivateKey key) {
	}

	public void validate(int keyUsage, X509Certificate cert) {
		try {
			cert.cert.checkValidity();
		} catch (Exception e) {
			throw new GpkiApiException("certificate is not valid now", e);
		}
		String usage = cert.getKeyUsage();
		if ((keyUsage == 1 && usage.indexOf("digitalSignature") < 0)
				|| (keyUsage == 2 && usage.indexOf("keyEncipherment") < 0))
			throw new GpkiApiException("key usage does not fit: " + usage);
		for (X509Certificate root : roots) {
			if (!root.cert.getSubjectX500Principal().equals(cert.cert.getIssuerX500Principal()))
				continue;
			try {
				cert.cert.verify(root.cert.getPublicKey());
				return;
			} catch (Exception e) {
				throw new GpkiApiException("signature does not verify with the root certificate", e);
			}
		}
		throw new GpkiApiException("no trusted root issued " + cert.cert.getSubjectX500Principal());
	}
}
