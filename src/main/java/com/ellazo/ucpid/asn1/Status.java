/*
 * Builds or parses a Status ASN.1 sequence. Both constructors add statusCode and, when present,
 * statusString as elements, so the object encodes as the same sequence.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import com.ellazo.ucpid.exception.ASN1Exception;

/**
 * Status ::= SEQUENCE { statusCode INTEGER, statusString UTF8String OPTIONAL }: the outcome of a
 * UCPID request, 0 meaning success.
 */
public class Status extends DERSequence {

	private int statusCode;

	private String statusString = null;

	/**
	 * Initialized before the constructor bodies run, so the parse error can name the class.
	 */
	private String className = getClass().getName();

	public Status(int statusCode, String statusString) {
		this.statusCode = statusCode;
		this.statusString = statusString;
		addObject(new DERInteger(statusCode));
		if (statusString != null)
			addObject(new DERUTF8String(statusString));
	}

	public Status(byte[] status) throws ASN1Exception {
		try {
			// Any parse failure, such as a non-sequence, a missing code or wrong element types,
			// becomes ASN1Exception 1002.
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(status);
			statusCode = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			if (seq.size() > 1)
				statusString = ((DERUTF8String) seq.getObjectAt(1)).getString();
		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);
		}
		addObject(new DERInteger(statusCode));
		if (statusString != null)
			addObject(new DERUTF8String(statusString));
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getStatusString() {
		return this.statusString;
	}
}
