/*
 * Extends ValidateParameter with an OCSP responder URL and a signing certificate and private key,
 * kept as given and read back through the getters.
 */
package com.sg.welleza.api.crypto;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

public class OCSPValidateParameter extends ValidateParameter {
	
	String url = null;
	SGCertificate ocspCert;
	SGPrivateKey ocspPrivKey;
	
	public OCSPValidateParameter(String ldapAddress, int ldapPort) {
		super(ldapAddress, ldapPort);
	}
	
	public OCSPValidateParameter() {
		this(null, -1);
	}
	
	public OCSPValidateParameter (String url) {
		// The URL form passes port 80 and no LDAP address to the parent; the URL itself is kept
		// only here.
		this(null, 80);
		this.url = url;
	}
	
	public void setCertificate(SGPrivateKey key, SGCertificate cert) {
		ocspCert = cert;
		ocspPrivKey = key;
	}
	
	public SGCertificate getOcspCertificate() { return ocspCert; }
	public SGPrivateKey getOscpPrivateKey() { return ocspPrivKey; }
	
	public String getURL() { return url; }
}
