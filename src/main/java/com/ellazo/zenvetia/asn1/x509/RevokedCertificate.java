/*
 * Holds one revoked-certificate entry: a serial number, a revocation date and extensions. It is
 * built either from field values or by parsing a decoded sequence or its bytes. Both parsing
 * constructors read the same layout and swallow every exception. A malformed entry therefore keeps
 * whichever fields were set before the failure, and the rest stay null.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Integer;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.UTCTime;

import java.math.BigInteger;

public class RevokedCertificate extends Sequence {

    private BigInteger userCertificate;
    private UTCTime revocationDate;
    private Extensions crlExtns = null;
    private String revocationReasonOid;

    public RevokedCertificate(Sequence seq) {
        // The components vector of seq is shared with this object, not copied.
        super.components = seq.getComponents();

        try {
            int i = 0;
            this.userCertificate = ((Integer) super.components.elementAt(i++)).getBigInteger();
            this.revocationDate = (UTCTime) super.components.elementAt(i++);
            // The third component must be a sequence of sequences. It is kept as crlExtns, and the
            // OID heading its first element as revocationReasonOid.
            Sequence seq1 = (Sequence) super.components.elementAt(i++);
            
            // Requires the third component's first element to be a sequence that starts with an
            // Oid. Otherwise a cast fails, and the swallowed exception leaves revocationReasonOid
            // and crlExtns null.
            Sequence seq2 = (Sequence) seq1.getComponents().elementAt(0);
            Oid oi = (Oid) seq2.getComponents().elementAt(0);
            this.revocationReasonOid = oi.getOid();
            this.crlExtns = new Extensions(seq1.encode());

            // A fourth component, if present, is decoded as Extensions. With exactly three
            // components crlExtns is the third component.
            if (i == super.components.size()) {
                return;
            }

            this.crlExtns = new Extensions(((Asn1) super.components.elementAt(i++)).encode());
        } catch (Exception e) {
        }
    }

    /**
     * Builds only two or three components and never sets revocationReasonOid, so
     * getRevocationReasonCode returns null for entries made here.
     */
    public RevokedCertificate(BigInteger userCertificate, UTCTime revocationDate, Extensions crlExtns) {
        this.userCertificate = userCertificate;
        super.addComponent(new Integer(userCertificate));

        this.revocationDate = revocationDate;
        super.addComponent(revocationDate);

        if (crlExtns != null) {
            this.crlExtns = crlExtns;
            super.addComponent(crlExtns);
        }
    }

    /**
     * Does the same parse as the Sequence constructor, but from raw bytes; a decode failure is
     * also swallowed.
     */
    public RevokedCertificate(byte[] b) {
        try {
            super.doDecode(b);
            int i = 0;
            this.userCertificate = ((Integer) super.components.elementAt(i++)).getBigInteger();
            this.revocationDate = (UTCTime) super.components.elementAt(i++);
            Sequence seq1 = (Sequence) super.components.elementAt(i++);
            Sequence seq2 = (Sequence) seq1.getComponents().elementAt(0);
            Oid oi = (Oid) seq2.getComponents().elementAt(0);
            this.revocationReasonOid = oi.getOid();
            this.crlExtns = new Extensions(seq1.encode());

            if (i == super.components.size()) {
                return;
            }

            this.crlExtns = new Extensions(((Asn1) super.components.elementAt(i++)).encode());
        } catch (Exception e) {
        }
    }

    public Extensions getCrlExtns() {
        return this.crlExtns;
    }

    public UTCTime getRevocationDate() {
        return this.revocationDate;
    }

    /**
     * Returns the OID string heading the first element of the third component, not a numeric code.
     */
    public String getRevocationReasonCode() {
        return this.revocationReasonOid;
    }

    public BigInteger getSerialNumber() {
        return this.userCertificate;
    }
}
