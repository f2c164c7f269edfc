package zenvetia.core.crypto.asn1;

/**
 * Thrown when an ASN.1 encoding can't be parsed. Unchecked: the parsers throw it without a
 * throws clause.
 */
public class Asn1Exception extends RuntimeException {
	public Asn1Exception() {
	}

	public Asn1Exception(String msg) {
		super(msg);
	}
}
