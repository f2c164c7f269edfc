package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the DER objects: tag, length and contents. A cursor is an int[2]: [0] is where the
 * object's tag starts, [1] is set to where it ends.
 */
public abstract class Asn1 {
	protected byte[] encoding;
	protected int tag;
	protected byte tagClass;
	protected byte flags;
	protected int depth;
	protected int level;

	/** Parses one object from the start of data. */
	public static Asn1 parse(byte[] data) {
		return parse(data, new int[] { 0, 0 });
	}

	/** Parses the object at offset[0], constructed or primitive; offset[1] is set to its end. */
	public static Asn1 parse(byte[] data, int[] offset) {
		if (data == null || offset[0] < 0 || offset[0] >= data.length)
			throw new Asn1Exception("Truncated encoding");
		Asn1 a;
		if ((data[offset[0]] & 0x20) != 0)
			a = Constructed.parse(data, offset);
		else
			a = Primitive.parse(data, offset);
		int start = offset[0];
		int end = offset[1];
		if (end > start && end <= data.length) {
			a.encoding = new byte[end - start];
			System.arraycopy(data, start, a.encoding, 0, a.encoding.length);
		}
		return a;
	}

	/**
	 * Reads the length octets of the object at ptr[0]. Returns where the contents start and sets
	 * ptr[1] to where the object ends (for the indefinite form, to the end of the data; the
	 * constructed parser then moves it to after the end-of-contents octets). Returns -1 when the
	 * length runs past the data.
	 */
	public static int decodeLength(byte[] data, int[] ptr) {
		int i = ptr[0] + 1;
		if (i >= data.length)
			throw new Asn1Exception("Truncated encoding");
		int b = data[i++] & 0xff;
		if (b == 0x80) {
			ptr[1] = data.length;
			return i;
		}
		long len = b;
		if (b > 0x80) {
			int n = b & 0x7f;
			if (n > 4 || i + n > data.length)
				throw new Asn1Exception("Bad length");
			len = 0;
			for (int k = 0; k < n; k++)
				len = (len << 8) | (data[i++] & 0xff);
		}
		if (i + len > data.length)
			return -1;
		ptr[1] = (int) (i + len);
		return i;
	}

	protected int contentOffset(byte[] data, int[] ptr) {
		return decodeLength(data, ptr);
	}

	/** Fills this object from its encoding (a subclass reading itself). */
	public void decode(byte[] encoded) {
		int[] ptr = { 0, 0 };
		decodeContent(encoded, ptr);
		encoding = encoded;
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

	/** The DER encoding: tag, length, contents. */
	public byte[] encode() {
		try {
			byte[] content = encodeContent();
			if (content == null)
				content = new byte[0];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(encodeLength(content.length));
			out.write(content);
			byte[] b = out.toByteArray();
			encodeTag(b);
			return b;
		} catch (IOException e) {
			throw new Asn1Exception(e.toString());
		}
	}

	public byte[] getEncoded() {
		return encode();
	}

	public byte[] getEncoding() {
		if (encoding == null)
			encoding = encode();
		return encoding;
	}

	public int getTag() {
		return tag;
	}

	public byte getTagClass() {
		return tagClass;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTagClass(byte tagClass) {
		this.tagClass = tagClass;
		this.flags = tagClass;
	}

	protected byte[] encodeContent() throws IOException {
		return getValue();
	}

	protected byte[] getValue() {
		return null;
	}

	protected abstract void encodeTag(byte[] data);

	protected abstract void decodeContent(byte[] data, int[] ptr);

	public abstract void dump(int level);

	public void dump() {
		dump(-1);
	}

	protected void indent() {
		for (int i = 0; i < level; i++)
			System.out.print("\t");
	}

	protected void printIndent() {
		for (int i = 0; i < depth; i++)
			System.out.print("\t");
	}
}
