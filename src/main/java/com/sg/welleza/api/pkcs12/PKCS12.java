package com.sg.welleza.api.pkcs12;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Collections;
import java.util.Enumeration;

import com.ellazo.security.provider.PKCS8Util;

/**
 * The PKCS#12 store behind PKCS12Util, on the platform's "PKCS12" KeyStore. Entries are keyed by
 * alias; keys come in and out as NPKI key files (password-encrypted PKCS#8).
 */
public class PKCS12 {
	private KeyStore store;
	private char[] password;

	public PKCS12() {
		try {
			store = KeyStore.getInstance("PKCS12");
			store.load(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a PFX; a wrong password or bad data throws IOException. */
	public void load(InputStream in, char[] password) throws IOException {
		try {
			store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			this.password = password;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	public Enumeration aliases() {
		try {
			return store.aliases();
		} catch (KeyStoreException e) {
			return Collections.enumeration(Collections.emptyList());
		}
	}

	public Certificate getCertificate(String alias) {
		try {
			return store.getCertificate(alias);
		} catch (KeyStoreException e) {
			return null;
		}
	}

	public Certificate[] getCertificateChain(String alias) {
		try {
			return store.getCertificateChain(alias);
		} catch (KeyStoreException e) {
			return null;
		}
	}

	/** The plain key of the entry, opened with the store's password, or null. */
	public PrivateKey getPrivateKey(String alias) {
		try {
			return (PrivateKey) store.getKey(alias, password);
		} catch (Exception e) {
			return null;
		}
	}

	/** Adds a key given as an NPKI key file, opened with keyPassword, with its certificate chain. */
	public void setKeyEntry(String alias, byte[] encryptedKey, String keyPassword, Certificate[] chain)
			throws KeyStoreException {
		try {
			PKCS8Util p8 = new PKCS8Util(encryptedKey);
			p8.decrypt(keyPassword);
			java.security.interfaces.RSAPrivateCrtKey k = (java.security.interfaces.RSAPrivateCrtKey) p8.getPrivateKey();
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(k.getModulus(),
					k.getPublicExponent(), k.getPrivateExponent(), k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(),
					k.getPrimeExponentQ(), k.getCrtCoefficient()));
			if (password == null)
				password = keyPassword.toCharArray();
			store.setKeyEntry(alias, key, password, chain);
		} catch (KeyStoreException e) {
			throw e;
		} catch (Exception e) {
			throw new KeyStoreException(e);
		}
	}

	/** The PFX bytes, protected with the password. */
	public byte[] encode(char[] password) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, password);
		return out.toByteArray();
	}

	public void store(String fileName, char[] password) throws IOException {
		OutputStream out = new FileOutputStream(fileName);
		try {
			write(out, password);
		} finally {
			out.close();
		}
	}

	private void write(OutputStream out, char[] password) throws IOException {
		try {
			if (this.password != null && !java.util.Arrays.equals(this.password, password)) {
				KeyStore copy = KeyStore.getInstance("PKCS12");
				copy.load(null, null);
				for (Enumeration e = store.aliases(); e.hasMoreElements();) {
					String a = (String) e.nextElement();
					copy.setKeyEntry(a, store.getKey(a, this.password), password, store.getCertificateChain(a));
				}
				store = copy;
				this.password = password;
			}
			store.store(out, password);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
