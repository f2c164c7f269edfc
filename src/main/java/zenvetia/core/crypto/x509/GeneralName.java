package zenvetia.core.crypto.x509;

import zenvetia.core.crypto.asn1.Primitive;

/**
 * GeneralName of a string form, held with its context tag: rfc822Name [1], dNSName [2],
 * uniformResourceIdentifier [6] (IA5String contents under an implicit tag).
 */
public class GeneralName extends Primitive {
	public static final int RFC822NAME = 1;
	public static final int DNSNAME = 2;

	private int type;
	private String name;

	public GeneralName(int type, String name) {
		this.type = type;
		this.name = name;
		setTagClass((byte) 0x80);
		setTag(type);
		content = name.getBytes();
	}

	/** From the encoding of one GeneralName; the type is its tag number. */
	public GeneralName(byte[] encoded) {
		decode(encoded);
		// class and constructed bits, so that a constructed choice is written back as it came
		setTagClass((byte) (encoded[0] & 0xE0));
		setTag(encoded[0] & 0x1F);
		type = getTag();
		name = new String(content);
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
