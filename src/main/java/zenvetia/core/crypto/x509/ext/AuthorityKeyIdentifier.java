/*
 * Decodes and builds the X.509 authority key identifier extension. Two constructors read the
 * inherited extnValue as a SEQUENCE and store its [0] key identifier, [1] issuer names and [2]
 * serial number, failing when no key identifier is found. The other two build an extension from
 * either issuer plus serial or a key identifier alone, adding the OID and an OCTET STRING holding
 * the encoded SEQUENCE as children. The getters return the stored fields, which stay null when the
 * matching element is absent.
 */
package zenvetia.core.crypto.x509.ext;

import java.math.BigInteger;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Primitive;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Extension;
import zenvetia.core.crypto.x509.GeneralNames;

/**
 * The authority key identifier extension provides a means of identifying the
 * public key corresponding to the private key used to sign a certificate.
 * <BR>
 * The following describes the syntax of the AuthorityKeyIdentifier object. <BR>
 * AuthorityKeyIdentifier ::= SEQUENCE
 * {
 * keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 * authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 * authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL,
 * }
 */
public class AuthorityKeyIdentifier extends Extension {
    private byte[] keyId;
    private GeneralNames issuer;
    private BigInteger issuerSerialNumber;

    public AuthorityKeyIdentifier(Object obj) {
        super(obj);
        try {
            // Children are dispatched by tag number only; the tag class is not checked.
            Vector el = ((Sequence) Asn1.parse(extnValue)).getChildren();
            for (int i = 0; i < el.size(); i++) {
                Asn1 asn = (Asn1)el.get(i);
                if (asn.getTag() == 0) {
                    // The [0] element is implicitly tagged, so its raw content bytes are the key
                    // identifier itself.
                    keyId = ((Primitive) el.elementAt(i)).getContent();
                } else if (asn.getTag() ==1) {
                    Explicit c = (Explicit) el.elementAt(i);
                    // The [1] element is explicit: its single inner child is re-encoded and handed
                    // to GeneralNames to decode.
                    issuer = new GeneralNames(((Asn1) c.getChildren().elementAt(0)).getEncoded());
                } else if (asn.getTag() ==2) {
                    // Content is read as signed big-endian two's complement, so bytes 0x01 0x00
                    // give 256.
                    issuerSerialNumber = new BigInteger(((Primitive) el.elementAt(i)).getContent());
                } else {
                    throw new Asn1Exception("Bad AuthorityKeyIdentifier info...");
                }
                // Because this check sits inside the loop, the first child must be the [0] key
                // identifier or construction fails at once; an empty SEQUENCE never reaches it and
                // leaves keyId null.
                if (keyId == null)
                    throw new Asn1Exception("Bad AuthorityKeyIdentifier info. No AKI KeyID infomation.");
            }
        } catch (Throwable t) {
            // Rethrows the original exception, ClassCastException included, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    public AuthorityKeyIdentifier(GeneralNames issu, BigInteger sern) {
        extnId = "2.5.29.35";
        addChild(new Oid(extnId));

        issuer = issu;
        issuerSerialNumber = sern;
        //default : no critical field.
        
        //generate encodedValue(OCTET STRING of enveloped data) 
        Sequence sq = new Sequence();
        // Retags the caller's GeneralNames object in place as context-specific [1] (class byte
        // 0x80), so the caller sees the changed tag afterwards.
        issu.setTagClass((byte) 0x80);
        issu.setTag(1);
        sq.addChild(issu);
        // No key identifier is stored on this path, so getKeyID returns null for such an instance.
        Asn1 serial = new zenvetia.core.crypto.asn1.Integer(sern);
        serial.setTagClass((byte) 0x80);
        serial.setTag(2);
        sq.addChild(serial);
        
        // encodedValue holds the inner SEQUENCE, and its OCTET STRING wrapper is added as the last
        // child.
        encodedValue = sq.getEncoded();
        addChild(new OctetString(encodedValue));
    }

    public AuthorityKeyIdentifier(boolean c, byte[] ki) {
        extnId = "2.5.29.35";
        addChild(new Oid(extnId));

        keyId = ki;

        //generate encodedValue(OCTET STRING of enveloped data)
        Sequence sq = new Sequence();
        // Retagging the OCTET STRING as context-specific [0] turns it into the implicitly tagged
        // keyIdentifier field.
        Asn1 ausub = new OctetString(ki);
        ausub.setTagClass((byte) 0x80);
        ausub.setTag(0);
        sq.addChild(ausub);

        this.encodedValue = sq.getEncoded();
        addChild(new OctetString(this.encodedValue));
    }

    public AuthorityKeyIdentifier(byte[] bs) {
        super(bs);
        try {

            Vector el = ((Sequence) Asn1.parse(extnValue)).getChildren();
            for (int i = 0; i < el.size(); i++) {
                Asn1 asn = (Asn1)el.get(i);

                if (asn.getTag() == 0) {
                    keyId = ((Primitive) el.elementAt(i)).getContent();
                } else if (asn.getTag() ==1) {
                    Explicit c = (Explicit) el.elementAt(i);
                    issuer = new GeneralNames(((Asn1) c.getChildren().elementAt(0)).getEncoded());
                } else if (asn.getTag() ==2) {
                    issuerSerialNumber = new BigInteger(((Primitive) el.elementAt(i)).getContent());
                } else {
                    throw new Asn1Exception("Bad AuthorityKeyIdentifier info...");
                }
            }
            // Unlike the Object constructor, this one accepts the key identifier at any position,
            // but it must still be present.
            if (keyId == null) {
                throw new Asn1Exception("Bad AuthorityKeyIdentifier info. No AKI KeyID infomation.");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    //get issuer
    public GeneralNames getIssuer() { return issuer; }

    // get the serial number.
    public BigInteger getIssuerSerialNumber() { return issuerSerialNumber; }

    // get the key identifier
    public byte[] getKeyID() { return keyId; }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("AuthorityKeyIdentifier extension:\n");

        buf.append("\t" + toHex(keyId));
        return buf.toString();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so any Throwable leaves the calling method
        // unchanged, even a checked exception that the method does not declare.
        throw (T) thrown;
    }
}
