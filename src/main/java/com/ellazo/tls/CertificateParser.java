package com.ellazo.tls;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the body of a Certificate handshake message: a 24-bit length, then each certificate as
 * a 24-bit length and its DER encoding, the sender's own certificate first.
 */
class CertificateParser {
	SGCertificate[] certs;

	static CertificateParser parse(InputStream in) throws IOException, SGCryptoException {
		byte[] list = new byte[TlsUtils.readUint24(in)];
		TlsUtils.readFully(list, in);
		ByteArrayInputStream bis = new ByteArrayInputStream(list);
		List certs = new ArrayList();
		while (bis.available() > 0) {
			byte[] der = new byte[TlsUtils.readUint24(bis)];
			TlsUtils.readFully(der, bis);
			certs.add(SGCertificateFactory.getInstance().generateCertificate(der));
		}
		if (certs.isEmpty())
			throw new IOException("empty certificate list");
		CertificateParser parser = new CertificateParser();
		parser.certs = (SGCertificate[]) certs.toArray(new SGCertificate[certs.size()]);
		return parser;
	}

	SGCertificate[] getCerts() {
		return certs;
	}
}
