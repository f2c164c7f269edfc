/*
 * Loads a certificate with the JDK X.509 CertificateFactory and prints the bit length of its RSA
 * modulus. A key that is not RSA fails the cast, and the exception is caught and printed.
 */
package com.ellazo.ucpid.test;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SGCertificateTest {

	public static void main(String[] args) {
		// Try-with-resources closes the file stream whether or not parsing succeeds.
		try (FileInputStream in = new FileInputStream("d:\\kica\\svr_cert\\web\\signCert.der")) {
			CertificateFactory facotry = CertificateFactory.getInstance("x509");
			X509Certificate cert = (X509Certificate) facotry.generateCertificate(in);
			RSAPublicKey publicKey = (RSAPublicKey)cert.getPublicKey();
			System.out.println(publicKey.getModulus().bitLength());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
