/*
 * Turns a DER-encoded certificate extension into an Extension object, or into a more specific
 * subclass when its extension ID string matches one of a fixed set of IDs. Each getExtension
 * overload first parses the input as a plain Extension only to read its ID, then parses the same
 * input again with the chosen subclass constructor. Unmatched IDs come back as the plain
 * Extension. The X509Certificate overload rebuilds an extension sequence from the certificate's
 * stored value and passes its encoding to the byte-array overload, so both go through one dispatch
 * table.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier;
import com.ellazo.zenvetia.asn1.x509.ext.BasicConstraints;
import com.ellazo.zenvetia.asn1.x509.ext.CRLDistributionPoint;
import com.ellazo.zenvetia.asn1.x509.ext.CRLNumber;
import com.ellazo.zenvetia.asn1.x509.ext.CertificatePolicy;
import com.ellazo.zenvetia.asn1.x509.ext.InhibitAnyPolicy;
import com.ellazo.zenvetia.asn1.x509.ext.IssuerAltName;
import com.ellazo.zenvetia.asn1.x509.ext.IssuingDistributionPoint;
import com.ellazo.zenvetia.asn1.x509.ext.KeyUsage;
import com.ellazo.zenvetia.asn1.x509.ext.NetscapeCertType;
import com.ellazo.zenvetia.asn1.x509.ext.PolicyConstraints;
import com.ellazo.zenvetia.asn1.x509.ext.SubjectAltName;
import com.ellazo.zenvetia.asn1.x509.ext.SubjectKeyIdentifier;

import java.security.cert.X509Certificate;

public class ExtensionFactory {

    public static Extension getExtension(Object o) throws Asn1Exception {
        try {
            Extension ext = new Extension(o);
            if (ext.getExtnID().equals("2.16.840.1.113730.1.1")) {
                ext = new NetscapeCertType(o);
            } else if (ext.getExtnID().equals("2.5.29.19")) {
                ext = new BasicConstraints(o);
            } else if (ext.getExtnID().equals("2.5.29.35")) {
                ext = new AuthorityKeyIdentifier(o);
            } else if (ext.getExtnID().equals("2.5.29.14")) {
                ext = new SubjectKeyIdentifier(o);
            } else if (ext.getExtnID().equals("2.5.29.15")) {
                ext = new KeyUsage(o);
            } else if (ext.getExtnID().equals("2.5.29.18")) {
                ext = new IssuerAltName(o);
            } else if (ext.getExtnID().equals("2.5.29.17")) {
                ext = new SubjectAltName(o);
            } else if (ext.getExtnID().equals("2.5.29.32")) {
                ext = new CertificatePolicy(o);
            } else if (ext.getExtnID().equals("2.5.29.31")) {
                ext = new CRLDistributionPoint(o);
            } else if (ext.getExtnID().equals("2.5.29.36")) {
                ext = new PolicyConstraints(o);
            } else if (ext.getExtnID().equals("2.5.29.54")) {
                ext = new InhibitAnyPolicy(o);
            }

            return ext;
        } catch (Asn1Exception ae) {
            throw ae;
        }
    }

    /**
     * Returns null when the certificate has no extension with extId. It also returns null when
     * building the sequence fails; that failure is printed as a stack trace, not thrown. A failure
     * in the final byte-array dispatch does propagate as Asn1Exception.
     */
    public static Extension getExtension(String extId, X509Certificate cert) throws Asn1Exception {
        Extension ext = null;
        // getExtensionValue returns the DER OCTET STRING that wraps the extension value, or null
        // when the extension is absent.
        byte[] buf = cert.getExtensionValue(extId);

        if (buf == null) {
            ext = null;
        } else {
            // The rebuilt sequence holds only the ID followed by the decoded OCTET STRING, so the
            // byte-array overload sees the ID first; no critical flag is included.
            Sequence extSeq = new Sequence();

            try {
                extSeq.addComponent(new Oid(extId));
                extSeq.addComponent(Asn1.decode(buf));
            } catch (Asn1Exception ae) {
                ae.printStackTrace();
                return ext;
            }
            ext = getExtension(extSeq.encode());
        }
        return ext;
    }

    /**
     * Uses the same dispatch as the Object overload, applied to the bytes b, and recognizes two
     * more IDs. For the last two IDs the subclass receives the decoded Asn1 object rather than b.
     */
    public static Extension getExtension(byte[] b) throws Asn1Exception {
        try {
            Extension ext = new Extension(b);

            if (ext.getExtnID().equals("2.16.840.1.113730.1.1")) {
                ext = new NetscapeCertType(b);
            } else if (ext.getExtnID().equals("2.5.29.19")) {
                ext = new BasicConstraints(b);
            } else if (ext.getExtnID().equals("2.5.29.35")) {
                ext = new AuthorityKeyIdentifier(b);
            } else if (ext.getExtnID().equals("2.5.29.14")) {
                ext = new SubjectKeyIdentifier(b);
            } else if (ext.getExtnID().equals("2.5.29.15")) {
                ext = new KeyUsage(b);
            } else if (ext.getExtnID().equals("2.5.29.18")) {
                ext = new IssuerAltName(b);
            } else if (ext.getExtnID().equals("2.5.29.17")) {
                ext = new SubjectAltName(b);
            } else if (ext.getExtnID().equals("2.5.29.32")) {
                ext = new CertificatePolicy(b);
            } else if (ext.getExtnID().equals("2.5.29.31")) {
                ext = new CRLDistributionPoint(b);
            } else if (ext.getExtnID().equals("2.5.29.20")) {
                ext = new CRLNumber(b);
            } else if (ext.getExtnID().equals("2.5.29.28")) {
                ext = new IssuingDistributionPoint(b);
            } else if (ext.getExtnID().equals("2.5.29.36")) {
                ext = new PolicyConstraints(Asn1.decode(b));
            } else if (ext.getExtnID().equals("2.5.29.54")) {
                ext = new InhibitAnyPolicy(Asn1.decode(b));
            }
            return ext;
        } catch (Asn1Exception ae) {
            throw ae;
        }
    }
}
