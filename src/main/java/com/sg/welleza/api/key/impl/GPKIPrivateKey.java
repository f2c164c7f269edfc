/*
 * Holds a GPKI private key that is decrypted at construction from PKCS#5-encrypted bytes, read
 * from a file or passed in as DER or PEM. Every constructor sets privKey, useType and password,
 * and some also set isEncPassword, before calling doDecode last, because doDecode reads privKey
 * and password. doDecode fills privateKey and the VID random. getEncoded still returns the
 * encrypted input, not the decrypted key.
 */
package com.sg.welleza.api.key.impl;

import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.gpki.gpkiapi.pkcs.Pkcs5;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.SGUtil;

import java.io.IOException;

import lombok.SneakyThrows;

/**
 * GPKI private key, decrypted from PKCS#5 encrypted key data with the given password.
 */
public class GPKIPrivateKey implements SGPrivateKey {
	/**
	 * Reads the encrypted key from a file and decrypts it.
	 * 
	 * @param fileName  Key file name
	 * @param useType   key usage (SGKeyUsage)
	 * @param password  key password
	 * @throws SGCryptoException : file read failure
	 */
	public GPKIPrivateKey(String fileName, int useType, String password) throws SGCryptoException {
		try {
			// A failed file read stops construction before doDecode runs, reported as
			// SGCryptoException with the given message key.
			this.privKey = SGFile.readBytes(fileName);
		} catch (IOException e) {
			throw new SGCryptoException("sg.common.ioexception", e);
		}
		this.useType = useType;
		this.password = password;
		this.doDecode();
	}
	
	/**
	 * Matches the file constructor, but it also records isEncPassword and wraps read failures in
	 * SGException rather than SGCryptoException; doDecode passes password to decrypt exactly as
	 * given, whatever the flag holds.
	 */
	public GPKIPrivateKey(String fileName, int useType, String password, boolean isEncPassword) throws SGException {
		try {
			this.privKey = SGFile.readBytes(fileName);
		} catch (IOException e) {
			throw new SGException("sg.common.ioexception", e);
		}
		this.useType = useType;
		this.password = password;
		this.isEncPassword = isEncPassword;
		this.doDecode();
	}
	
	public GPKIPrivateKey(byte[] derKey, int useType, String password) {
		
		// Input that isDerKey rejects is treated as PEM and converted, so doDecode works on DER
		// bytes.
		if(SGUtil.isDerKey(derKey)) {
			this.privKey = derKey;
		} else {
			this.privKey = SGUtil.pemToDerKey(derKey);
		}
		
		this.useType = useType;
		this.password = password;
		this.doDecode();
	}
	
	public GPKIPrivateKey(byte[] derKey, int useType, String password, boolean isEncPassword) {
		
		if(SGUtil.isDerKey(derKey)) {
			this.privKey = derKey;
		} else {
			this.privKey = SGUtil.pemToDerKey(derKey);
		}
		
		this.useType = useType;
		this.password = password;
		this.isEncPassword = isEncPassword;
		this.doDecode();
	}

	public byte[] getEncoded() {
		return this.privKey;
	}
	
	public PrivateKey getPrivateKey() {
		return this.privateKey;
	}

	public int getUseType() {
		return this.useType;
	}

	public String getPassword() {
		return this.password;
	}
	
	public boolean getIsEncPassword() {
		return this.isEncPassword;
	}

	public byte[] getRandom() {
		return this.random;
	}
	
	@SneakyThrows
	private void doDecode() {
		try {
			Pkcs5 p5 = new Pkcs5();
			this.privateKey = p5.decrypt(this.privKey, this.password);
		} catch (GpkiApiException e) {
			throw new SGCryptoException(e);
		}
		
		try {
			// A key without a VID random stays usable: the failure leaves random null, so callers
			// of getRandom must handle null.
			this.random = this.privateKey.getRandomForVID();
		} catch (GpkiApiException e) {
			this.random = null;
		}
	}
	
	public String getKeyType() {
		return "GPKI";
	}
	/**
	 * privKey is the encrypted DER input, while privateKey is the decrypted result built from it.
	 */
	private byte[] privKey;
	private int useType;
	private String password;
	private PrivateKey privateKey = null;
	private byte[] random = null;
	private boolean isEncPassword = false;
}
