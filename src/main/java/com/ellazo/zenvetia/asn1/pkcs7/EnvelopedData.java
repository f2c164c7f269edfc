/*
 * Encodes and decodes enveloped data as a SEQUENCE of version, optional originator info, a SET of
 * recipient infos and the encrypted content info. The encoding constructor adds these in that
 * order. The decoding paths all run initContent, which reads the same order back and re-parses
 * each recipient from its encoding into a HashSet.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Constructed;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class EnvelopedData extends Sequence {

    private int version;
    private OriginatorInfo originatorInfo;
    private Set recipientInfos;
    private EncryptedContentInfo encryptedContentInfo;

    /**
     * PKCS#7 EnvelopedData 를 생성합니다.
     * 
     * 
     */
    public EnvelopedData(int version, OriginatorInfo originatorInfo,
            Set recipientInfos,
            EncryptedContentInfo encryptedContentInfo) {
        super();
        this.version = version;
        addComponent(new com.ellazo.zenvetia.asn1.Integer(version));

        if (originatorInfo != null) {
            this.originatorInfo = originatorInfo;
            // The caller's OriginatorInfo object is retagged in place as context-specific [0];
            // (byte)-128 is 0x80.
            this.originatorInfo.setTagNumber(0);
            this.originatorInfo.setTagClass((byte) -128);
            addComponent(this.originatorInfo);
        }
        this.recipientInfos = recipientInfos;
        SetOf rs = new SetOf();
        // Recipients enter the SET in the set's iteration order, and any element that is not a
        // RecipientInfo throws ClassCastException.
        for (Iterator i = recipientInfos.iterator(); i.hasNext(); ) {
            rs.addComponent((RecipientInfo)i.next());
        }
        addComponent(rs);
        this.encryptedContentInfo = encryptedContentInfo;
        addComponent(this.encryptedContentInfo);
    }

    public EnvelopedData(Asn1 data)
            throws Asn1Exception {
        initContent((Sequence)data);
    }

    public EnvelopedData(Sequence seq)
            throws Asn1Exception {
        initContent(seq);
    }

    public EnvelopedData(byte[] data)
            throws Asn1Exception {
        doDecode(data);
        initContent(this);
    }

    private void initContent(Sequence seq)
            throws Asn1Exception {
        Vector comp = seq.getComponents();
        int i = 0;
        this.version = ((com.ellazo.zenvetia.asn1.Integer)comp.elementAt(i++)).getInt();
        Asn1 m = (Asn1)comp.elementAt(i);
        // The element after the version must be constructed. Tag number 0 marks originator info;
        // otherwise it is taken as the recipient SET and i stays put.
        Constructed i_m = (Constructed)m;
        if (i_m.getTagNumber() == 0) {
            originatorInfo = new OriginatorInfo(m.encode());
            i++;
        }
        // The HashSet keeps no order from the encoded SET.
        recipientInfos = new HashSet();
        SetOf rec = (SetOf)comp.elementAt(i++);
        Vector r_infos = rec.getComponents();
        for (int j = 0; j < r_infos.size(); j++) {
            recipientInfos.add(new RecipientInfo(((Asn1)r_infos.elementAt(j)).encode()));
        }
        // The encrypted content info is filled from the parsed SEQUENCE directly rather than from
        // its encoding.
        encryptedContentInfo = new EncryptedContentInfo((Sequence)comp.elementAt(i++));
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public OriginatorInfo getOriginatorInfo() {
        return originatorInfo;
    }

    public java.util.Set getRecipientInfos() {
        return recipientInfos;
    }

    public int getVersion() {
        return version;
    }

}
