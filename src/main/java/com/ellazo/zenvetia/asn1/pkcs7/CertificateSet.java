/*
 * Encodes certificates as an ASN.1 SET OF and decodes such a SET back into a set of SGCertificate
 * objects. The two encoding constructors add each certificate's parsed encoding as a component,
 * either directly or inside one wrapping SEQUENCE, and keep the caller's Set itself as certs. The
 * decoding constructor rebuilds certs from the parsed components.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CertificateSet extends SetOf {
    
    private Set certs;
    /**
     * Each certificate becomes one SET element, in the set's iteration order.
     */
    public CertificateSet(Set certs)
        throws Asn1Exception {
        this.certs = certs;
        for (Iterator i = this.certs.iterator(); i.hasNext();) {
            SGCertificate xcert = (SGCertificate)i.next();
            addComponent(Asn1.decode(xcert.getEncoded()));
        }
    }
    
    /**
     * The SET holds a single SEQUENCE containing all certificates; the boolean's value is not
     * consulted.
     */
    public CertificateSet(Set certs, boolean nested)
        throws Asn1Exception {
        this.certs = certs;
        Sequence seq = new Sequence();
        for (Iterator i = this.certs.iterator(); i.hasNext();) {
            SGCertificate xcert = (SGCertificate)i.next();
            seq.addComponent(Asn1.decode(xcert.getEncoded()));
        }
        addComponent(seq);
    }
    
    public CertificateSet(byte[] data)
        throws Asn1Exception {
        doDecode(data);
        SGCertificateFactory cf = SGCertificateFactory.getInstance();
        
        try {
            certs = new HashSet();
            // First attempt: each component is re-encoded and parsed directly as a certificate.
            for (int i = 0; i < this.components.size(); i++) {
                certs.add(cf.generateCertificate(new ByteArrayInputStream(
                    ((Asn1)components.elementAt(i)).encode())));
                
            }
        }
        catch (Exception e) {
            
            e.printStackTrace();
            
            // 명시적 태그로 감싼 인증서로 다시 시도
            try {
                // The second attempt starts from an empty set and strips the explicit tag from any
                // element that carries one, so both plain and tagged certificates parse.
                certs = new HashSet();
                for (int i = 0; i < this.components.size(); i++) {
                    Object _c = components.elementAt(i);
                    byte[] _b = (_c instanceof Explicit)
                        ? ((Explicit)_c).getComponent().encode()
                        : ((Asn1)_c).encode();
                    SGCertificate xcert =
                        cf.generateCertificate(new ByteArrayInputStream(_b));
                    
                    certs.add(xcert);
                }
            }
            catch (Exception _ue) {
                System.out.println("_e exception");
                // A failure in the second attempt surfaces as an unchecked
                // IllegalArgumentException rather than Asn1Exception.
                throw new IllegalArgumentException("certificate decoding failed");
            }
            
        }
    }
    
    public Set getCerts() {
        return certs;
    }
    
}
