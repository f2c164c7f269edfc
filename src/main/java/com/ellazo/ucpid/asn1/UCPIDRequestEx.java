/*
 * Builds or parses the five-element sequence that wraps a UCPIDRequest, keeping each value in a
 * field. Both constructors fill the fields before calling construct, which appends the DER
 * elements in schema order; decoding checks the count, casts each element to its expected type and
 * parses the nested request from its own DER.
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
 * UCPIDRequestEx ::= SEQUENCE { version INTEGER, authTicket OCTET STRING, caKeyHash OCTET STRING,
 * caRequestNumber PrintableString, protocol UCPIDRequest }: a UCPIDRequest passed on with the
 * ticket, the hash of the agency's key and the agency's request number.
 */
public class UCPIDRequestEx extends DERSequence {

	private int version = 1;

	private byte[] authTicket = null;

	private byte[] caKeyHash = null;

	private String caRequestNumber = null;

	private UCPIDRequest protocol = null;

	private String className = getClass().getName();

	public UCPIDRequestEx(int version, byte[] authTicket, byte[] caKeyHash, String caRequestNumber, UCPIDRequest protocol) {
		this.version = version;
		this.authTicket = authTicket;
		this.caKeyHash = caKeyHash;
		this.caRequestNumber = caRequestNumber;
		this.protocol = protocol;
		construct();
	}

	public UCPIDRequestEx(byte[] ucpidRequestEx) throws ASN1Exception {
		try {
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(ucpidRequestEx);
			// Any size other than five fails; because the throw is inside the try, callers see
			// code 1002 with the count error as its cause.
			if (seq.size() != 5)
				throw new ASN1Exception(1004, new Object[] {className, 5});
			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			authTicket = ((DEROctetString) seq.getObjectAt(1)).getOctets();
			caKeyHash = ((DEROctetString) seq.getObjectAt(2)).getOctets();
			caRequestNumber = ((DERPrintableString) seq.getObjectAt(3)).getString();
			// The fifth element is re-encoded and parsed by UCPIDRequest's byte constructor, so it
			// must itself hold exactly three elements; its failure arrives wrapped twice as code
			// 1002.
			protocol = new UCPIDRequest(seq.getObjectAt(4).getDERObject().getEncoded());
		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);
		}
		construct();
	}

	private void construct() {
		addObject(new DERInteger(version));
		addObject(new DEROctetString(authTicket));
		addObject(new DEROctetString(caKeyHash));
		addObject(new DERPrintableString(caRequestNumber));
		addObject(protocol);
	}

	public int getVersion() {
		return this.version;
	}

	public byte[] getAuthTicket() {
		return this.authTicket;
	}

	public byte[] getCaKeyHash() {
		return this.caKeyHash;
	}

	public String getCaRequestNumber() {
		return this.caRequestNumber;
	}

	public UCPIDRequest getProtocol() {
		return this.protocol;
	}
}
