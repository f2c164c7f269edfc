/*
 * Builds or parses the six-element response sequence that carries an inner UCPIDResponse, holding
 * each value in a field. Constructors assign every field and then call construct, which appends
 * the DER elements in schema order, so the fields and the encoding agree. Decoding checks the
 * count, casts each element to its expected type, and hands the status and inner response to their
 * own byte constructors.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import com.ellazo.ucpid.exception.ASN1Exception;

/**
 * UCPIDResponseEx ::= SEQUENCE { version INTEGER, status Status, nonce OCTET STRING,
 * caKeyHash OCTET STRING, caRequestNumber PrintableString, protocol UCPIDResponse }: the answer
 * to a UCPIDRequestEx, carrying the inner UCPIDResponse.
 */
public class UCPIDResponseEx extends DERSequence {

	private int version = 1;

	private Status status = null;

	private byte[] nonce = null;

	private byte[] caKeyHash = null;

	private String caRequestNumber = null;

	private UCPIDResponse protocol = null;

	private String className = getClass().getName();

	public UCPIDResponseEx(int version, Status status, byte[] nonce, byte[] caKeyHash, String caRequestNumber, UCPIDResponse protocol) {
		this.version = version;
		this.status = status;
		this.nonce = nonce;
		this.caKeyHash = caKeyHash;
		this.caRequestNumber = caRequestNumber;
		this.protocol = protocol;
		construct();
	}

	public UCPIDResponseEx(byte[] ucpidResponseEx) throws ASN1Exception {
		try {
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(ucpidResponseEx);
			// Exactly six elements are required; this error is itself caught below and rethrown as
			// code 1002.
			if (seq.size() != 6)
				throw new ASN1Exception(1004, new Object[] {className, 6});
			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			// Status is re-encoded to DER and parsed by its own byte constructor.
			status = new Status(seq.getObjectAt(1).getDERObject().getEncoded());
			nonce = ((DEROctetString) seq.getObjectAt(2)).getOctets();
			caKeyHash = ((DEROctetString) seq.getObjectAt(3)).getOctets();
			caRequestNumber = ((DERPrintableString) seq.getObjectAt(4)).getString();
			// Unlike this outer sequence, the inner UCPIDResponse accepts three elements, or four
			// when contentInfo is present.
			protocol = new UCPIDResponse(seq.getObjectAt(5).getDERObject().getEncoded());
		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);
		}
		construct();
	}

	private void construct() {
		addObject(new DERInteger(version));
		addObject(status);
		addObject(new DEROctetString(nonce));
		addObject(new DEROctetString(caKeyHash));
		addObject(new DERPrintableString(caRequestNumber));
		// protocol is added as is; the inner response is a DERSequence and encodes itself.
		addObject(protocol);
	}

	public int getVersion() {
		return this.version;
	}

	public Status getStatus() {
		return this.status;
	}

	public byte[] getNonce() {
		return this.nonce;
	}

	public byte[] getCaKeyHash() {
		return this.caKeyHash;
	}

	public String getCaRequestNumber() {
		return this.caRequestNumber;
	}

	public UCPIDResponse getProtocol() {
		return this.protocol;
	}
}
