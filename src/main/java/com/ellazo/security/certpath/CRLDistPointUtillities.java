/*
 * Reads a certificate's CRL distribution points extension and picks the first URI whose scheme
 * matches; the two public getters differ only in the scheme prefix they pass to getLocation.
 */
package com.ellazo.security.certpath;

import java.io.IOException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.extension.X509ExtensionUtil;

/**
 * The CRL distribution points of a certificate.
 */
public class CRLDistPointUtillities {
	private final X509Certificate cert;

	public CRLDistPointUtillities(X509Certificate cert) {
		this.cert = cert;
	}

	/** The first "ldap://" full name among the distribution points. */
	public String getLdapLocation() throws CertPathBuilderException {
		return getLocation("ldap://");
	}

	/** The first "http://" full name among the distribution points. */
	public String getHttpLocation() throws CertPathBuilderException {
		return getLocation("http://");
	}

	/**
	 * Walks the distribution points in order and, within each, the general names in order,
	 * returning the first URI match. It throws when the extension is absent or when nothing
	 * matches, and it wraps an IOException from decoding the extension.
	 */
	private String getLocation(String scheme) throws CertPathBuilderException {
		byte[] ext = cert.getExtensionValue(X509Extensions.CRLDistributionPoints.getId());
		if (ext == null)
			throw new CertPathBuilderException("no CRL distribution point in certificate");
		try {
			CRLDistPoint cdp = CRLDistPoint.getInstance(X509ExtensionUtil.fromExtensionValue(ext));
			DistributionPoint[] dps = cdp.getDistributionPoints();
			for (int i = 0; i < dps.length; i++) {
				DistributionPointName dpn = dps[i].getDistributionPoint();
				// Points given only as a name relative to the CRL issuer, or with no name at all,
				// carry no URI to return and are skipped.
				if (dpn == null || dpn.getType() != DistributionPointName.FULL_NAME)
					continue;
				GeneralName[] names = GeneralNames.getInstance(dpn.getName()).getNames();
				for (int j = 0; j < names.length; j++) {
					if (names[j].getTagNo() != GeneralName.uniformResourceIdentifier)
						continue;
					String uri = DERIA5String.getInstance(names[j].getName()).getString();
					if (uri.toLowerCase().startsWith(scheme))
						return uri;
				}
			}
		} catch (IOException e) {
			throw new CertPathBuilderException(e);
		}
		throw new CertPathBuilderException("no " + scheme + " CRL distribution point in certificate");
	}
}
