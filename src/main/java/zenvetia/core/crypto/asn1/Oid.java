/*
 * Encodes and decodes the content bytes of an OBJECT IDENTIFIER. toBytes turns dotted text into
 * base-128 arcs, and getOid turns those bytes back into text. equals, hashCode, getString,
 * toString and dump all work on the decoded text, so two Oids are equal when their texts match.
 * parse builds an empty Oid and lets the inherited decodeContent fill its content from b at
 * offset.
 */
package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * OBJECT IDENTIFIER (UNIVERSAL 6), held as its dotted text, e.g. "1.2.840.113549.1.1.1".
 */
public class Oid extends Primitive {
	public Oid() {
		tag = 6;
	}

	public Oid(String oid) {
		tag = 6;
		content = toBytes(oid);
	}

	public static Asn1 parse(byte[] b, int[] offset) {
		Primitive obj = new Oid();
		obj.decodeContent(b, offset);
		return obj;
	}

	/** The dotted text of this identifier. */
	public String getOid() {
		StringBuilder sb = new StringBuilder();
		BigInteger v = BigInteger.ZERO;
		boolean first = true;
		for (int i = 0; i < content.length; i++) {
			// Each byte adds its low 7 bits to the arc being read, and a byte with a clear top bit
			// ends the arc. Example: 0x86 0x48 gives (6 << 7) | 0x48 = 840.
			v = v.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7f));
			if ((content[i] & 0x80) == 0) {
				if (first) {
					// The first encoded arc holds two arcs. A value of 80 or more always means top
					// arc 2, so 100 becomes "2.20". Below 80, v / 40 picks 0 or 1, so 42 becomes
					// "1.2".
					int f = v.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : v.intValue() / 40;
					sb.append(f).append('.').append(v.subtract(BigInteger.valueOf(40L * f)));
					first = false;
				} else {
					sb.append('.').append(v);
				}
				v = BigInteger.ZERO;
			}
		}
		return sb.toString();
	}

	public String getString() {
		return getOid();
	}

	public String toString() {
		return getOid();
	}

	public boolean equals(Object o) {
		return (o instanceof Oid) && getOid().equals(((Oid) o).getOid());
	}

	public int hashCode() {
		return getOid().hashCode();
	}

	public void dump(int level) {
		depth = level + 1;
		printIndent();
		System.out.println("OBJECT IDENTIFIER " + getOid());
	}

	static byte[] toBytes(String oid) {
		String[] parts = oid.trim().split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loop starts at index 1 and folds the first arc into the second as 40 * first +
		// second, so "1.2.840" writes 42, then 840. Text with a single arc writes no bytes.
		for (int i = 1; i < parts.length; i++) {
			BigInteger v = new BigInteger(parts[i]);
			if (i == 1)
				v = v.add(BigInteger.valueOf(40L * java.lang.Integer.parseInt(parts[0])));
			// This is the largest number of 7-bit groups that bitLength bits can need, plus one
			// spare, so that v = 0 still has a slot.
			byte[] tmp = new byte[(v.bitLength() + 6) / 7 + 1];
			int n = 0;
			// Groups come out least significant first. The do-while runs at least once, so an arc
			// of 0 writes the single byte 0x00.
			do {
				tmp[n++] = (byte) (v.intValue() & 0x7f);
				v = v.shiftRight(7);
			} while (v.signum() > 0);
			// Groups are written most significant first, with the continuation bit set on every
			// byte but the last. For example, 840 becomes 0x86 0x48.
			for (int k = n - 1; k >= 0; k--)
				out.write(k > 0 ? (tmp[k] | 0x80) : tmp[k]);
		}
		return out.toByteArray();
	}
}
