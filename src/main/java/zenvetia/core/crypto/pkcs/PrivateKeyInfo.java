/*
 * Builds or reads a PKCS#8 PrivateKeyInfo. Building adds three children in order: version 0, the
 * algorithm, and the key bytes as an OCTET STRING. Reading takes the key from the third child. It
 * then scans an optional fourth [0] child for the random-value attribute and keeps the content of
 * that attribute's first value.
 */
package zenvetia.core.crypto.pkcs;

import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.x509.AlgorithmId;

/**
 * PKCS#8 PrivateKeyInfo ::= SEQUENCE { version 0, privateKeyAlgorithm, privateKey OCTET STRING,
 * [0] attributes OPTIONAL }. The VID random value (attribute 1.2.410.200004.10.1.1.3) is read
 * when present.
 */
public class PrivateKeyInfo extends Sequence {
	private static final String RANDOM_OID = "1.2.410.200004.10.1.1.3";
	private byte[] encodedKey;
	private byte[] random;

	public PrivateKeyInfo(AlgorithmId algorithm, byte[] encodedKey) {
		// The package name is written out because a bare Integer would mean java.lang.Integer
		// here.
		addChild(new zenvetia.core.crypto.asn1.Integer(0));
		addChild(algorithm);
		addChild(new OctetString(encodedKey));
		this.encodedKey = encodedKey;
	}

	public PrivateKeyInfo(byte[] encoded) {
		decode(encoded);
		encodedKey = ((OctetString) children.elementAt(2)).getContent();
		// The attributes are optional, so random stays null when there is no fourth child or when
		// that child isn't an Explicit.
		if (children.size() > 3 && children.elementAt(3) instanceof Explicit) {
			Explicit attrs = (Explicit) children.elementAt(3);
			for (int i = 0; i < attrs.getChildren().size(); i++) {
				Object o = attrs.getChildren().elementAt(i);
				// Members that are not a SEQUENCE are skipped rather than failing the parse.
				if (!(o instanceof Sequence))
					continue;
				Sequence attr = (Sequence) o;
				// If the random attribute appears more than once, the last one read sets random.
				if (RANDOM_OID.equals(((Oid) attr.getChildren().elementAt(0)).getOid())) {
					SetOf values = (SetOf) attr.getChildren().elementAt(1);
					random = ((BitString) values.getChildren().elementAt(0)).getContent();
				}
			}
		}
	}

	public byte[] getEncodedPrivateKey() {
		return encodedKey;
	}

	public byte[] getRandom() {
		return random;
	}
}
