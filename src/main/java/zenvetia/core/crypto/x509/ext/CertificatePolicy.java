/*
 * Decodes a certificate policies extension down to one policy OID plus an optional CPS URI and
 * user notice. The decoding constructors pick a PolicyInformation entry and replace extnValue with
 * the bytes of its dotted OID string. When the entry has qualifiers they pass it to
 * decodeCPSAndUserNotice, which fills cpsUri and userNotice. The Object constructor takes the
 * second of two entries, while the byte[] constructor prefers the first and turns to the second
 * only around one fixed policy OID. A later entry overwrites extnValue but leaves any qualifier
 * field it lacks as the earlier entry set it.
 */
package zenvetia.core.crypto.x509.ext;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BMPString;
import zenvetia.core.crypto.asn1.IA5String;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Extension;

/**
 * Certificate Policy <BR> 인증서 내에 존재하는 인증서 정책 확장필드 정보를 해제하고 정책 OID, CPS 주소,
 * 사용자 고지 정보를 반환한다.
 */
public class CertificatePolicy extends Extension {

    private String cpsUri;
    private String userNotice;
    
    public CertificatePolicy() {}

    public CertificatePolicy(Object _ext) {
        super(_ext);

        try {
            Vector asnVec = ((Sequence) Asn1.parse(extnValue)).getChildren();

            Object seqObject;
            // Zero or more than two policies are rejected; with two, the second is used.
            if (asnVec.size() == 1) {
                seqObject = asnVec.elementAt(0);
            } else if (asnVec.size() == 2) {
                seqObject = asnVec.elementAt(1);
            } else {
                throw new Asn1Exception("Bad CertificatePolicy info... Bad OctetString...");
            }

            Sequence seq = (Sequence) seqObject;
            Oid oid = (Oid) seq.getChildren().elementAt(0);
            // After this, extnValue holds the dotted OID text, so an OID 1.2.3 becomes the ASCII
            // bytes of "1.2.3", which getCertificatePolicyOid turns back into a String.
            extnValue = oid.getOid().getBytes();
            if ( seq.getChildren().size() > 1 ) {
                decodeCPSAndUserNotice( seq );
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public CertificatePolicy(byte[] _ext) {
        super(_ext);

        // The parse sits outside the try, so a malformed value or a non-SEQUENCE top level escapes
        // this constructor directly.
        Vector asnVec = ((Sequence)Asn1.parse(extnValue)).getChildren();
        Vector sequence = null;
        Oid oid = null;
        boolean firstOidRead = false;

        try {
            Object seqObject = asnVec.elementAt(0);

            Sequence seq = (Sequence) seqObject;
            sequence = seq.getChildren();

            oid = (Oid) sequence.elementAt(0);
            extnValue = oid.getOid().getBytes();
            // True only once the first OID was read and differs from the fixed OID; the catch uses
            // it to decide whether to try the second policy.
            firstOidRead = !"1.2.410.200004.2.1".equals(oid.getOid());
            if (sequence.size() > 1)
                decodeCPSAndUserNotice(seq);

            String pl = new String(oid.getOid().getBytes());

            // The casts that follow only check that the first qualifier is an OID followed by an
            // IA5String; their values are not kept.
            seq = (Sequence)sequence.elementAt(1);

            sequence = seq.getChildren();
            seq = (Sequence)sequence.elementAt(0);

            sequence = seq.getChildren();
            oid = (Oid) sequence.elementAt(0);
            // A first qualifier that is not an OID followed by IA5String throws here. Control then
            // falls to the catch below.
            IA5String ia5stringUri = (IA5String) sequence.elementAt(1);

            // Any other first OID keeps the first policy. With the fixed OID, control goes on to
            // the last try, where a second policy that decodes replaces it.
            if (!pl.equals("1.2.410.200004.2.1"))
                return;
        } catch (Exception t1) {
            // The second policy is tried only when the first one's OID could not be read or is
            // the generic one.
            if (firstOidRead)
                return;
            // Reached when the first entry failed before its OID was read, or had the fixed OID;
            // for example, a fixed-OID entry whose first qualifier is a user notice fails the
            // IA5String cast and arrives here.
            try {
                Object seqObject = asnVec.elementAt(1);

                Sequence seq = (Sequence) seqObject;
                sequence = seq.getChildren();

                oid = (Oid) sequence.elementAt(0);
                // extnValue is overwritten before the remaining casts, so a second entry that
                // fails later still supplies the OID.
                extnValue = oid.getOid().getBytes();
                if (sequence.size() > 1)
                    decodeCPSAndUserNotice(seq);

                seq = (Sequence)sequence.elementAt(1);

                sequence = seq.getChildren();
                seq = (Sequence)sequence.elementAt(0);

                sequence = seq.getChildren();
                oid = (Oid) sequence.elementAt(0);
                IA5String ia5string = (IA5String) sequence.elementAt(1);
            } catch (Exception t2) { // Lenient
            }
            return;
        }
        // With a single policy, elementAt(1) throws and is swallowed. Example: the first entry has
        // the fixed OID and a CPS URI, and the second has another OID and no qualifiers; extnValue
        // becomes the second OID while cpsUri keeps the first entry's value.
        try {
            Object seqObject = asnVec.elementAt(1);

            Sequence seq = (Sequence) seqObject;
            sequence = seq.getChildren();

            oid = (Oid) sequence.elementAt(0);
            extnValue = oid.getOid().getBytes();
            if (sequence.size() > 1)
                decodeCPSAndUserNotice(seq);

            seq = (Sequence)sequence.elementAt(1);

            sequence = seq.getChildren();
            seq = (Sequence)sequence.elementAt(0);

            sequence = seq.getChildren();
            oid = (Oid) sequence.elementAt(0);
            IA5String ia5string = (IA5String) sequence.elementAt(1);
        } catch (Exception t2) { // Lenient
        }
    }
    
    /**
     * Reads one or two qualifiers, a CPS pointer and a user notice in either order.
     */
    public void decodeCPSAndUserNotice( Sequence seq ) {
        Sequence firstSeq;
        Sequence secondSeq;

        // The qualifiers are the second child of the PolicyInformation; each is a SEQUENCE whose
        // first child is the qualifier OID.
        Vector qualifiers = ((Sequence)seq.getChildren().elementAt(1)).getChildren();
        Sequence seqOne = (Sequence)qualifiers.elementAt(0);
        Sequence seqTwo = qualifiers.size() > 1 ? (Sequence)qualifiers.elementAt(1) : null;

        Oid oidOne = (Oid)seqOne.getChildren().elementAt(0);
        Oid oidTwo = seqTwo == null ? null : (Oid)seqTwo.getChildren().elementAt(0);

        // the user notice qualifier may come first; then the two are swapped
        if ( "1.3.6.1.5.5.7.2.2".equals( oidOne.getOid() ) ) {
            // After the swap, firstSeq is always the CPS slot. With one user-notice qualifier,
            // firstSeq becomes null; with one other qualifier, secondSeq is null.
            firstSeq = seqTwo;
            secondSeq = seqOne;
        } else {
            firstSeq = seqOne;
            secondSeq = seqTwo;
        }

        // The second slot is read as a user notice without checking its OID.
        if ( secondSeq != null ) {
            Oid oidUserNoticeID = (Oid)secondSeq.getChildren().elementAt(0);

            // The explicitText follows an optional noticeRef. Only a BMPString explicitText is
            // read; other string types leave userNotice null.
            Vector notice = ((Sequence)secondSeq.getChildren().elementAt(1)).getChildren();
            Object text = notice.isEmpty() ? null : notice.lastElement();
            if ( text instanceof BMPString ) {
                try {
                    // BMPString content is UTF-16 big-endian; a decoding failure leaves userNotice
                    // unchanged.
                    userNotice = new String( ((BMPString)text).getContent(), "UTF-16BE" );
                } catch ( Exception ignore ) {}
            }
        }

        if ( firstSeq != null ) {
            Oid oidCpsPointerID = (Oid)firstSeq.getChildren().elementAt(0);
            // A CPS qualifier whose value is not an IA5String throws ClassCastException to the
            // caller. Each call overwrites only the fields whose qualifiers it finds.
            IA5String ia5stringCpsUri = (IA5String)firstSeq.getChildren().elementAt(1);

            cpsUri = ia5stringCpsUri.getString();
        }
    }

    public String getCPSUri() {
        return cpsUri;
    }

    public String getCertificatePolicyOid() {
        return new String(extnValue);
    }

    public String getUserNotice() {
        return userNotice;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nCertificate Policy extension:\n");
        buf.append("\t" + new String(extnValue) + "\n");

        return buf.toString();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
