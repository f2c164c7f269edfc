/*
 * Represents the to-be-signed body of an X.509 certificate as an ASN.1 sequence, either built from
 * its fields or parsed from a decoded sequence or raw bytes. Both parsers walk the children with
 * one index, reading an optional leading tag 0 as the version and optional trailing tags 1, 2 and
 * 3 as unique IDs and extensions. Getters return the stored fields except the unique IDs.
 */
package zenvetia.core.crypto.x509;

import java.math.BigInteger;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Integer;
import zenvetia.core.crypto.asn1.Sequence;

final class TBSCertificate extends Sequence {
    /**
     * Stays 0 when no version is passed or found; 0 is the default and is never written as a
     * child.
     */
    private int version = 0;
    private BigInteger serialNumber;
    private AlgorithmId signature;
    private X500Name issuer;
    private Validity validity;
    private X500Name subject;
    private SubjectPublicKeyInfo subjectPublicKeyInfo;
    private byte[] issuerUniqueId;
    private byte[] subjectUniqueId;
    private Extensions extensions = null;
    
    /**
     * Stores each field and appends it as a child, so the order of these addChild calls fixes the
     * encoded layout.
     */
    TBSCertificate(int version, BigInteger serialNumber, AlgorithmId signature,
		     X500Name issuer, Validity validity, X500Name subject, SubjectPublicKeyInfo subjectPublicKeyInfo,
		     Extensions ext) {
	// version (default)
	if (version != 0) {
	    this.version = version;
            // 0x80 is the context-specific class bit and 0 the tag number the parsers check, so
            // version 2 becomes [0] { INTEGER 2 }.
            Constructed taggedVersion = new Explicit((byte) 0x80, 0);
            taggedVersion.addChild(new Integer(this.version));
            addChild(taggedVersion);
	}
        // serialNumber
        this.serialNumber = serialNumber;
        addChild(new Integer(this.serialNumber));
        // signature
        this.signature = signature;
        addChild(this.signature);
        // issuer
        this.issuer = issuer;
        addChild(this.issuer);
        // validity
        this.validity = validity;
        addChild(this.validity);
        // subject
        this.subject = subject;
        addChild(this.subject);
        // subjectPublicKeyInfo
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
        addChild(this.subjectPublicKeyInfo);
        // extensions
        if (ext != null) {
	    this.extensions = ext;
            // Extensions go under tag 3, the number the parsers test in the last optional slot.
            Constructed taggedExt = new Explicit((byte) 0x80, 3);
	    taggedExt.addChild(this.extensions);
            addChild(taggedExt);
        }
    }

    /**
     * Construct X.509 TBSCertificate from its Info object
     *
     * @param info Asn.1 object
     */
    public TBSCertificate(Object info) throws Asn1Exception {
        // Anything but a Sequence, including null, fails the instanceof test and raises
        // Asn1Exception.
        if (!(info instanceof Sequence) )
            throw new Asn1Exception("Bad TBSCertificate info");
        Sequence seq = (Sequence) info;
        // Re-encodes the given sequence and decodes it into this object, then adopts the given
        // child list, so fields below are built from those child objects.
        byte[] tmpBuf = seq.getEncoded();
        decode(tmpBuf);
        children = seq.getChildren();

        int index = 0;

        // If the first child is not an Explicit, the cast fails, the exception is swallowed and
        // index stays 0, so that child is read as the serial number; an Explicit with a tag other
        // than 0 is rejected.
        try {
            Explicit taggedVersion = (Explicit) children.elementAt(index);
            if (taggedVersion.getTag() != 0)
                throw new Asn1Exception("Bad Tag Num");
            Integer intVersion = (Integer) taggedVersion.getWrapped();
            this.version = intVersion.getInt();
            index++;
        } catch (ClassCastException cce) {
        }
        // serialNumber
        this.serialNumber = ((Integer) children.elementAt(index++)).getBigInteger();
        // signature
        this.signature = new AlgorithmId(children.elementAt(index++));
        // issuer
        this.issuer = new X500Name(children.elementAt(index++));
        // validity
        this.validity = new Validity(children.elementAt(index++));
        // subject
        this.subject = new X500Name(children.elementAt(index++));
        // subjectPublicKeyInfo
        this.subjectPublicKeyInfo =
	    new SubjectPublicKeyInfo(children.elementAt(index++));
        // optional
        if (index != children.size()) {
            // Tags are tried in order 1, 2, 3; a match advances index and returns once children
            // run out, while a miss leaves index on the same child for the next test, so a lone
            // [3] fails 1 and 2, then matches 3.
            Explicit optional = (Explicit) children.elementAt(index);
            if (optional.getTag() == 1) {
                this.issuerUniqueId = ((BitString)optional.getWrapped()).getContent();
                index++;
                if (index == children.size())
                    return;
            }
            optional = (Explicit) children.elementAt(index);
            if (optional.getTag() == 2) {
                this.subjectUniqueId = ((BitString)optional.getWrapped()).getContent();
                index++;
                if (index == children.size())
                    return;
            }
            // A child here with any tag but 3 is ignored, and later children are never read.
            optional = (Explicit) children.elementAt(index);
            if (optional.getTag() == 3)
		this.extensions = new Extensions(optional.getWrapped());
        }
    }

