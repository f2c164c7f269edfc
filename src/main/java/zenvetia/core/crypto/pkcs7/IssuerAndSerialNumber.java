/*
 * Pairs a certificate's issuer name with its serial number as a two-child SEQUENCE, either taken
 * from an X509Certificate or decoded from bytes.
 */
package zenvetia.core.crypto.pkcs7;

import java.math.BigInteger;
import java.security.cert.X509Certificate;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.X500Name;
import zenvetia.core.crypto.x509.X509CertImpl;

public final class IssuerAndSerialNumber extends Sequence
{
    private X500Name issuer;
    private BigInteger serialNumber;

    public IssuerAndSerialNumber(X509Certificate cert)
    {
		try {
            // The certificate is re-parsed into X509CertImpl so the issuer comes back as this
            // library's X500Name; if that fails the trace is printed and issuer stays null.
            X509CertImpl x509Cert = new X509CertImpl(cert.getEncoded());
            issuer = (X500Name)x509Cert.getIssuerDN();
        } catch (Exception e) { 
            e.printStackTrace();
        }
		
        addChild(issuer);
        serialNumber = cert.getSerialNumber();
        addChild(new zenvetia.core.crypto.asn1.Integer(serialNumber));
    }

    public IssuerAndSerialNumber(byte[] code)
    {
        decode(code);
        issuer = new X500Name(((Asn1)children.elementAt(0)).getEncoded());
        serialNumber = ((zenvetia.core.crypto.asn1.Integer)children.elementAt(1)).getBigInteger();
    }

    /**
     * This overloads rather than overrides Object.equals, so HashSet, List.contains and other
     * equals(Object) callers compare by identity and never reach it. Serial numbers are compared
     * before issuers.
     */
    public boolean equals(IssuerAndSerialNumber input) {
        return serialNumber.equals(input.getSerialNumber()) && issuer.equals(input.getIssuer());
    }

    public X500Name getIssuer()
    {
        return issuer;
    }

    public BigInteger getSerialNumber()
    {
        return serialNumber;
    }
}
