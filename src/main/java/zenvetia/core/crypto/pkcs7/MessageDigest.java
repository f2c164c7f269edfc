package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.x509.Attribute;

/**
 * The PKCS#9 MessageDigest attribute (1.2.840.113549.1.9.4) of a SignerInfo's signed attributes.
 */
public final class MessageDigest extends Attribute {
	public MessageDigest(byte[] digest) {
		super("1.2.840.113549.1.9.4", new OctetString(digest));
	}
}
