/*
 * Builds an ordered certificate chain and checks it against a collection of CA certificates. The
 * chain starts at the signer certificate and climbs issuer by issuer through the supplied
 * certificates. The constructor finds the signer in a private copy of the given collection and
 * removes each certificate it places, so none is used twice. It stops at a self-issued certificate
 * or when no remaining subject matches the current issuer. verify walks the stored path in that
 * order and ends by anchoring its last certificate to one of the CA certificates passed in, while
 * getSignerCert returns the match found at construction.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.sg.welleza.api.key.SGCertificate;

import java.security.Principal;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * 서명자 인증서 CertPath 구성 클래스
 *
 **/
public class CertPath {
    
    /**
     * 서명 CA CertPath
     *
     **/
    private java.util.Vector path = new java.util.Vector();
    /**
     * 서명자 인증서
     *
     **/
    private SGCertificate signerCert = null;
    
    /**
     * <p>CertPath 생성자 - signerCert 를 포함하여 Path 를 구성한다. </p>
     *
     *
     * @param caCerts             CA 인증서
     * @param issuerAndSerial     서명자 인증서의 IssuerAndSerialNumber
     * @throws CMSException
     *
     **/
    public CertPath(Collection caCerts, IssuerAndSerialNumber issuerAndSerial)
        throws CMSException {
        // Delegates with ver 1, so the signer is matched by the full issuer name and serial
        // number.
        this(caCerts, issuerAndSerial, 1);
    }
    
