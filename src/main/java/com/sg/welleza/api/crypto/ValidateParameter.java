package com.sg.welleza.api.crypto;

/**
 * What a certificate validator needs to reach its directory: the LDAP address and port.
 */
public class ValidateParameter {
	private String address;
	private int port;

	public ValidateParameter(String ldapAddress, int ldapPort) {
		this.address = ldapAddress;
		this.port = ldapPort;
	}

	public String getAddress() { return address; }
	public int getPort() { return port; }
}
