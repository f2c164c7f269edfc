/*
 * Stand-in for the certificate app's session-crypto module (com.daldator.stock.InterLock, a native
 * library of the other app com.daldator that can't be had). It keeps one AES session key per
 * session and does with it what DaldatorLibrary asks: encrypt and decrypt payloads, make the data
 * that identifies the app, wrap the session key for the service, and read a certificate's fields.
 */
package com.daldator.stock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InterLock {
	private byte[] sessionKey = null;

	public synchronized void CreateSession() {
		sessionKey = new byte[16];
		new SecureRandom().nextBytes(sessionKey);
	}

	public synchronized void ReleaseSession() {
		if (sessionKey != null) {
			Arrays.fill(sessionKey, (byte) 0);
		}
		sessionKey = null;
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
		return c.doFinal(data);
	}

	private synchronized byte[] key() {
		if (sessionKey == null) {
			CreateSession();
		}
		return sessionKey;
	}

	/** Null when it fails, as the callers expect. */
	public byte[] GetEncryptData(byte[] data) {
		try {
			return aes(Cipher.ENCRYPT_MODE, key(), data);
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] GetDecryptData(byte[] data) {
		try {
			return aes(Cipher.DECRYPT_MODE, key(), data);
		} catch (Exception e) {
			return null;
		}
	}

	/** SHA-256 of the app's data, the value the service checks the app by. */
	public byte[] CreateVerifyData(byte[] app) {
		try {
			return app == null ? null : MessageDigest.getInstance("SHA-256").digest(app);
		} catch (Exception e) {
			return null;
		}
	}

	/** The session key wrapped with the service's key data (the first keyLength bytes of its digest). */
	public byte[] GetEncSessionKey(byte[] serviceKey, int keyLength) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(serviceKey);
			int n = keyLength == 16 || keyLength == 24 || keyLength == 32 ? keyLength : 16;
			return aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(digest, n), key());
		} catch (Exception e) {
			return null;
		}
	}

	private static void lv(ByteArrayOutputStream out, byte[] v) {
		int n = Math.min(v.length, 127);
		out.write(n);
		out.write(v, 0, n);
	}

	/**
	 * A certificate's fields as records of a length byte and MS949 text: issuer organisation,
	 * service type, user name (subject CN), end date, version, serial number, issuer, policy, key
	 * information (hex SHA-1 of the public key) and key algorithm; service type and policy are left
	 * empty. Null for data that is no certificate.
	 */
	public byte[] GetCertInfo(byte[] der) {
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der));
			Charset ms949 = Charset.forName("MS949");
			String policy = "";
			String subject = cert.getSubjectX500Principal().getName();
			String cn = subject;
			for (String part : subject.split(",")) {
				if (part.trim().startsWith("CN=")) cn = part.trim().substring(3);
			}
			String issuer = cert.getIssuerX500Principal().getName();
			String org = issuer;
			for (String part : issuer.split(",")) {
				if (part.trim().startsWith("O=")) org = part.trim().substring(2);
			}
			StringBuilder keyId = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getPublicKey().getEncoded())) {
				keyId.append(String.format("%02x", b));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			lv(out, org.getBytes(ms949));
			lv(out, policy.getBytes(ms949));
			lv(out, cn.getBytes(ms949));
			lv(out, new SimpleDateFormat("yyyy-MM-dd").format(cert.getNotAfter()).getBytes(ms949));
			lv(out, new byte[] {(byte) (cert.getVersion() - 1)});
			lv(out, cert.getSerialNumber().toString(16).getBytes(ms949));
			lv(out, issuer.getBytes(ms949));
			lv(out, policy.getBytes(ms949));
			lv(out, keyId.toString().getBytes(ms949));
			lv(out, cert.getPublicKey().getAlgorithm().getBytes(ms949));
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
