package com.ellazo.security.asn1.kisa;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * KISA object identifiers: BouncyCastle's, plus the identity data (VID) ones of the NPKI
 * certificate profile.
 */
public interface KISAObjectIdentifiers extends org.bouncycastle.asn1.kisa.KISAObjectIdentifiers {
	/** otherName type of the subject's identity data: 1.2.410.200004.10.1.1 */
	ASN1ObjectIdentifier id_kisa_identifyData = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");
	/** VID attribute inside the identity data: 1.2.410.200004.10.1.1.1 */
	ASN1ObjectIdentifier id_VID = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1");
}
