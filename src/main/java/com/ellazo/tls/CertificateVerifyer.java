package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

/** Decides whether the peer's certificate chain (its own certificate first) is accepted. */
public interface CertificateVerifyer {
	boolean isValid(SGCertificate[] certs);
}
