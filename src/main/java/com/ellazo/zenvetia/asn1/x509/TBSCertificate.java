/*
 * Holds a certificate body: optional version, serial, algorithm, issuer and subject names,
 * validity, public key info, optional unique IDs and optional extensions. One constructor builds
 * the sequence from values. The other two parse a decoded sequence or raw bytes with the same
 * index walk; they differ only in passing nested fields as objects or as re-encoded bytes. Parsing
 * advances an index i through the components, so each optional field is recognised only by its
 * position and its explicit tag number.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Integer;
import com.ellazo.zenvetia.asn1.Sequence;

import java.math.BigInteger;

final class TBSCertificate extends Sequence {

    /**
     * Stays 0 when parsed input has no version element, or when 0 is passed to the building
     * constructor.
     */
    private int version = 0;
    private BigInteger serialNumber;
    private AlgorithmId algo;
    private SGX500Name issuer;
    private Validity validity;
    private SGX500Name subject;
    private SubjectPublicKeyInfo spki;
    private byte[] issuerUniqueId;
    private byte[] subjectUniqueId;
    private Extensions extns = null;

    TBSCertificate(int version, BigInteger serialNumber, AlgorithmId algo,
        SGX500Name issuer, Validity validity, SGX500Name subject,
        SubjectPublicKeyInfo spki, Extensions extns) {
        // A version of 0 is left out of the encoding entirely. Any other value is wrapped in
        // explicit tag number 0, the number the parsers accept for it.
        if (version != 0) {
            this.version = version;
            Explicit ve = new Explicit((byte) 0x80, 0);
            ve.addComponent(new Integer(this.version));
            super.addComponent(ve);
        }

        this.serialNumber = serialNumber;
        super.addComponent(new Integer(this.serialNumber));

        this.algo = algo;
        super.addComponent(this.algo);

        this.issuer = issuer;
        super.addComponent(this.issuer);

        this.validity = validity;
        super.addComponent(this.validity);

        this.subject = subject;
        super.addComponent(this.subject);

        this.spki = spki;
        super.addComponent(this.spki);

        if (extns != null) {
            this.extns = extns;
            // Extensions are wrapped in explicit tag number 3, the number both parsers look for in
            // the last optional position.
            Explicit ve = new Explicit((byte) 0x80, 3);

            ve.addComponent(extns);
            super.addComponent(ve);
        }
    }

    public TBSCertificate(Object o) throws Asn1Exception {
        if (o instanceof Sequence) {
            int i = 0;
            Sequence seq = (Sequence) o;
            super.doDecode(seq.encode());
            this.components = seq.getComponents();

            // the version field is optional; skip it only when present
            try {
                // When the first component is not an Explicit (for example the serial Integer),
                // the cast throws ClassCastException. The catch absorbs it and i stays 0. An
                // Explicit with a tag other than 0 instead escapes as Asn1Exception.
                Explicit ve = (Explicit) super.components.elementAt(i);
                if (ve.getTagNumber() != 0) {
                    throw new Asn1Exception("Bad Tag Num");
                }
                this.version = ((Integer) ve.getComponent()).getInt();
                i++;
            } catch (ClassCastException c) {
            }

            // Six required fields follow in a fixed order. A missing or mistyped field surfaces as
            // an exception from the cast or from the field's constructor.
            this.serialNumber = ((Integer) super.components.elementAt(i++)).getBigInteger();
            this.algo = new AlgorithmId(super.components.elementAt(i++));
            this.issuer = new SGX500Name(super.components.elementAt(i++));
            this.validity = new Validity(super.components.elementAt(i++));
            this.subject = new SGX500Name(super.components.elementAt(i++));
            this.spki = new SubjectPublicKeyInfo(super.components.elementAt(i++));

            // At this point i is 6 without a version or 7 with one; if it equals size, there are
            // no optional fields.
            if (i == super.components.size()) {
                return;
            }

            // Tags 1, 2 and 3 are checked in that order at the current i, and i advances only on a
            // match. Example: a version, six fields and one tag-3 element give size 8 and i is 7
            // here; tags 1 and 2 fail, and extns is set. A trailing component that is not an
            // Explicit ends parsing with ClassCastException.
            Explicit ve = (Explicit) this.components.elementAt(i);

            if (ve.getTagNumber() == 1) {
                BitString bs = (BitString) ve.getComponent();
                this.issuerUniqueId = bs.getBytes();
                i++;

                if (i == this.components.size()) {
                    return;
                }
            }

            ve = (Explicit) this.components.elementAt(i);
            if (ve.getTagNumber() == 2) {
                BitString bs = (BitString) ve.getComponent();
                this.subjectUniqueId = bs.getBytes();
                i++;

                if (i == this.components.size()) {
                    return;
                }
            }

            ve = (Explicit) this.components.elementAt(i);
            if (ve.getTagNumber() == 3) {
                // A component with any other tag in this position is ignored, and extns stays
                // null.
                this.extns = new Extensions(ve.getComponent());
            }
        } else {
            throw new Asn1Exception("Bad TBSCertificate info");
        }
    }

    /**
     * Performs the same walk as the Sequence constructor, but decodes b itself and re-encodes each
     * nested field for its byte-array constructor.
     */
    TBSCertificate(byte[] b) throws Asn1Exception {
        int i = 0;
        super.doDecode(b);

        // the version field is optional; skip it only when present
        try {
            Explicit ve = (Explicit) super.components.elementAt(i);
            if (ve.getTagNumber() != 0) {
                throw new Asn1Exception("Bad Tag Num");
            }
            this.version = ((Integer) ve.getComponent()).getInt();
            i++;
        } catch (ClassCastException c) {
        }

        this.serialNumber = ((Integer) super.components
            .elementAt(i++)).getBigInteger();
        this.algo = new AlgorithmId(((Asn1) super.components.elementAt(i++))
            .encode());
        this.issuer = new SGX500Name(((Asn1) super.components.elementAt(i++))
            .encode());
        this.validity = new Validity(((Asn1) super.components.elementAt(i++))
            .encode());
        this.subject = new SGX500Name(((Asn1) super.components.elementAt(i++))
            .encode());
        this.spki = new SubjectPublicKeyInfo(((Asn1) super.components
            .elementAt(i++)).encode());

        if (i == super.components.size()) {
            return;
        }

        Explicit ve = (Explicit) this.components.elementAt(i);

        if (ve.getTagNumber() == 1) {
            BitString bs = (BitString) ve.getComponent();
            this.issuerUniqueId = bs.getBytes();
            i++;

            if (i == this.components.size()) {
                return;
            }
        }

        ve = (Explicit) this.components.elementAt(i);
        if (ve.getTagNumber() == 2) {
            BitString bs = (BitString) ve.getComponent();
            this.subjectUniqueId = bs.getBytes();
            i++;

            if (i == this.components.size()) {
                return;
            }
        }

        ve = (Explicit) this.components.elementAt(i);
        if (ve.getTagNumber() == 3) {
            // The Extensions receive the re-encoded inner component of the tag-3 wrapper.
            this.extns = new Extensions(ve.getComponent().encode());
        }
    }

    Extensions getExtensions() {
        return this.extns;
    }

    SGX500Name getIssuer() {
        return this.issuer;
    }

    BigInteger getSerialNumber() {
        return this.serialNumber;
    }

    SGX500Name getSubject() {
        return this.subject;
    }

    SubjectPublicKeyInfo getSubjectPubKeyInfo() {
        return this.spki;
    }

    Validity getValidity() {
        return this.validity;
    }

    int getVersion() {
        return this.version;
    }
}
