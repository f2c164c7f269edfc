/*
 * Holds the crls field of SignedData in two forms: as ASN.1 children for encoding, and as a Set of
 * X509CRL for callers. One constructor builds the children from CRL objects. The other parses the
 * children from bytes and has the X.509 CertificateFactory turn each one back into a CRL.
 */
package zenvetia.core.crypto.pkcs7;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.SetOf;

/**
 * The crls field of a PKCS#7 SignedData: a SET OF CertificateRevocationList, alongside the Set
 * of X509CRL it holds.
 */
public final class CRLSet extends SetOf {
	private Set crls;

	public CRLSet(Set crls) throws CRLException {
		this.crls = crls;
		// Each CRL's DER is parsed into a child. Child order follows the iteration order of the
		// given Set.
		for (Iterator i = crls.iterator(); i.hasNext();)
			addChild(Asn1.parse(((X509CRL) i.next()).getEncoded()));
	}

	public CRLSet(byte[] code) {
		// Parsing starts at the beginning of code.
		decodeContent(code, new int[] { 0, 0 });
		crls = new HashSet();
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			for (int i = 0; i < children.size(); i++)
				crls.add(cf.generateCRL(new ByteArrayInputStream(((Asn1) children.elementAt(i)).getEncoded())));
		} catch (Exception e) {
			// Any failure, such as a child that the factory rejects as a CRL, is rethrown as the
			// unchecked Asn1Exception with the cause's text.
			throw new Asn1Exception(e.toString());
		}
	}

	public Set getCRLs() {
		return crls;
	}
}
