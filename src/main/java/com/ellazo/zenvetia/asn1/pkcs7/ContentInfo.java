/*
 * Encodes and decodes a content-type OID with optional content as a SEQUENCE. The second element
 * holds the content wrapped in an explicit context-specific [0] tag.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

public final class ContentInfo extends Sequence {
    private Oid contentType;
    private Asn1 content = null;
    public ContentInfo(String type, Asn1 content_) {
        contentType = new Oid(type);
        addComponent(contentType);
        // A null content yields a one-element SEQUENCE holding only the OID.
        if ((content=content_) != null) {
            Explicit con = new Explicit((byte)0x80, 0);
            con.addComponent(content);
            addComponent(con);
        }
    }
    
    public ContentInfo(byte[] data)
        throws Asn1Exception {
        int i = 0;
        doDecode(data);
        contentType = (Oid)components.elementAt(i++);
        // With only the OID present, content stays null.
        if ((i) == components.size()) {
            return;
        }
        Explicit con_ = (Explicit)components.elementAt(i++);
        content = con_.getComponent();
    }
    
    public Asn1 getContent() {
        return content;
    }
    
    public String getContentType() {
        return contentType.getOid();
    }
}
