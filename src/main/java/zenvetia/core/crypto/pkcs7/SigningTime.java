package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.UTCTime;
import zenvetia.core.crypto.x509.Attribute;

/**
 * The PKCS#9 SigningTime attribute (1.2.840.113549.1.9.5) of a SignerInfo's signed attributes.
 */
public final class SigningTime extends Attribute {
	public SigningTime(UTCTime time) {
		super("1.2.840.113549.1.9.5", time);
	}
}
