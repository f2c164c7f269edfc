package zenvetia.core.crypto.asn1;

/**
 * SET OF (UNIVERSAL 17): a constructed object whose children are kept in the order given.
 */
public class SetOf extends Constructed {
	public SetOf() {
		tag = 17;
		label = "SET";
	}

	public static Asn1 parse(byte[] b, int[] offset) {
		Constructed obj = new SetOf();
		obj.decodeContent(b, offset);
		return obj;
	}
}
