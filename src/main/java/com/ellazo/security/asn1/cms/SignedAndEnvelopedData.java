/*
 * Models PKCS#7 SignedAndEnvelopedData as a BouncyCastle ASN1Encodable. One constructor takes the
 * parts, another parses a decoded sequence, and toASN1Object encodes the fields back in the same
 * order. Certificates and CRLs are optional and are left out of the encoding when null.
 */
package com.ellazo.security.asn1.cms;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;

/**
 * PKCS#7 (RFC 2315) SignedAndEnvelopedData, in BouncyCastle's style (BouncyCastle has none):
 * <pre>
 * SignedAndEnvelopedData ::= SEQUENCE {
 *   version Version,                       -- 1
 *   recipientInfos RecipientInfos,
 *   digestAlgorithms DigestAlgorithmIdentifiers,
 *   encryptedContentInfo EncryptedContentInfo,
 *   certificates [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *   crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *   signerInfos SignerInfos }
 * </pre>
 */
public class SignedAndEnvelopedData extends ASN1Encodable {
	private DERInteger version;
	private ASN1Set recipientInfos;
	private ASN1Set digestAlgorithms;
	private EncryptedContentInfo encryptedContentInfo;
	private ASN1Set certificates;
	private ASN1Set crls;
	private ASN1Set signerInfos;

	public SignedAndEnvelopedData(ASN1Set recipientInfos, ASN1Set digestAlgorithms,
			EncryptedContentInfo encryptedContentInfo, ASN1Set certificates, ASN1Set crls, ASN1Set signerInfos) {
		// Always 1 for objects built here; a parsed object keeps whatever version its input
		// carried.
		this.version = new DERInteger(1);
		this.recipientInfos = recipientInfos;
		this.digestAlgorithms = digestAlgorithms;
		this.encryptedContentInfo = encryptedContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	public SignedAndEnvelopedData(ASN1Sequence seq) {
		Enumeration e = seq.getObjects();
		// Parsing is positional, and the first element must be a DERInteger or the cast fails.
		version = (DERInteger) e.nextElement();
		recipientInfos = ASN1Set.getInstance(e.nextElement());
		digestAlgorithms = ASN1Set.getInstance(e.nextElement());
		encryptedContentInfo = EncryptedContentInfo.getInstance(e.nextElement());
		// Every element after encryptedContentInfo up to the first untagged one is treated as a
		// tagged optional field.
		Object o = e.nextElement();
		while (o instanceof ASN1TaggedObject) {
			ASN1TaggedObject t = (ASN1TaggedObject) o;
			// The tags are implicit, so each set is read with explicit set to false. Tag numbers
			// other than 0 and 1 are skipped.
			if (t.getTagNo() == 0)
				certificates = ASN1Set.getInstance(t, false);
			else if (t.getTagNo() == 1)
				crls = ASN1Set.getInstance(t, false);
			o = e.nextElement();
		}
		// The first untagged element is signerInfos. With no optional fields, this is the element
		// right after encryptedContentInfo.
		signerInfos = ASN1Set.getInstance(o);
	}

	public static SignedAndEnvelopedData getInstance(Object o) {
		// Null returns null, and an existing instance is returned as it is.
		if (o == null || o instanceof SignedAndEnvelopedData)
			return (SignedAndEnvelopedData) o;
		if (o instanceof ASN1Sequence)
			return new SignedAndEnvelopedData((ASN1Sequence) o);
		throw new IllegalArgumentException("unknown object in factory: " + o.getClass().getName());
	}

	public DERInteger getVersion() { return version; }
	public ASN1Set getRecipientInfos() { return recipientInfos; }
	public ASN1Set getDigestAlgorithms() { return digestAlgorithms; }
	public EncryptedContentInfo getEncryptedContentInfo() { return encryptedContentInfo; }
	public ASN1Set getCertificates() { return certificates; }
	public ASN1Set getCRLs() { return crls; }
	public ASN1Set getSignerInfos() { return signerInfos; }

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(version);
		v.add(recipientInfos);
		v.add(digestAlgorithms);
		v.add(encryptedContentInfo);
		// false marks the tag implicit, matching the parse, so the certificates are encoded as [0]
		// in place of the SET tag.
		if (certificates != null)
			v.add(new DERTaggedObject(false, 0, certificates));
		if (crls != null)
			v.add(new DERTaggedObject(false, 1, crls));
		// signerInfos goes last, after the optional tags, as the parsing constructor expects.
		v.add(signerInfos);
		return new DERSequence(v);
	}
}
