/*
 * Exposes the certificates from an OriginatorInfo's certificate set, leaving certs null when that
 * set is absent; the set is shared, not copied.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import java.util.Set;

public class Originator {
    
    private Set certs;
    
    public Originator(OriginatorInfo info) {
        CertificateSet certificateSet = info.getCertificateSet();
        if (certificateSet != null) {
            certs = certificateSet.getCerts();
        }
    }
    
    public Set getCerts() {
        return certs;
    }
    
}