    /**
     * Here decode fills children, and each field is rebuilt from its child's re-encoded bytes
     * rather than from the child object.
     */
    TBSCertificate(byte[] tmpBuf) throws Asn1Exception {
        decode(tmpBuf);

	int index = 0;

	try {
	    Explicit taggedVersion = (Explicit) children.elementAt(index);
	    if (taggedVersion.getTag() != 0)
		throw new Asn1Exception("Bad Tag Num");
	    Integer intVersion = (Integer) taggedVersion.getWrapped();
	    this.version = intVersion.getInt();
	    index++;
	} catch (ClassCastException cce) {
	}
	// serialNumber
	this.serialNumber = ((Integer) children.elementAt(index++)).getBigInteger();
	// signature
	this.signature =
	    new AlgorithmId(((Asn1) children.elementAt(index++)).getEncoded());
	// issuer
	this.issuer =
	    new X500Name(((Asn1) children.elementAt(index++)).getEncoded());
	// validity
	this.validity =
	    new Validity(((Asn1) children.elementAt(index++)).getEncoded());
	// subject
	this.subject =
	    new X500Name(((Asn1) children.elementAt(index++)).getEncoded());
	// subjectPublicKeyInfo
	this.subjectPublicKeyInfo =
	    new SubjectPublicKeyInfo(((Asn1) children.elementAt(index++)).
				     getEncoded());
	// optional
	if (index != children.size()) {
	    // Same 1, 2, 3 walk as above; extensions are likewise rebuilt from the wrapped value's
	    // encoding.
	    Explicit optional = (Explicit) children.elementAt(index);
	    if (optional.getTag() == 1) {
		this.issuerUniqueId = ((BitString)optional.getWrapped()).getContent();
		index++;
		if (index == children.size())
		    return;
	    }
	    optional = (Explicit) children.elementAt(index);
	    if (optional.getTag() == 2) {
		this.subjectUniqueId = ((BitString)optional.getWrapped()).getContent();
		index++;
		if (index == children.size())
		    return;
	    }
	    optional = (Explicit) children.elementAt(index);
	    if (optional.getTag() == 3)
		this.extensions = new Extensions((optional.getWrapped()).getEncoded());
	}
    }

    SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
	return this.subjectPublicKeyInfo;
    }
    
    int getVersion() {
        return this.version;
    }
    
    /**
     * Null unless extensions were passed in or found under tag 3.
     */
    Extensions getExtensions() {
	return this.extensions;
    }

    Validity getValidity() {
        return this.validity;
    }

    X500Name getIssuer() {
        return this.issuer;
    }

    X500Name getSubject() {
        return this.subject;
    }
    
    BigInteger getSerialNumber() {
        return this.serialNumber;
    }

}
