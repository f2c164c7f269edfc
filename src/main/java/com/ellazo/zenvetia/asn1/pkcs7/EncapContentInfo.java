/*
 * Encodes and decodes a content-type OID followed by optional content bytes, held as an OCTET
 * STRING under an explicit [0] tag. getContent returns the stored array itself, not a copy.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

public final class EncapContentInfo extends Sequence {
    private Oid eContentType;
    private byte[] eContent;
    
    public EncapContentInfo(String type, byte[] content_) {
        eContentType = new Oid(type);
        addComponent(eContentType);
        // With null bytes only the OID is encoded, and getContent returns null.
        if ((content_) != null) {
            this.eContent = content_;
            Explicit con = new Explicit((byte)0x80, 0);
            con.addComponent(new OctetString(content_));
            addComponent(con);
        }
    }
    
    public EncapContentInfo(byte[] data)
        throws Asn1Exception {
        int i = 0;
        doDecode(data);
        eContentType = (Oid)components.elementAt(i++);
        // A lone OID leaves eContent null.
        if (i == components.size()) {
            return;
        }
        
        // The second element must be an explicit tag holding an OCTET STRING; any other shape
        // throws ClassCastException.
        Explicit con = (Explicit)components.elementAt(i++);
        OctetString content_ = (OctetString)con.getComponent();
        eContent = content_.getBytes();        
    }
    
    public byte[] getContent() {
        return eContent;
    }        

    public Oid getContentType() {
        return eContentType;
    }        
}
