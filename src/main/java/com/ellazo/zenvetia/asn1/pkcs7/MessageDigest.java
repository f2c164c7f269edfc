/*
 * Builds the PKCS#9 message-digest attribute holding the given digest bytes as an OCTET STRING.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.x509.Attribute;

public final class MessageDigest extends Attribute {
    public MessageDigest(byte[] msgdig) {
        super("1.2.840.113549.1.9.4", new OctetString(msgdig));
    }    
    
}
