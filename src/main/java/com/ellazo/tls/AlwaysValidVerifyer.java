/*
 * Verifier that accepts any peer certificate chain without inspecting it.
 */
package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

/** Accepts every certificate chain. */
public class AlwaysValidVerifyer implements CertificateVerifyer {
	public boolean isValid(SGCertificate[] certs) {
		return true;
	}
}
