package com.ellazo.security.certpath;

/**
 * Where CertPathCollector looks for CA certificates: a local cache directory and the
 * directory (LDAP) server.
 */
public class CollectorParameter {
	private String ldapAddress;
	private int ldapPort = 389;
	private String cachePath;

	public String getLdapAddress() {
		return ldapAddress;
	}

	public void setLdapAddress(String ldapAddress) {
		this.ldapAddress = ldapAddress;
	}

	public int getLdapPort() {
		return ldapPort;
	}

	public void setLdapPort(int ldapPort) {
		this.ldapPort = ldapPort;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
}
