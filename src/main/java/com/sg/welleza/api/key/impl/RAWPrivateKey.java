package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.key.SGPrivateKey;

import java.security.PrivateKey;

/**
 * RAW 방식의 Private Key를 저장한다.<br/>
 */

public class RAWPrivateKey implements SGPrivateKey {
	private PrivateKey privKey;
	private int useType;
    private byte[] random;

	public RAWPrivateKey(int useType, PrivateKey privKey, byte[] random) {
		this.privKey = privKey;
		this.useType = useType;
        this.random = random;
	}

	public int getUseType() {
		return this.useType;
	}

	public String getPassword() {
		// RAW keys have no password. Callers must check getKeyType before calling this or
		// getIsEncPassword.
		throw new IllegalStateException("not supported in RAWPrivateKey!");
	}

	/**
	 * Password 암호화키 여부를 반환하는 메쏘드
	 * @return boolean - isEncPassword
	 */
	public boolean getIsEncPassword() {
	    throw new IllegalStateException("not supported in RAWPrivateKey!");
	}
    
    public byte[] getRandom() {
        return random;
    }
    
	public PrivateKey getPrivateKey() {
		return this.privKey;
	}

	public byte[] getEncoded() {
		// RAW keys have no encoded form, so this always returns null.
		return null;
	}
    /**
     * 키 타입 정보를 반환
     * @return String - RAW
     */
    public String getKeyType(){
        return "RAW";
    }
}
