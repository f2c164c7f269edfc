/*
 * Builds the PKCS#9 content-type attribute whose value is the given OID.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.x509.Attribute;

public final class ContentType extends Attribute {
    public ContentType(String Oid_) {
        super("1.2.840.113549.1.9.3", new Oid(Oid_));
    }
}
