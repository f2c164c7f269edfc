package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import com.ellazo.ucpid.exception.ASN1Exception;

/**
 * UCPIDResponse ::= SEQUENCE { version INTEGER, status Status, issuerKeyHash OCTET STRING,
 * contentInfo ContentInfo OPTIONAL }: on status 0 the content is the agency's SignedData over a
 * PersonInfo, enveloped for the requester's km certificate; issuerKeyHash is the SHA-1 hash of the
 * signing key.
 */
public class UCPIDResponse extends DERSequence {

	private int version = 1;

	private Status status = null;

	private byte[] issuerKeyHash = null;

	private ContentInfo contentInfo = null;

	private String className = getClass().getName();

	public UCPIDResponse(int version, Status status, byte[] issuerKeyHash, ContentInfo contentInfo) {
		this.version = version;
		this.status = status;
		this.issuerKeyHash = issuerKeyHash;
		this.contentInfo = contentInfo;
		construct();
	}

	public UCPIDResponse(byte[] ucpidResponse) throws ASN1Exception {
		try {
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(ucpidResponse);
			if (seq.size() < 3)
				throw new ASN1Exception(1004, new Object[] {className, 3});
			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			status = new Status(seq.getObjectAt(1).getDERObject().getEncoded());
			issuerKeyHash = ((DEROctetString) seq.getObjectAt(2)).getOctets();
			if (seq.size() > 3)
				contentInfo = ContentInfo.getInstance(seq.getObjectAt(3));
		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);
		}
		construct();
	}

	private void construct() {
		addObject(new DERInteger(version));
		addObject(status);
		addObject(new DEROctetString(issuerKeyHash));
		if (contentInfo != null)
			addObject(contentInfo);
	}

	public int getVersion() {
		return this.version;
	}

	/** The content type of the carried content (enveloped data), or null when there is none. */
	public String getType() {
		return contentInfo == null ? null : contentInfo.getContentType().getId();
	}

	public Status getStatus() {
		return this.status;
	}

	public byte[] getIssuerKeyHash() {
		return this.issuerKeyHash;
	}

	public ContentInfo getContentInfo() {
		return this.contentInfo;
	}
}
