/*
 * Holds one resumable session: its 32-byte ID, premaster and master secrets, and the last-access
 * time, with the SecureRandom given at construction feeding newId and newPreMasterSecret.
 */
package com.ellazo.tls;

import com.sg.welleza.common.util.StringUtils;

import java.security.SecureRandom;
import java.util.Date;

public class TlsSession {
	private Date lastAccessed = null;
	private byte[] id = null;
	private byte[] pms = null;
	private byte[] ms = null;

	private SecureRandom random = null;

	/**
	 * Generates a random 32-byte ID; both secrets start unset.
	 */
	public TlsSession( SecureRandom secureRandom ){
		lastAccessed = new Date();
		// session ID 생성
		this.random = secureRandom;
		id = new byte[32];
		secureRandom.nextBytes(id);
		pms = null;
	}

	public TlsSession( byte[] id, byte[] preMS, SecureRandom secureRandom ){
		this.lastAccessed = new Date();
		this.id = id;
		this.pms = preMS;
		this.random = secureRandom;
	}

	public TlsSession( byte[] id, SecureRandom secureRandom ){
		this(id, null, secureRandom);
	}

	public byte[] getId(){
		return this.id;
	}

	public byte[] getPreMasterSecret(){
		return this.pms;
	}

	public void setPreMasterSecret( byte[] preMS ){
		pms = preMS;
	}

	/** The master secret of the session's first handshake, which a resumed handshake keeps. */
	public byte[] getMasterSecret(){
		return this.ms;
	}

	public void setMasterSecret( byte[] ms ){
		this.ms = ms;
	}

	/**
	 * Replaces the ID with 32 fresh random bytes, which needs a non-null SecureRandom from
	 * construction.
	 */
	public byte[] newId(){
		id = new byte[32];
		random.nextBytes(id);
		return id;
	}

	/**
	 * 48 random bytes whose first two are overwritten with 3 and 1; also needs a non-null
	 * SecureRandom.
	 */
	public byte[] newPreMasterSecret(){
		pms = new byte[48];
		random.nextBytes(pms);
		pms[0] = 3;
		pms[1] = 1;
		return pms;
	}

	public void updateTime(){
		this.lastAccessed = new Date();
	}

	public Date getLastAccessed(){
		return this.lastAccessed;
	}


	/**
	 * Prints the ID and premaster secret, each only when set; the master secret is not included.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("TLSSession: ID=");

		if( id != null )
			buffer.append(  StringUtils.bin2printstr(id) );

		buffer.append("\nTLSSession: PMS=");

		if( pms != null )
			buffer.append(  StringUtils.bin2printstr(pms) );

		buffer.append("\n");
		return buffer.toString();
	}
}
