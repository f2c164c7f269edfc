/*
 * Pairs an AlgorithmId with the public key bytes. Both are kept as fields and also as a
 * two-component sequence whose second element is a BitString of the key.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Sequence;

public class SubjectPublicKeyInfo extends Sequence {

    private AlgorithmId algoId;
    private byte[] encodedKey;

    public SubjectPublicKeyInfo(AlgorithmId algoId, byte[] encodedKey) {
        this.algoId = algoId;
        super.addComponent(algoId);
        this.encodedKey = encodedKey;
        super.addComponent(new BitString(encodedKey));
    }

    /**
     * After the encoding of seq is decoded, components is replaced by seq's own vector. Component
     * 0 becomes the AlgorithmId, and component 1 must be a BitString.
     */
    public SubjectPublicKeyInfo(Object o) throws Asn1Exception {
        if (o instanceof Sequence) {
            Sequence seq = (Sequence) o;
            super.doDecode(seq.encode());
            this.components = seq.getComponents();
            this.algoId = new AlgorithmId(super.components.elementAt(0));

            BitString bs = (BitString) this.components.elementAt(1);
            this.encodedKey = bs.getBytes();
        } else {
            throw new Asn1Exception("Bad SubjectPublicKeyInfo info");
        }
    }

    /**
     * Any failure, including a wrong type or fewer than two components, is rethrown as one
     * Asn1Exception with a fixed message; the original cause is dropped.
     */
    public SubjectPublicKeyInfo(byte[] b) throws Asn1Exception {
        try {
            super.doDecode(b);
            Sequence seq = (Sequence) super.components.elementAt(0);
            this.algoId = new AlgorithmId(seq.encode());

            BitString bs = (BitString) super.components.elementAt(1);
            this.encodedKey = bs.getBytes();
        } catch (Exception e) {
            throw new Asn1Exception("Failed in SubjectPublicKeyInfo decoding.");
        }
    }

    public AlgorithmId getAlgorithmId() {
        return this.algoId;
    }

    public byte[] getEncodedKey() {
        return this.encodedKey;
    }
}
