/*
 * Pairs a certificate's issuer name with its serial number as a two-element SEQUENCE, built either
 * from a certificate or from encoded bytes.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;
import com.ellazo.zenvetia.asn1.x509.X509CertImpl;
import com.sg.welleza.api.key.SGCertificate;

import java.math.BigInteger;

public final class IssuerAndSerialNumber extends Sequence {

    private SGX500Name issuer;
    private BigInteger serialNumber;

    public IssuerAndSerialNumber(SGCertificate cert)
        throws Asn1Exception {
        // The certificate is re-parsed from its encoding to read the issuer and serial.
        X509CertImpl x509 = new X509CertImpl(cert.getEncoded());
        issuer = (SGX500Name)x509.getIssuerDN();
        addComponent(issuer);
        serialNumber = x509.getSerialNumber();
        addComponent(new com.ellazo.zenvetia.asn1.Integer(serialNumber));
    }

    public IssuerAndSerialNumber(byte[] data)
        throws Asn1Exception {
        int i = 0;
        doDecode(data);
        issuer = new SGX500Name(((Asn1)components.elementAt(i++)).encode());
        com.ellazo.zenvetia.asn1.Integer tmpSerial = (com.ellazo.zenvetia.asn1.Integer)components.elementAt(i++);
        serialNumber = tmpSerial.getBigInteger();
    }

    /**
     * An overload, not an override of Object.equals, so it is used only when the argument's static
     * type is IssuerAndSerialNumber, as in CertPath. Serials are compared before issuers.
     */
    public boolean equals(IssuerAndSerialNumber other) {
        return serialNumber.equals(other.getSerialNumber()) &&
            issuer.equals(other.getIssuer());
    }

    public SGX500Name getIssuer() {
        return issuer;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public String toString() {
        // intValue keeps only the low 32 bits of the serial.
        return issuer.getName() + "|" + serialNumber.intValue();
    }
}
