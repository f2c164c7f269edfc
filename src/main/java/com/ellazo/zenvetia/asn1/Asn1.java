package com.ellazo.zenvetia.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the DER objects: tag, length and contents. A cursor is an int[2]: [0] is where the
 * object's tag starts, [1] is set to where it ends.
 */
public abstract class Asn1 {
	protected byte[] encoded;
	protected int tagNum;
	protected byte classType;
	protected int depth;

	/** Parses one object from the start of encoded. */
	public static Asn1 decode(byte[] encoded) throws Asn1Exception {
		return decode(encoded, new int[] { 0, 0 });
	}

	/** Parses the object at cursor[0], constructed or primitive; cursor[1] is set to its end. */
	public static Asn1 decode(byte[] encoded, int[] cursor) throws Asn1Exception {
		if (encoded == null || cursor[0] < 0 || cursor[0] >= encoded.length)
			throw new Asn1Exception("Truncated encoding");
		if ((encoded[cursor[0]] & 0x20) != 0)
			return Constructed.decode(encoded, cursor);
		return Primitive.decode(encoded, cursor);
	}

	/**
	 * Reads the length octets of the object at cursor[0]. Returns where the contents start and
	 * sets cursor[1] to where the object ends (for the indefinite form, to the end of the data;
	 * the constructed decoder then moves it after the end-of-contents octets). Returns -1 when
	 * the length octets are malformed.
	 */
	protected static int decodeLengthOctets(byte[] encoded, int[] cursor) {
		int i = cursor[0] + 1;
		if (i >= encoded.length)
			return -1;
		int b = encoded[i++] & 0xff;
		if (b == 0x80) {
			cursor[1] = encoded.length;
			return i;
		}
		long len = b;
		if (b > 0x80) {
			int n = b & 0x7f;
			if (n > 4 || i + n > encoded.length)
				return -1;
			len = 0;
			for (int k = 0; k < n; k++)
				len = (len << 8) | (encoded[i++] & 0xff);
		}
		if (i + len > encoded.length)
			return -1;
		cursor[1] = (int) (i + len);
		return i;
	}

	protected static byte[] encodeLength(int len) {
		if (len < 0x80)
			return new byte[] { (byte) len };
		int n = 0;
		for (int l = len; l > 0; l >>>= 8)
			n++;
		byte[] b = new byte[n + 1];
		b[0] = (byte) (0x80 | n);
		for (int k = n; k > 0; k--, len >>>= 8)
			b[k] = (byte) len;
		return b;
	}

	/**
	 * The DER encoding: tag, length, contents. An object made by re-tagging another (no contents
	 * of its own) returns the encoding it was given.
	 */
	public byte[] encode() {
		try {
			byte[] c = doContents();
			if (c == null) {
				if (encoded != null)
					return encoded;
				c = new byte[0];
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(encodeLength(c.length));
			out.write(c);
			byte[] b = out.toByteArray();
			doTag(b);
			return b;
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public byte[] getEncoded() {
		return encode();
	}

	public int getTagNumber() {
		return tagNum;
	}

	public void setTagNumber(int tagNum) {
		this.tagNum = tagNum;
	}

	public byte getTagClass() {
		return classType;
	}

	public void setTagClass(byte classType) {
		this.classType = classType;
	}

	protected abstract byte[] doContents() throws IOException;

	protected abstract void doTag(byte[] encoded);

	protected abstract void doDecode(byte[] encoded, int[] cursor) throws Asn1Exception;

	/** Fills this object from its whole encoding (a subclass reading itself). */
	protected void doDecode(byte[] encoded) throws Asn1Exception {
		doDecode(encoded, new int[] { 0, 0 });
	}

	public abstract void info(int depth);

	public void info() {
		info(-1);
	}

	/** Indents a dump line by depth tabs. */
	protected void spit() {
		for (int i = 0; i < depth; i++)
			System.out.print("\t");
	}
}
