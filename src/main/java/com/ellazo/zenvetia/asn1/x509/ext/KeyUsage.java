/*
 * Decodes the KeyUsage extension value, a BIT STRING, into nine booleans indexed by bit number,
 * and prints the names of the bits that are set.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.x509.Extension;

/**
 * KeyUsage ::= BIT STRING { digitalSignature (0), nonRepudiation (1), keyEncipherment (2),
 * dataEncipherment (3), keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7),
 * decipherOnly (8) }.
 */
public class KeyUsage extends Extension {
	private static final String[] NAMES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
	/**
	 * Index i is the bit number, and NAMES uses the same order.
	 */
	private final boolean[] usage = new boolean[9];

	public KeyUsage(Object parsed) throws Asn1Exception {
		super(parsed);
		read();
	}

	public KeyUsage(byte[] der) throws Asn1Exception {
		super(der);
		read();
	}

	private void read() throws Asn1Exception {
		// Bit i sits in byte i/8 under mask 0x80 >> (i%8), most significant bit first. For
		// example, a first byte of 0xA0 sets bit 0 (digitalSignature) and bit 2 (keyEncipherment).
		// Bits past the end of the bytes stay false, so decipherOnly needs a second byte.
		byte[] bits = ((BitString) Asn1.decode(value)).getBytes();
		for (int i = 0; i < usage.length && i / 8 < bits.length; i++)
			usage[i] = (bits[i / 8] & (0x80 >> (i % 8))) != 0;
	}

	/** The usage bits, digitalSignature first. */
	public boolean[] getKeyUsage() {
		// A copy is returned so that callers cannot change the stored bits.
		return usage.clone();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("KeyUsage extension:\n");
		for (int i = 0; i < usage.length; i++)
			if (usage[i])
				sb.append('\t').append(NAMES[i]).append('\n');
		return sb.toString();
	}
}
