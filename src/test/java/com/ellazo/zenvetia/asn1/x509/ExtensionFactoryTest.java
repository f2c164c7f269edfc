/*
 * Checks that ExtensionFactory turns an encoded extension into the class its OID selects. Each
 * case builds a Bouncy Castle value, wraps its DER bytes with the OID in an Extension, encodes
 * that, and casts what the factory gives back. The inhibit-any-policy case checks that the skip
 * count survives. The issuing-distribution-point case checks that a full URI name comes back as
 * its string, while an absent or issuer-relative name gives null.
 */
package com.ellazo.zenvetia.asn1.x509;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.junit.Test;

import com.ellazo.zenvetia.asn1.x509.ext.InhibitAnyPolicy;
import com.ellazo.zenvetia.asn1.x509.ext.IssuingDistributionPoint;

/** Extensions read through ExtensionFactory into their own classes. */
public class ExtensionFactoryTest {

	/**
	 * Round trip shared by both tests; if the factory maps an OID to the wrong class, the caller's
	 * cast throws ClassCastException.
	 */
	private static Extension read(String oid, ASN1Encodable value) throws Exception {
		return ExtensionFactory.getExtension(new Extension(oid, value.getDERObject().getDEREncoded()).encode());
	}

	@Test
	public void inhibitAnyPolicyReadsItsSkipCount() throws Exception {
		InhibitAnyPolicy ext = (InhibitAnyPolicy) read("2.5.29.54", new org.bouncycastle.asn1.DERInteger(2));
		assertEquals(2, ext.getInhibitAnyPolicy());
	}

	@Test
	public void issuingDistributionPointGivesItsFullNameOrNone() throws Exception {
		String url = "ldap://ca.example:389/cn=dp1p1,ou=crldp,o=test,c=KR";
		// The full name is a GeneralNames holding one URI, the form expected back as a string.
		DistributionPointName full = new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, url)));
		IssuingDistributionPoint idp = (IssuingDistributionPoint) read("2.5.29.28",
				new org.bouncycastle.asn1.x509.IssuingDistributionPoint(full, true, false, null, false, false));
		assertEquals(url, idp.getIssuingDistributionPoint());

		// only the flags, no distribution point
		idp = (IssuingDistributionPoint) read("2.5.29.28",
				new org.bouncycastle.asn1.x509.IssuingDistributionPoint(null, true, false, null, false, false));
		assertNull(idp.getIssuingDistributionPoint());

		// a name relative to the CRL issuer
		DistributionPointName relative = new DistributionPointName(DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER,
				new DERSet(new DERSequence(new ASN1Encodable[] { new DERObjectIdentifier("2.5.4.3"), new DERPrintableString("dp1p1") })));
		idp = (IssuingDistributionPoint) read("2.5.29.28",
				new org.bouncycastle.asn1.x509.IssuingDistributionPoint(relative, false, false, null, false, false));
		assertNull(idp.getIssuingDistributionPoint());
	}
}
