/*
 * Wraps raw bytes as a SEQUENCE holding an OCTET STRING under an explicit [0] tag.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;

/**
 * CMS Data 클래스
 *
 **/
public final class Data extends Sequence {

    byte[] data;
    
    /**
     * <p>Data 인스턴스를 생성합니다.</p>
     *
     * @param content
     *
     **/
    public Data(byte[] content) {
        super();
        // Null content leaves both the SEQUENCE and the data field empty.
        if (content != null) {
            this.data = content;
            Explicit con = new Explicit((byte)(0x80), 0);
            con.addComponent(new OctetString(content));
            addComponent(con);
        }
    }
}
