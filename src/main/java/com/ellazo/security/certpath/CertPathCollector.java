package com.ellazo.security.certpath;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import com.ellazo.security.certpath.exception.NoSuchStoreException;

/**
 * Finds the CA certificates above a certificate: first in the cache directory (files named
 * after the issuer DN's hash, written here after a download), then in the CA directory server
 * (the one set, else the one of the certificate's CRL distribution point), the
 * "cACertificate;binary" attribute of the issuer's entry.
 */
public class CertPathCollector {
	private final CollectorParameter param;

	public CertPathCollector() {
		this.param = new CollectorParameter();
	}

	public CertPathCollector(CollectorParameter param) throws NoSuchProviderException, NoSuchStoreException {
		this.param = param;
		if (param.getCachePath() != null && !new File(param.getCachePath()).isDirectory()
				&& !new File(param.getCachePath()).mkdirs())
			throw new NoSuchStoreException("cannot use cache directory " + param.getCachePath());
	}

	/** The certificate that issued cert. */
	public X509Certificate downloadIssuerCert(X509Certificate cert) throws CertPathBuilderException {
		String issuer = cert.getIssuerX500Principal().getName();
		try {
			File cached = cacheFile(issuer);
			if (cached != null && cached.isFile()) {
				InputStream in = new FileInputStream(cached);
				try {
					return parse(in);
				} finally {
					in.close();
				}
			}
			// With no server set, the directory is the one the certificate's CRL distribution point names.
			String url = param.getLdapAddress() == null ? new CRLDistPointUtillities(cert).getLdapLocation()
					: "ldap://" + param.getLdapAddress() + ":" + param.getLdapPort() + "/";
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, url.substring(0, url.indexOf('/', 7) < 0 ? url.length() : url.indexOf('/', 7)));
			DirContext ctx = new InitialDirContext(env);
			try {
				Attributes attrs = ctx.getAttributes(issuer, new String[] { "cACertificate;binary" });
				Attribute a = attrs.get("cACertificate;binary");
				if (a == null)
					throw new CertPathBuilderException("no CA certificate for " + issuer);
				byte[] der = (byte[]) a.get();
				X509Certificate issuerCert = parse(new ByteArrayInputStream(der));
				if (!issuerCert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
					throw new CertPathBuilderException("downloaded certificate is not the issuer of " + issuer);
				cert.verify(issuerCert.getPublicKey());
				if (cached != null)
					java.nio.file.Files.write(cached.toPath(), der);
				return issuerCert;
			} finally {
				ctx.close();
			}
		} catch (CertPathBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new CertPathBuilderException(e);
		}
	}

	/**
	 * The chain above cert up to its root (a self-issued certificate). With includeSelf 1 the
	 * list starts with cert itself.
	 */
	public List downloadCertPath(int includeSelf, X509Certificate cert) throws CertPathBuilderException {
		List list = new ArrayList();
		if (includeSelf == 1)
			list.add(cert);
		X509Certificate c = cert;
		for (int i = 0; i < 10 && !c.getIssuerX500Principal().equals(c.getSubjectX500Principal()); i++) {
			c = downloadIssuerCert(c);
			list.add(c);
		}
		return list;
	}

	private File cacheFile(String dn) {
		if (param.getCachePath() == null)
			return null;
		return new File(param.getCachePath(), Integer.toHexString(dn.hashCode()) + ".der");
	}

	private static X509Certificate parse(InputStream in) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
	}
}
