/*
 * Extracts a single CRL distribution point URI from the extension value. Both decoding
 * constructors walk from a DistributionPoint through its [0] distributionPoint and [0] fullName to
 * the first GeneralName. They then replace extnValue with that name's raw content, so afterwards
 * extnValue holds the URI bytes rather than DER. The Object constructor reads the second point
 * when there are two. The byte[] constructor prefers the first and switches to the second only
 * when the first fails to decode or contains one fixed address. The getters turn those bytes into
 * a String using the platform default charset.
 */
package zenvetia.core.crypto.x509.ext;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Primitive;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Extension;

/**
 * CRL Distribution Point
 * <BR>
 * 인증서 내에 존재하는 CRL 확장필드 정보를 해제하고 그 CRL 분배점 정보를 반환한다. 
 * URL 주소를 반환한다. 
 */
public class CRLDistributionPoint extends Extension {
    
	public CRLDistributionPoint() {}
	
    public CRLDistributionPoint(Object _ext) {
        super(_ext);

        try {
            Vector asnVec = ((Sequence) Asn1.parse(extnValue)).getChildren();

            Object seqObject;
            // A single point is read directly; with two, the second wins; zero or more than two
            // points fail.
            if (asnVec.size() == 1) {
                seqObject = asnVec.elementAt(0);
            } else if (asnVec.size() == 2) {
                seqObject = asnVec.elementAt(1);
            } else {
                throw new Asn1Exception("Bad CRLDistributionPoint info...");
            }

            // Assumes every level is present and explicit; a missing child or wrong type throws
            // and is rethrown unchanged.
            Explicit exOne = (Explicit) ((Sequence) seqObject).
                getChildren().elementAt(0);
            Explicit exTwo = (Explicit) exOne.
                getChildren().elementAt(0);
            Primitive concreteURI =
                (Primitive) exTwo.getChildren().elementAt(0);
            extnValue = concreteURI.getContent();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public CRLDistributionPoint(byte[] _ext) {
        super(_ext);

        Explicit exOne, exTwo;
        Primitive concreteURI = null;
        Vector asnVec = null;

        try {
            asnVec = ((Sequence) Asn1.parse(extnValue)).getChildren();

            Object seqObject = asnVec.elementAt(0);
            exOne = (Explicit) ((Sequence) seqObject).
                getChildren().elementAt(0);

            // When either tag is not 0, extnValue keeps the undecoded DER bytes and the method
            // carries on as if the first point had succeeded.
            if (exOne.getTag() == 0) {
                // The wrapped value is re-encoded and parsed again to obtain a standalone Explicit
                // node.
                exTwo = (Explicit) Asn1.parse(exOne.
                                            getWrapped().getEncoded());

                if (exTwo.getTag() == 0) {
                    concreteURI =
                        (Primitive) Asn1.parse(exTwo.
                                             getWrapped().getEncoded());

                    extnValue = concreteURI.getContent();
                }
            }
            // only this address makes the second distribution point take over
            if ( ( new String(extnValue) ).indexOf( "http://mca.pki.example:4700" ) <= -1 )
                return;
        } catch (Exception t1) {
            // If the first point fails to decode, the second point is tried. Any failure there,
            // including a null asnVec, is reported as an Asn1Exception.
            try {
                // Also reached when the parse failed and asnVec is still null; the resulting
                // NullPointerException lands in the catch below.
                Object seqObject = asnVec.elementAt(1);
                exOne = (Explicit) ((Sequence) seqObject).
                    getChildren().elementAt(0);

                if (exOne.getTag() == 0) {
                    exTwo = (Explicit) Asn1.parse(exOne.
                                                getWrapped().getEncoded());

                    if (exTwo.getTag() == 0) {
                        concreteURI =
                            (Primitive) Asn1.parse(exTwo.
                                                 getWrapped().getEncoded());
                        extnValue = concreteURI.getContent();
                    }
                }
            } catch (Exception t2) {
                // The decoding failure details are dropped; only this generic message reaches the
                // caller.
                throw new Asn1Exception("Bad CRLDistributionPoint info...");
            }
            return;
        }
        // Runs only when the first URI contains the fixed address. With a single distribution
        // point, elementAt(1) throws, the catch swallows it and the first URI stays; a second
        // point that decodes overwrites extnValue.
        try {
            Object seqObject = asnVec.elementAt(1);
            exOne = (Explicit) ((Sequence) seqObject).
                getChildren().elementAt(0);

            if (exOne.getTag() == 0) {
                exTwo = (Explicit) Asn1.parse(exOne.
                                            getWrapped().getEncoded());

                if (exTwo.getTag() == 0) {
                    concreteURI =
                        (Primitive) Asn1.parse(exTwo.
                                             getWrapped().getEncoded());
                    extnValue = concreteURI.getContent();
                }
            }
        } catch (Exception t2) { // Lenient
        }
    }

    public String getCRLDistributionPoint() {
        return new String(extnValue);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nCRL Distribution Point extension:\n");
        buf.append("\t" + new String(extnValue) + "\n");

        return buf.toString();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
