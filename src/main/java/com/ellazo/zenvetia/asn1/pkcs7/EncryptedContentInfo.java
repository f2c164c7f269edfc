/*
 * Encodes and decodes a content-type OID, a content encryption AlgorithmId and the encrypted bytes
 * carried under an implicit [0] tag. Decoding runs through initContent, which fills the fields
 * from a parsed SEQUENCE and takes the IV from the algorithm parameters. It accepts the encrypted
 * bytes either as one primitive [0] string or as a constructed [0], whose OCTET STRING pieces
 * ConstructedOctet joins together. getEncryptedContent hands out a copy, while getIV returns the
 * stored array.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Constructed;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

@SuppressWarnings("unchecked")
public final class EncryptedContentInfo extends Sequence {
    
    private Oid contentType;
    private AlgorithmId contentEncryptionAlgoId;
    private byte[] iv;
    private byte[] encryptedContent;
    
    public EncryptedContentInfo(String type, AlgorithmId alg, byte[] content) {
        contentType = new Oid(type);
        addComponent(contentType);
        contentEncryptionAlgoId = alg;
        addComponent(contentEncryptionAlgoId);
        this.encryptedContent = content;
        // Retagging the OCTET STRING as context-specific [0] replaces its universal tag, giving
        // implicit tagging.
        if (content != null) {
            OctetString cons = new OctetString(content);
            cons.setTagNumber(0);
            cons.setTagClass((byte)0x80);
            addComponent(cons);
        }
    }
    
    /**
     * Only the fields are filled from seq; this object's own component list is not populated.
     */
    public EncryptedContentInfo(Sequence seq)
        throws Asn1Exception {
        initContent(seq);
    }
    
    public EncryptedContentInfo(byte[] data)
        throws Asn1Exception {
        doDecode(data);
        initContent(this);
    }
    
    public void initContent(Sequence seq)
        throws Asn1Exception {
        Vector comps = seq.getComponents();
        int i = 0;
        contentType = (Oid)comps.elementAt(i++);
        // The algorithm identifier is re-parsed from its encoding so its IV can be read.
        contentEncryptionAlgoId =
            new com.ellazo.zenvetia.asn1.x509.AlgorithmId(
                ((Asn1)comps.elementAt(i++)).encode());
        iv = contentEncryptionAlgoId.getIV();
        
        // More than three components leave encryptedContent null, and so does a third element with
        // a tag other than 0.
        if (comps.size() <= 3) {
            try {
                Primitive primi = (Primitive)comps.elementAt(i++);
                if (primi.getTagNumber() != 0) {
                    return;
                }
                
                encryptedContent = primi.getBytes();
                
            }
            catch (ClassCastException ce) {
                try {
                    // The failed cast already advanced i, so --i returns to the same element to
                    // try it as constructed.
                    Constructed m = (Constructed)comps.elementAt(--i);
                    if (m.getTagNumber() != 0) {
                        return;
                    }
                    
                    encryptedContent = new ConstructedOctet(m.encode()).realContent;
                    i++;
                }
                catch (ClassCastException ceer) {
                }
            }
        }
    }
    
    /**
     * Joins the pieces of a constructed [0] encoding into one byte array.
     */
    protected class ConstructedOctet extends Constructed {
        byte[] realContent;
        protected ConstructedOctet(int tag, byte[] content) {
            super();
            setTagClass((byte)(0x80));
            setTagNumber(0);
            addComponent(new OctetString(content));
        }
        protected ConstructedOctet(byte[] data)
            throws Asn1Exception {
            int i = 0;
            doDecode(data);
            java.io.ByteArrayOutputStream out =
                new java.io.ByteArrayOutputStream();
            try {
                // Pieces are appended in order; for example, pieces of 3 and 2 bytes give a 5-byte
                // realContent.
                for (i = 0; i < components.size(); i++) {
                    out.write(
                        ((OctetString)components.elementAt(i)).getBytes());
                }
                realContent = out.toByteArray();
            }
            catch (java.io.IOException ioe) {
                // write(byte[]) is declared to throw IOException; if it does, realContent stays
                // null.
                ioe.printStackTrace();
            }
        }
    }
    
    public AlgorithmId getContentEncryptionAlgorithm() {
        return contentEncryptionAlgoId;
    }
    
    public Oid getContentType() {
        return contentType;
    }
    
    public byte[] getEncryptedContent() {
        return encryptedContent.clone();
    }
    
    public byte[] getIV() {
        return iv;
    }
}
