package com.ellazo.encoder;

import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

/** Signing credentials that can't be loaded are reported to the caller. */
public class PKCS7ParamEncoderTest {
	@Test
	public void aFolderWithoutTheCertificateIsReported() throws Exception {
		File dir = new File("target/pkcs7-no-cert");
		dir.mkdirs();
		try {
			new PKCS7ParamEncoder().init(dir.getPath(), "pw12345!");
			fail("init carried on without a certificate and key");
		} catch (IllegalArgumentException expected) {
		}
	}
}
