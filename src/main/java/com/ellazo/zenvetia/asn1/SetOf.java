package com.ellazo.zenvetia.asn1;

/**
 * SET OF (UNIVERSAL 17): a constructed object whose components are kept in the order given.
 */
public class SetOf extends Constructed {
	public SetOf() {
		tagNum = 17;
		typeName = "SET";
	}

	public static Asn1 decode(byte[] encoded, int[] cursor) throws Asn1Exception {
		SetOf s = new SetOf();
		s.doDecode(encoded, cursor);
		return s;
	}
}
