/*
 * Stand-in for the GPKI library's file storage, which can't be had: reads a DER certificate file
 * and a password-encrypted GPKI key file.
 */
package com.gpki.gpkiapi.storage;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.gpki.gpkiapi.cert.X509Certificate;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.gpki.gpkiapi.pkcs.Pkcs5;

public class Disk {
	static byte[] read(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (java.io.IOException e) {
			throw new GpkiApiException("cannot read " + path, e);
		}
	}

	public static X509Certificate readCert(String path) {
		return new X509Certificate(read(path));
	}

	public static PrivateKey readPriKey(String path, String password) {
		return new Pkcs5().decrypt(read(path), password);
	}
}
