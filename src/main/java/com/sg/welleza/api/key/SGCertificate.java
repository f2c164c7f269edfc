/*
 * Declares read access to one certificate (dates, names, key, extensions and policy identifiers)
 * and the checks made against it. checkValidity and validatePolicy answer with a boolean, and
 * verify may also throw. Both validateUser forms return nothing, so a failed check there can only
 * surface as SGCertificateException.
 */
package com.sg.welleza.api.key;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import com.sg.welleza.api.exception.SGCertificateException;

/**
 * An X.509 certificate as the library reads it.
 */
public interface SGCertificate {
	boolean checkValidity();

	String getStartDate();

	String getEndDate();

	byte[] getEncoded();

	int getVersion();

	String getIssuerDN();

	String getSubjectDN();

	String getType();

	X509Certificate getX509Certificate();

	String getKeyAlgorithm();

	SGCertificateExtension getExtension();

	String getSerialNumber();

	PublicKey getPublicKey();

	void validateUser(String vid, String random) throws SGCertificateException;

	void validateUser(String vid, byte[] random, String userName) throws SGCertificateException;

	boolean[] getKeyUsage();

	String getSigAlgName();

	boolean verify(PublicKey key) throws SGCertificateException;

	String getPolicyOid();

	String[] getPolicyIdentifier();

	boolean validatePolicy(String policyOid);

	boolean validatePolicy(String[] policyOidList);
}
