/*
 * Encodes an EncryptedContentInfo after an INTEGER version that is always 0, as a two-element
 * SEQUENCE.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Sequence;

public class EncryptedData extends Sequence {
    private int version = 0;
    private EncryptedContentInfo info;

    public EncryptedData(EncryptedContentInfo info_) {
        super();        
        addComponent(new com.ellazo.zenvetia.asn1.Integer(version));
        this.info = info_;
        addComponent(info_);
    }

}
