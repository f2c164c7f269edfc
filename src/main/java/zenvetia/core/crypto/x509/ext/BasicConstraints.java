package zenvetia.core.crypto.x509.ext;

import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Extension;

/**
 * An X.509 v3 extension that denotes information regarding the end entity and
 * certification authority. If the path length parameter is set to zero then
 * only an end entity certificate may follow in the chain. <BR>
 * The following describes the syntax of the BasicConstraints object. <BR>
 * BasicConstraints ::= SEQUENCE
 * {
 * cA                      BOOLEAN DEFAULT FALSE,
 * pathLenConstraint       INTEGER (0..MAX) OPTIONAL,
 * }
 * 
 * @see Extension
 */
public class BasicConstraints extends Extension {
    private ConstraintsSequence constraints;

    /**
     * An empty SEQUENCE leaves isCa false and pathLenConstraint -1.
     */
    public BasicConstraints(Object obj) {
        super(obj);
        constraints = new ConstraintsSequence(extnValue);
    }

    // isCa              - true/false CA 인지 아닌지...
    // PathLenConstraint - 0 미만이면 무시
    public BasicConstraints(boolean isCritical, boolean isCa, int PathLenConstraint) {
        extnId = "2.5.29.19";
        addChild(new Oid("2.5.29.19"));

        if (isCritical) {
            // The cA-style DEFAULT FALSE rule applies to critical as well. The BOOLEAN is written
            // only when true, between the OID and the OCTET STRING.
            critical = isCritical;
            addChild(new zenvetia.core.crypto.asn1.Boolean(1));
        }
        constraints = new ConstraintsSequence(isCa, PathLenConstraint);
        addChild(new OctetString(constraints.getEncoded()));
    }

    public BasicConstraints(byte[] bs) {
        super(bs);
        constraints = new ConstraintsSequence(extnValue);
    }

    public int getPathLenConstraint() {
        // A negative builder value is never encoded, so it reads back as -1.
        return constraints.pathLenConstraint; // -1 if not specified
    }

    public String getSubjectType() {
        if(!constraints.isCa) {
            return "USER";
        } else if (constraints.pathLenConstraint == 0) {
            return "CA";
        } else {
            return "ROOTCA";
        }
    }

    public boolean isCaCert() {
        if ( constraints.isCa ) {  
        	return true;
        } else {
        	return false;
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("BasicConstraints extension:\n");
        if (constraints.isCa == true) buffer.append("\tCA, ");

        buffer.append("Path Length Constraint = ");
        // An absent length (-1) prints as "unspecified".
        if (constraints.pathLenConstraint >= 0 ) {
            buffer.append(constraints.pathLenConstraint + "\n");
        } else {
            buffer.append("unspecified\n");
        }
        return buffer.toString();
    }

    /*
     * It is an entry which holds information about constraints from ASN.1 SEQUENCE.
     */
    protected class ConstraintsSequence extends Sequence {
        protected int pathLenConstraint = -1;
        protected boolean isCa = false;

        protected ConstraintsSequence(boolean c, int PathLenConstraint) {
            if (c) {
                isCa = true;
                addChild(new zenvetia.core.crypto.asn1.Boolean(1));
            }
            if(PathLenConstraint >= 0) {
                pathLenConstraint = PathLenConstraint;
                addChild(new zenvetia.core.crypto.asn1.Integer(pathLenConstraint));
            }
        }

        protected ConstraintsSequence(byte[] encoded) {

            decode(encoded);
            if (children.size() <= 0)
                return;
            // With two children, the first must be the BOOLEAN and the second the INTEGER, or a
            // ClassCastException escapes. A lone INTEGER leaves isCa false and the length at -1.
            if (children.size() == 2) {
                isCa = ((zenvetia.core.crypto.asn1.Boolean)children.elementAt(0)).getValue2();
                pathLenConstraint = ((zenvetia.core.crypto.asn1.Integer)children.elementAt(1)).getInt();
            } else if (children.elementAt(0) instanceof zenvetia.core.crypto.asn1.Boolean) {
                // cA only, without a path length constraint
                isCa = ((zenvetia.core.crypto.asn1.Boolean)children.elementAt(0)).getValue2();
            }
        }
    }
}
