package com.ellazo.ucpid.asn1.certificateinfo;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * An X.501 distinguished name (RDNSequence), made from its text ("CN=...,O=...,C=kr") or read
 * from its DER encoding.
 */
public class Name extends X509Name {
	public Name(String name) {
		super(name);
	}

	public Name(byte[] encoded) throws IOException {
		super((ASN1Sequence) ASN1Object.fromByteArray(encoded));
	}

	public String getName() {
		return toString();
	}
}