    /**
     * <p>CertPath 생성자 - signerCert 를 포함하여 Path 를 구성한다. </p>
     *
     * @param caCerts               CA 인증서
     * @param issuerAndSerial       서명자 인증서의 IssuerAndSerialNumber
     * @param ver                   서명자 인증서 검색 방식 (1 이면 IssuerAndSerialNumber 로 비교)
     * @throws CMSException
     *
     **/
    public CertPath(Collection caCerts, IssuerAndSerialNumber issuerAndSerial,
        int ver) throws CMSException {
        // The caller's collection is copied, so removing placed certificates never changes it.
        Vector certPool = new Vector(caCerts);
        SGCertificate getCert = null;
        
        Iterator i = certPool.iterator();
        
        // Scans candidates until one matches. The first match in iteration order becomes both
        // signerCert and the first path element, and an empty or exhausted pool throws "Signer
        // cert not found".
        for (;;) {
            
            if (!i.hasNext()) {
                throw new CMSException("Signer cert not found");
            }
            getCert = (SGCertificate)i.next();
            // With ver 1, each candidate is turned into its own IssuerAndSerialNumber and
            // compared, serial first, with the given one.
            if (ver == 1) {
                try {
                    if (issuerAndSerial.equals(
                        new IssuerAndSerialNumber(getCert))) {
                        signerCert = getCert;
                        path.addElement(getCert);
                        certPool.removeElement(getCert);
                        // The break leaves this iterator right after the removal, so it is never
                        // advanced over the changed pool.
                        break;
                    }
                }
                catch (Asn1Exception e) {
                    throw new CMSException(e);
                }
            }
            else {
                // For any other ver, a candidate matches if the issuer name check below succeeds.
                // Failing that, it matches if the IssuerAndSerialNumber parsed from its encoding
                // equals the given one, and any exception during either check becomes a
                // CMSException.
                try {
                    if (issuerAndSerial.getIssuer().getName().equals(
                        getCert.getSubjectDN())) {
                        signerCert = getCert;
                        path.addElement(getCert);
                        certPool.removeElement(getCert);
                        break;
                    }
                    else {
                        if (issuerAndSerial.equals(
                            new IssuerAndSerialNumber(getCert.getEncoded()))) {
                            signerCert = getCert;
                            path.addElement(getCert);
                            certPool.removeElement(getCert);
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    throw new CMSException(e);
                }
            }
            
            if (!i.hasNext()) {
                throw new CMSException("Signer cert not found");
            }
        }
        
        // 발급자 인증서를 따라가며 Path 를 구성한다
        outer:
        while (!certPool.isEmpty()) {
            // A fresh iterator is taken on each round because the previous round removed an
            // element from certPool.
            i = certPool.iterator();
            Principal p = getCert.getX509Certificate().getIssuerDN();
            // A certificate whose subject equals its own issuer is self-issued, so the climb ends
            // there.
            if (getCert.getSubjectDN().equals(p)) {
                break;
            }
            // Looks for a remaining certificate whose subject is the current issuer; when found,
            // it is appended and becomes the next getCert through the labelled continue. Example:
            // a signer issued by B, B issued by C, and C self-issued give the path signer, B, C.
            while (i.hasNext()) {
                getCert = (SGCertificate)i.next();
                if (getCert.getSubjectDN().equals(p)) {
                    path.addElement(getCert);
                    certPool.removeElement(getCert);
                    continue outer;
                }
            }
            // No remaining certificate issued the current one, so the path ends here, and verify
            // anchors it through caCerts.
            break;
        }
    }
    
    /**
     * <p>signerCert 리턴 </p>
     *
     * @return 서명자 인증서
     *
     **/
    public SGCertificate getSignerCert() {

        return signerCert;
    }
    
    /**
     * <p>CertPath 를 Verify 한다. </p>
     *
     * @param caCerts CA 인증서
     * @throws CMSException
     *
     **/
    public void verify(Collection caCerts) throws CMSException {
        try {
            // The path is never empty here, as the constructor throws unless it placed the signer.
            Iterator i = path.iterator();
            SGCertificate x1, x2;
            x1 = (SGCertificate)i.next();
            // Each pair is a certificate and its issuer. The child must be within its validity
            // period, the issuer must pass checkIssuer, and the child's signature must verify
            // under the issuer's public key. Afterwards x1 is the last path element.
            while (i.hasNext()) {
                x1.checkValidity();
                x2 = (SGCertificate)i.next();
                checkIssuer(x2);
                x1.getX509Certificate().verify(
                    x2.getX509Certificate().getPublicKey());
                x1 = x2;
            }
            Principal subject;
            Principal x509Name = x1.getX509Certificate().getIssuerDN();
            boolean isSelfSigned =
                x509Name.equals(x1.getSubjectDN());
            // The anchor is the first CA certificate whose subject name string equals x1's issuer
            // name. Later CAs with the same name are never tried, and a signature failure against
            // that one ends verification.
            for (i = caCerts.iterator(); i.hasNext();) {
                SGCertificate cert = null;
                cert = (SGCertificate)i.next();
                subject =
                    cert.getX509Certificate().getSubjectDN();
                if (!x509Name.getName().equals(subject.getName())) {
                    continue;
                }
                // A self-issued top certificate is accepted only if a CA certificate has exactly
                // the same encoding, and then its own signature is verified with that CA's key.
                if (isSelfSigned) {
                    x1.checkValidity();
                    byte[] x1_data = x1.getEncoded();
                    byte[] cert_data = cert.getEncoded();
                    boolean equal = java.util.Arrays.equals(x1_data, cert_data);
                    if (!equal) {
                        continue;
                    }
                    x1.getX509Certificate().verify(
                        cert.getX509Certificate().getPublicKey());
                    return;
                }
                x1.checkValidity();
                x1.getX509Certificate().verify(
                    cert.getX509Certificate().getPublicKey());
                return;
            }
            // Reached when no CA subject name matched or, for a self-issued top, no CA with that
            // name had identical bytes.
            throw new CMSException("Cannot find trusted CA");
        }
        catch (java.security.SignatureException ex) {
            // A SignatureException from any verify call becomes "Bad signature".
            throw new com.ellazo.zenvetia.asn1.pkcs7.CMSException(
                "Bad signature");
        }
        catch (Exception ex) {
            // Every other failure is printed and rethrown as a new CMSException carrying only the
            // message, including the CMSException thrown above or by checkIssuer.
            ex.printStackTrace();
            throw new CMSException(ex.getMessage());
        }
    }
    
    /**
     * <p>발급자 인증서가 CA 인증서이며 인증서 서명 용도를 가지는지 확인한다. </p>
     *
     * @param issuer 발급자 인증서
     * @throws CMSException
     *
     **/
    private static void checkIssuer(SGCertificate issuer) throws CMSException {
        // getBasicConstraints returns -1 when the certificate is not a CA, so any negative value
        // rejects it.
        if (issuer.getX509Certificate().getBasicConstraints() < 0) {
            throw new CMSException("Issuer cert is not a CA");
        }
        boolean[] keyUsage = issuer.getX509Certificate().getKeyUsage();
        // Index 5 of the key usage array is keyCertSign. A missing extension (null) is accepted,
        // while a present one must be long enough and have that bit set.
        if (keyUsage != null && (keyUsage.length < 6 || !keyUsage[5])) {
            throw new CMSException("Issuer cert cannot sign certificates");
        }
    }
}
