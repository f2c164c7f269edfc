/*
 * Keeps a platform PKCS12 KeyStore, the store password and a list of decrypted PrivateKeyInfo
 * encodings side by side. load and setKeyEntry fill both the store and the list. getPrivateKey
 * returns the list entry whose key octets match the store's key. write re-keys the whole store
 * when asked for a different password.
 */
package com.sg.welleza.api.pkcs12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.AuthenticatedSafe;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.util.io.Streams;

import com.ellazo.security.provider.PKCS8Util;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.crypto.rsa.RawRSAPrivateCrtKey;

/**
 * The PKCS#12 store behind PKCS12Util, on the platform's "PKCS12" KeyStore. Entries are keyed by
 * alias; keys come in and out as NPKI key files (password-encrypted PKCS#8). The platform's key
 * factories drop a key's PKCS#8 attributes (the VID random), so the plain PrivateKeyInfo of each key
 * bag is kept here too, and a key taken out carries it.
 */
public class PKCS12 {
	private KeyStore store;
	/**
	 * Password of the store and of every key entry; null until load or the first setKeyEntry sets
	 * it.
	 */
	private char[] password;
	/**
	 * PrivateKeyInfo encodings, attributes included, from the last load's key bags and from each
	 * setKeyEntry, searched in order.
	 */
	private List<byte[]> keyInfos = new ArrayList<byte[]>();

	public PKCS12() {
		try {
			store = KeyStore.getInstance("PKCS12");
			// A KeyStore must be loaded before use; loading from null gives an empty store, so
			// entries can be added without a PFX.
			store.load(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a PFX; a wrong password or bad data throws IOException. */
	public void load(InputStream in, char[] password) throws IOException {
		try {
			// Read once because the bytes are parsed twice: by the KeyStore and by the ASN.1 walk
			// below.
			byte[] pfx = Streams.readAll(in);
			store = KeyStore.getInstance("PKCS12");
			store.load(new ByteArrayInputStream(pfx), password);
			this.password = password;
			// Drops an earlier load's encodings so getPrivateKey cannot match keys no longer in
			// the store.
			keyInfos.clear();
			ContentInfo[] safe = new AuthenticatedSafe((ASN1Sequence) ASN1Object.fromByteArray(((ASN1OctetString) new Pfx(
					(ASN1Sequence) ASN1Object.fromByteArray(pfx)).getAuthSafe().getContent()).getOctets())).getContentInfo();
			// Only plain data ContentInfos are opened, so key bags inside any other content type
			// add no encoding.
			for (int i = 0; i < safe.length; i++)
				if (safe[i].getContentType().equals(PKCSObjectIdentifiers.data))
					for (Enumeration e = ((ASN1Sequence) ASN1Object.fromByteArray(((ASN1OctetString) safe[i].getContent())
							.getOctets())).getObjects(); e.hasMoreElements();) {
						SafeBag bag = new SafeBag((ASN1Sequence) e.nextElement());
						if (bag.getBagId().equals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag)) {
							EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(bag.getBagValue().getEncoded());
							Cipher c = Cipher.getInstance("PBES2".equals(info.getAlgName()) ? info.getAlgParameters().toString()
									: info.getAlgName());
							c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("PBE").generateSecret(new PBEKeySpec(password)),
									info.getAlgParameters());
							keyInfos.add(c.doFinal(info.getEncryptedData()));
						}
					}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure reaches the caller as IOException carrying the original's text.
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

	/** The plain key of the entry, opened with the store's password, with its PKCS#8 attributes, or null. */
	public PrivateKey getPrivateKey(String alias) {
		try {
			PrivateKey key = (PrivateKey) store.getKey(alias, password);
			// Compares only the privateKey octet strings, so the stored attributes never prevent a
			// match. With no match, the store's own key is returned.
			for (int i = 0; key != null && i < keyInfos.size(); i++)
				if (PrivateKeyInfo.getInstance(ASN1Object.fromByteArray(keyInfos.get(i))).getPrivateKey()
						.equals(PrivateKeyInfo.getInstance(ASN1Object.fromByteArray(key.getEncoded())).getPrivateKey()))
					return pkcs8Key(key.getAlgorithm(), keyInfos.get(i));
			return key;
		} catch (Exception e) {
			// Any failure, a wrong password included, yields null.
			return null;
		}
	}

	/** A key as its PKCS#8 bytes, attributes and all. */
	private static PrivateKey pkcs8Key(final String algorithm, final byte[] info) {
		return new PrivateKey() {
			public String getAlgorithm() {
				return algorithm;
			}

			public String getFormat() {
				return "PKCS#8";
			}

			public byte[] getEncoded() {
				// A fresh copy each call, so callers cannot alter the kept encoding.
				return info.clone();
			}
		};
	}

	/** Adds a key given as an NPKI key file, opened with keyPassword, with its certificate chain. */
	public void setKeyEntry(String alias, byte[] encryptedKey, String keyPassword, Certificate[] chain)
			throws KeyStoreException {
		try {
			PKCS8Util p8 = new PKCS8Util(encryptedKey);
			p8.decrypt(keyPassword);
			// Only RSA CRT keys pass this cast; any other kind is rethrown as KeyStoreException.
			byte[] k = new RawRSAPrivateCrtKey((java.security.interfaces.RSAPrivateCrtKey) p8.getPrivateKey()).getEncoded();
			AlgorithmId rsa = new AlgorithmId("1.2.840.113549.1.1.1", null);
			// The key file's random value, when present, goes into the PrivateKeyInfo so
			// getPrivateKey returns it later.
			byte[] info = (p8.getRandom() == null ? new com.ellazo.zenvetia.asn1.pkcs.PrivateKeyInfo(rsa, k)
					: new com.ellazo.zenvetia.asn1.pkcs.PrivateKeyInfo(rsa, k, p8.getRandom())).encode();
			keyInfos.add(info);
			// The first key's password becomes the store password; later keys are stored under it
			// whatever their own.
			if (password == null)
				password = keyPassword.toCharArray();
			store.setKeyEntry(alias, pkcs8Key("RSA", info), password, chain);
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
			// A different password rebuilds every entry in a fresh store, with keys taken through
			// getPrivateKey so attributes carry over. Example: loaded with a, encode(b) rebuilds
			// and makes b current; a second encode(b) skips the rebuild.
			if (this.password != null && !java.util.Arrays.equals(this.password, password)) {
				KeyStore copy = KeyStore.getInstance("PKCS12");
				copy.load(null, null);
				for (Enumeration e = store.aliases(); e.hasMoreElements();) {
					String a = (String) e.nextElement();
					if (store.isKeyEntry(a))
						copy.setKeyEntry(a, getPrivateKey(a), password, store.getCertificateChain(a));
					else
						copy.setCertificateEntry(a, store.getCertificate(a));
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
