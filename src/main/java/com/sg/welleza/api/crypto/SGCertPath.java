/*
 * Fetches issuer certificates and certificate chains through a CertPathCollector built once per
 * instance. The collector's parameter starts from the certificate-validation section of
 * CryptoConfig: LDAP address, port and, when caching is on, a cache path. The LDAP constructor
 * overrides only the address and port. Downloaded X509Certificates are re-encoded into
 * NPKICertificate objects, and encoding or parse failures surface as CertPathBuilderException.
 */
package com.sg.welleza.api.crypto;

import com.ellazo.crypto.config.CertValidationInfo;
import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.security.certpath.CertPathCollector;
import com.ellazo.security.certpath.CollectorParameter;
import com.ellazo.security.certpath.exception.NoSuchStoreException;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.io.ByteArrayInputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SGCertPath {

	private CertPathCollector collector = null;

	public SGCertPath() {
		try {
			// Collector setup failures become IllegalStateException here, since this constructor
			// declares no checked exception.
			collector = new CertPathCollector(getDefaultParameter());
		} catch (NoSuchProviderException e) {
			throw new IllegalStateException(e.getMessage());
		} catch (NoSuchStoreException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public SGCertPath(String ldapAddress, int ldapPort)
			throws CertPathBuilderException {
		// Defaults are loaded first so the configured cache path survives when only the LDAP
		// address and port are replaced.
		CollectorParameter param = getDefaultParameter();
		param.setLdapAddress(ldapAddress);
		param.setLdapPort(ldapPort);
		try {
			collector = new CertPathCollector(param);
		} catch (NoSuchProviderException e) {
			throw new CertPathBuilderException(e);
		} catch (NoSuchStoreException e) {
			throw new CertPathBuilderException(e);
		}
	}

	CollectorParameter getDefaultParameter() {
		CollectorParameter param = new CollectorParameter();
		// With no configuration or no validation section, the parameter is returned with its own
		// defaults untouched.
		if (CryptoConfig.getInstance() == null
				|| CryptoConfig.getInstance().getCertValidation() == null)
			return param;

		CertValidationInfo certinfo = CryptoConfig.getInstance()
				.getCertValidation();
		param.setLdapAddress(certinfo.getLdapAddress());
		param.setLdapPort(certinfo.getLdapPort());
		// The cache path is set only when caching is enabled, so a disabled cache leaves it at the
		// parameter's default.
		if (certinfo.isCacheEnabled())
			param.setCachePath(certinfo.getCachePath());

		return param;
	}

	/**
	 * Re-parses the certificate's encoding through the X.509 factory of the KICA provider; a
	 * missing provider or unparsable bytes become CertPathBuilderException.
	 */
	X509Certificate getKICACertificate(SGCertificate ngCert)
			throws CertPathBuilderException {
		CertificateFactory cf = null;
		X509Certificate cert = null;
		try {
			cf = CertificateFactory.getInstance("X.509", "KICA");
			cert = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(ngCert
							.getX509Certificate().getEncoded()));
		} catch (CertificateException ce) {
			throw new CertPathBuilderException(ce);
		} catch (NoSuchProviderException nspe) {
			throw new CertPathBuilderException(nspe);
		}
		return cert;
	}

	public SGCertificate getIssuerCert(SGCertificate sgCert)
			throws CertPathBuilderException {
		try {
			// The collector looks up the issuer from the subject certificate, and the issuer is
			// returned as an NPKICertificate built from its encoding.
			X509Certificate cert = collector.downloadIssuerCert(sgCert
					.getX509Certificate());
			return new NPKICertificate(cert.getEncoded());
		} catch (CertificateEncodingException e) {
			throw new CertPathBuilderException(e);
		} catch (SGCertificateException e) {
			throw new CertPathBuilderException(e);
		}
	}

	public List getCetficiateChain(SGCertificate sgCert)
			throws CertPathBuilderException {
		try {
			List list = collector.downloadCertPath(1,
					sgCert.getX509Certificate());

			// Each downloaded certificate is converted in the order the collector returned it.
			List chain = new ArrayList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				X509Certificate cert = (X509Certificate) it.next();
				chain.add(new NPKICertificate(cert.getEncoded()));
			}
			return chain;
		} catch (CertificateEncodingException e) {
			throw new CertPathBuilderException(e);
		} catch (SGCertificateException e) {
			throw new CertPathBuilderException(e);
		}
	}
	
	public static List getLdapAttribute(String ldapAddress, int ldapPort, String dn, String[] attribute) {
		new StringBuffer("ldap://").append(ldapAddress).append(":").append(ldapPort).toString();
		
		return null;
	}
}
