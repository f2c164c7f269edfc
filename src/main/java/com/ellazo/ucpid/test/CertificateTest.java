/*
 * Declares only a public no-argument constructor and holds no other members.
 */
package com.ellazo.ucpid.test;

public class CertificateTest {
	public CertificateTest() {
	}

}
