package com.ellazo.tls;

import com.ellazo.crypto.config.CryptoConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The certificate authorities a server names in its CertificateRequest: the subjects of the
 * trust anchors in the configuration's CertValidation section (none without configuration).
 */
class AuthorityPolicy {
	private static final AuthorityPolicy instance = new AuthorityPolicy();

	static AuthorityPolicy getInstance() {
		return instance;
	}

	/** The list of distinguished names, each DER encoded with a 16-bit length before it. */
	byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CryptoConfig config = CryptoConfig.getInstance();
		if (config == null || config.getCertValidation() == null)
			return out.toByteArray();
		List anchors = config.getCertValidation().getTrustAnchors();
		for (int i = 0; i < anchors.size(); i++) {
			InputStream in = new FileInputStream((String) anchors.get(i));
			try {
				X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
				TlsUtils.writeOpaque16(cert.getSubjectX500Principal().getEncoded(), out);
			} catch (CertificateException e) {
				throw new IOException("trust anchor " + anchors.get(i) + ": " + e.getMessage());
			} finally {
				in.close();
			}
		}
		return out.toByteArray();
	}
}
