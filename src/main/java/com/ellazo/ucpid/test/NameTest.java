/*
 * Reads a certificate, prints its subject DN, and encodes that DN with Name. It prints the hex of
 * that encoding next to the certificate's own encoded subject so the two can be compared, then
 * decodes the bytes back and prints the name.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.util.FileUtil;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.ellazo.ucpid.util.Hex;

public class NameTest {
	public NameTest() {
	}

	public static void main(String[] args) {
		try {
			SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(FileUtil.readBytes("d:\\kica\\svr_cert\\web\\signCert.der"));
			String name = cert.getSubjectDN();
			System.out.println(name);
			
			// A Name built from the DN string and one built from its encoded bytes should print
			// the same name.
			byte[] b = new Name(name).getEncoded();
			System.out.println(Hex.encode(b));
			System.out.println(Hex.encode(cert.getX509Certificate().getSubjectX500Principal().getEncoded()));
			Name name2 = new Name(b);
			System.out.println(name2.getName());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
