package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.x509.Attribute;

/**
 * The PKCS#9 ContentType attribute (1.2.840.113549.1.9.3) of a SignerInfo's signed attributes.
 */
public final class ContentType extends Attribute {
	public ContentType(String contentType) {
		super("1.2.840.113549.1.9.3", new Oid(contentType));
	}
}
