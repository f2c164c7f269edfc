package com.ellazo.securekeypad.main;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;

/**
 * Holds what is typed on the secure keypads and hands it to the app encrypted: with a session
 * key made once per process (getEncryptedData, opened again by getDecryptedData), or with a key
 * the caller supplies (getEncryptedE2eData). Each encryption is AES-CBC with a random IV put in
 * front of the ciphertext.
 */
public class KeyDataManager {
	private static KeyDataManager instance;

	private final SecureRandom random = new SecureRandom();
	private final byte[] sessionKey = new byte[16];
	private byte[] symmetricKey;
	private final List<byte[]> keys = new ArrayList<byte[]>();

	private KeyDataManager() {
		random.nextBytes(sessionKey);
	}

	public static synchronized KeyDataManager getInstance(Context context) {
		if (instance == null)
			instance = new KeyDataManager();
		return instance;
	}

	/** Clears the input and the caller's key; the session key stays. */
	public void initialize() throws KeyDataException {
		removeAllKeyData();
		symmetricKey = null;
	}

	public void setSymmetricKey(byte[] key) throws KeyDataException {
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32))
			throw new KeyDataException("symmetric key must be 16, 24 or 32 bytes");
		symmetricKey = key.clone();
	}

	/** Adds the bytes of one key press. */
	public void appendKeyData(byte[] data) throws KeyDataException {
		keys.add(data.clone());
	}

	/** Drops the last key press. */
	public void removeKeyData() {
		if (!keys.isEmpty())
			keys.remove(keys.size() - 1);
	}

	public void removeAllKeyData() {
		keys.clear();
	}

	public int getInputCount() {
		return keys.size();
	}

	/** What the input field shows: the input as typed (the field masks it). */
	public String getInputText() {
		return new String(getPlainText());
	}

	public byte[] getPlainText() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] k : keys)
			out.write(k, 0, k.length);
		return out.toByteArray();
	}

	/** The input encrypted with the session key; empty input gives an empty array. */
	public byte[] getEncryptedData() throws KeyDataException {
		byte[] plain = getPlainText();
		return plain.length == 0 ? plain : crypt(Cipher.ENCRYPT_MODE, sessionKey, plain);
	}

	/** The input encrypted with the caller's key (setSymmetricKey). */
	public byte[] getEncryptedE2eData() throws KeyDataException {
		if (symmetricKey == null)
			throw new KeyDataException("no symmetric key set");
		byte[] plain = getPlainText();
		return plain.length == 0 ? plain : crypt(Cipher.ENCRYPT_MODE, symmetricKey, plain);
	}

	/** Opens what getEncryptedData made; null or empty gives an empty array. */
	public byte[] getDecryptedData(byte[] encrypted) throws KeyDataException {
		if (encrypted == null || encrypted.length == 0)
			return new byte[0];
		return crypt(Cipher.DECRYPT_MODE, sessionKey, encrypted);
	}

	private byte[] crypt(int mode, byte[] key, byte[] data) throws KeyDataException {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec k = new SecretKeySpec(key, "AES");
			if (mode == Cipher.ENCRYPT_MODE) {
				byte[] iv = new byte[16];
				random.nextBytes(iv);
				c.init(mode, k, new IvParameterSpec(iv));
				byte[] body = c.doFinal(data);
				byte[] out = new byte[16 + body.length];
				System.arraycopy(iv, 0, out, 0, 16);
				System.arraycopy(body, 0, out, 16, body.length);
				return out;
			}
			if (data.length < 32)
				throw new KeyDataException("encrypted data too short");
			c.init(mode, k, new IvParameterSpec(data, 0, 16));
			return c.doFinal(data, 16, data.length - 16);
		} catch (KeyDataException e) {
			throw e;
		} catch (Exception e) {
			throw new KeyDataException("key data crypt failure", e);
		}
	}
}
