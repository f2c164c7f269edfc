package com.ellazo.tls;

import com.sg.welleza.api.key.SGCertificate;

/** Whether a certificate's key usage allows its part in the handshake. */
class KeyUsage {
	/**
	 * type TlsCertificateSet.SIGN: the key signs (digitalSignature); TlsCertificateSet.KM: it
	 * carries the pre-master secret (keyEncipherment). A certificate without the extension
	 * may be used for both.
	 */
	static boolean validateKeyUsage(SGCertificate cert, int type) {
		boolean[] usage = cert.getKeyUsage();
		if (usage == null)
			return true;
		int bit = (type == TlsCertificateSet.SIGN) ? 0 : 2;
		return usage.length > bit && usage[bit];
	}
}
