/*
 * Keeps a SET OF CRLs in two forms, parsed components and X509CRL objects, built from either. From
 * a Set, each CRL's encoding is parsed into a component; from DER, the components are parsed first
 * and then each is turned back into an X509CRL.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.SetOf;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The crls field of a PKCS#7 SignedData: a SET OF CertificateRevocationList, alongside the Set
 * of X509CRL it holds.
 */
public final class CRLSet extends SetOf {
	private Set crls;

	public CRLSet(Set crls) throws Asn1Exception {
		this.crls = crls;
		try {
			for (Iterator i = crls.iterator(); i.hasNext();)
				addComponent(Asn1.decode(((X509CRL) i.next()).getEncoded()));
		} catch (CRLException e) {
			throw new Asn1Exception(e.toString());
		}
	}

	public CRLSet(byte[] data) throws Asn1Exception {
		doDecode(data);
		crls = new HashSet();
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			for (int i = 0; i < components.size(); i++)
				crls.add(cf.generateCRL(new ByteArrayInputStream(((Asn1) components.elementAt(i)).encode())));
		} catch (Exception e) {
			// Any failure, including a malformed CRL, surfaces as Asn1Exception carrying only the
			// cause's text.
			throw new Asn1Exception(e.toString());
		}
	}

	public Set getCRLs() {
		return crls;
	}
}
