package com.sg.welleza.api.key.impl;

import com.ellazo.security.provider.PKCS8Util;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.SGUtil;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

/**
 * NPKI 방식의 Private Key를 저장한다.<br/>
 * SGPrivateKey 참조
 */
public class NPKIPrivateKey implements SGPrivateKey {
	// PKCS#8 개인키 처리 객체
	private PKCS8Util pkcs8 = null;      
	// Password 암호화 키 여부
	private boolean isEncPassword = false;
	// 개인키 bytes
	private byte[] keyValue;
	// 개인키 사용유형(용도)
	private int useType;
	// 개인키 비밀번호
	private String password;
	
	/**
	 * 생성자 - java.lang.String을 정보로 하는
	 * @param keyPath java.lang.String - 키 path
	 * @param useType useType int - 개인키 사용용도
	 * @param password java.lang.String - 개인키 비밀번호
	 * @throws SGCryptoException - 개인키를 읽어들이는 데 실패한 경우
	 * @see com.sg.welleza.api.crypto.SGFile#readBytes(java.lang.String)
	 */
	public NPKIPrivateKey(String keyPath, int useType, String password) throws SGCryptoException {
		try {
			// The file must already hold DER bytes. Unlike the byte[] constructors, this one makes
			// no PEM conversion.
			this.keyValue = SGFile.readBytes(keyPath);	
		} catch (IOException e) {
			throw new SGCryptoException("sg.common.ioexception", e);	
		}
		this.useType = useType;
		this.password = password;
		doDecode();
	}
	
	/**
	 * 생성자 - java.lang.String을 정보로 하는
	 * @param keyPath java.lang.String - 키 path
	 * @param useType useType int - 개인키 사용용도
	 * @param password java.lang.String - 개인키 비밀번호
	 * @param isEncPassword boolean - Password 암호화 키 여부
	 * @throws SGCryptoException - 개인키를 읽어들이는 데 실패한 경우
	 */
	public NPKIPrivateKey(String keyPath, int useType, String password, boolean isEncPassword) throws SGCryptoException {
		try {
			this.keyValue = SGFile.readBytes(keyPath);	
		} catch (IOException e) {
			throw new SGCryptoException("sg.common.ioexception", e);	
		}
		this.useType = useType;
		this.password = password;
		// The flag is only stored and returned by getIsEncPassword. Decoding does not consult it.
		this.isEncPassword = isEncPassword;
		doDecode();
	}
	
	/**
	 * 생성자 - byte[]을 정보로 하는
	 * @param keyValue byte[] - 개인키 bytes
	 * @param useType int - 개인키 사용용도
	 * @param password java.lang.String -개인키 비밀번호
	 */
	public NPKIPrivateKey(byte[] keyValue, int useType, String password) throws SGCryptoException {
		// Non-DER input is converted from PEM first, so doDecode always receives DER bytes.
		if (SGUtil.isDerKey(keyValue)){
			this.keyValue = keyValue;
		} else {
			this.keyValue = SGUtil.pemToDerKey(keyValue);
		}
		this.useType = useType;
		this.password = password;
		doDecode();
	}
	
	/**
	 * 생성자 - byte[]을 정보로 하는
	 * @param keyValue byte[] - 개인키 bytes
	 * @param useType int - 개인키 사용용도
	 * @param password java.lang.String -개인키 비밀번호
	 * @param isEncPassword boolean - Password 암호화 키 여부
	 */
	public NPKIPrivateKey(byte[] keyValue, int useType, String password, boolean isEncPassword) throws SGCryptoException {
		if (SGUtil.isDerKey(keyValue)){
			this.keyValue = keyValue;
		} else {
			this.keyValue = SGUtil.pemToDerKey(keyValue);
		}
		this.useType = useType;
		this.password = password;
		this.isEncPassword = isEncPassword;
		doDecode();
	}

	/**
	 * 생성자 - java.security.PrivateKey를 정보로 하는
	 * @param key java.security.PrivateKey
	 * @param password 개인키 비밀번호
	 * @param random 랜덤
	 */
	public NPKIPrivateKey(PrivateKey key, String password, byte[] random) {
		// This constructor skips doDecode. keyValue stays null and useType stays 0, and the
		// encrypted encoding is produced lazily by getEncoded.
		pkcs8 = new PKCS8Util(key);
                pkcs8.setRandom(random);
		this.password = password;		
	}
	
/* 
 *          	(SGPrivateKey) 인터페이스 메쏘드
 */
	/**
	 * java.security.PrivateKey을 탑입으로 반환하는 메쏘드
	 * @return java.security.PrivateKey
	 */
	public PrivateKey getPrivateKey() {
		return pkcs8.getPrivateKey();
	}
	/**
	 * 개인키 사용유형을 반환하는 메쏘드
	 * @return int - 개인키 사용유형
	 */
	public int getUseType() {
		return this.useType;
	}
	/**
	 * 개인키 비밀번호를 반환하는 메쏘드
	 * @return java.lang.String - 개인키 비밀번호
	 */
	public String getPassword() {
		return this.password;
	}
	/**
	 * Password 암호화키 여부를 반한하는 메쏘드
	 * @return boolean - isEncPassword
	 */
	public boolean getIsEncPassword() {
		return this.isEncPassword;
	}
	/**
	 * byte[]을 탑입으로 반환하는 메쏘드
	 * @return byte[]
	 */
	public byte[] getEncoded() {
  		// keyValue is null only for keys built from a PrivateKey. The first call encrypts with the
  		// stored password and caches the result, so later calls return the same array.
  		if (keyValue == null) {
	  		pkcs8.encrypt(password);
	  		keyValue = pkcs8.getEncoded();
  		}

		return keyValue;
	}
        
        public byte[] getRandom() {
          return pkcs8.getRandom();
        }
    /**
     * 키 타입 정보를 반환
     * @return String - NPKI
     */
    public String getKeyType(){
        return "NPKI";
    }
	/*
	 * NPKIPrivateKey를 생성할때 사용되는 decode 메쏘드
	 * @throws SGCryptoException
	 */
	private void doDecode() throws SGCryptoException {
		try {
			pkcs8 = new com.ellazo.security.provider.PKCS8Util(keyValue);
			// Decryption runs during construction, so a wrong password makes the constructor fail
			// rather than a later use of the key.
			pkcs8.decrypt(password);
		} catch (InvalidKeySpecException ex) {
			//암호가 안맞음
			throw new SGCryptoException("sg.certificate.invalidPassword", ex);
		} catch (Exception e) {
            // Any other failure, such as malformed key bytes, is reported under the same
            // invalid-password message key.
            throw new SGCryptoException("sg.certificate.invalidPassword", e); 
        }
	}
	
}
