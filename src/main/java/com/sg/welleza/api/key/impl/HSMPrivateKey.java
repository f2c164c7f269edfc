/*
 * Describes a private key held in a hardware module by alias, password and module config, not by
 * its bytes. getEncoded and getPrivateKey always throw IllegalStateException, and getRandom
 * returns null. Callers therefore need to check for getKeyType "HSM" before asking for key
 * material, and must use the alias and module config to reach the key instead.
 */
package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.key.SGPrivateKey;

import java.security.PrivateKey;

public class HSMPrivateKey implements SGPrivateKey {
	public HSMPrivateKey(int useType, String alias, String password, String moduleConfig) {
		this.useType = useType;
		this.password = password;
		this.alias = alias;
		this.moduleConfig = moduleConfig;
	}
	
	/**
	 * Delegates to the four-argument constructor and then sets the flag that getIsEncPassword
	 * reports; the other constructor leaves it false.
	 */
	public HSMPrivateKey(int useType, String alias, String password, boolean encryptedPasswd, String moduleConfig) {
		this(useType, alias, password, moduleConfig);
		this.encryptedPasswd = encryptedPasswd;
	}
	
	public byte[] getEncoded() {
		throw new IllegalStateException("HSMPrivateKey is not supported key type!!");
	}

	public PrivateKey getPrivateKey() {
		throw new IllegalStateException("HSMPrivateKey is not supported key type!!");
	}

	public int getUseType() {
		return  this.useType;
	}

	public String getPassword() {
		return this.password;
	}
	
	public boolean getIsEncPassword() {
		return this.encryptedPasswd;
	}
	
	public String getModuleConfig() {
		return this.moduleConfig;
	}
	
	public String getAlias() {
		return this.alias;
	}
	
	public String getKeyType() {
		return "HSM";
	}

	public byte[] getRandom() {
		return null;
	}

	private int useType;
	private String password;
	private String alias;
	private String moduleConfig = null;
	private boolean encryptedPasswd = false;
}
