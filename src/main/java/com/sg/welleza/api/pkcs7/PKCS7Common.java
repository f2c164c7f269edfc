package com.sg.welleza.api.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.UTCTime;
import com.ellazo.zenvetia.asn1.pkcs7.ContentType;
import com.ellazo.zenvetia.asn1.pkcs7.IssuerAndSerialNumber;
import com.ellazo.zenvetia.asn1.pkcs7.MessageDigest;
import com.ellazo.zenvetia.asn1.pkcs7.SignedAttributes;
import com.ellazo.zenvetia.asn1.pkcs7.SignerInfo;
import com.ellazo.zenvetia.asn1.pkcs7.SigningTime;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;

import java.util.HashSet;

/**
 * This class is used to operate PKCS7 common process format.
 */
public class PKCS7Common {

    /**
     * Generate the MessageDigest with the msg.<br><br>
     * @param algName the message digest algorithm.
     * @param msg the message.
     * @return the generated MessageDigest.
     * @exception SGPkcs7Exception if any exception is occurred.
     */
    public static MessageDigest getP7MessageDigest(String algName, byte[] msg)
        throws SGPkcs7Exception {
        MessageDigest dig = null;
        try {
            SGMessageDigest md = new SGMessageDigest(algName);
            md.update(msg);
            dig = new MessageDigest(md.digest());
        } catch (SGCryptoException e) {
            throw new SGPkcs7Exception("sg.pkcs7.algorithmInitFail",
                new Object[]{"SGSignedData", "SGMessageDigest"}, e);
        }
        return dig;
    }

    /**
     * Returns the SignerInfo object.<br><br>
     * @param sigAlg the algorithm for signature.
     * @param signerCert the certificate of signer.
     * @param message the message to be signed.
     * @return the generated info for signer object.
     * @exception SGPkcs7Exception if any exception is occurred.
     */
    public static SignerInfo getSignerInfo(String sigAlg, SGCertificate signerCert, byte[] message)
        throws SGPkcs7Exception {

        IssuerAndSerialNumber signerId;
        SignerInfo signerInfo;
        try {
            signerId = new IssuerAndSerialNumber(signerCert);
        } catch (Asn1Exception e) {
            throw new SGPkcs7Exception(e);
        }
        HashSet sAttrs = new HashSet();
        sAttrs.add(new ContentType("1.2.840.113549.1.7.1"));
        sAttrs.add(getP7MessageDigest("SHA1", message));
        sAttrs.add(new SigningTime(new UTCTime(0)));

        SignedAttributes signedAttrs = new SignedAttributes(sAttrs);
        SGSigner signer = new SGSigner(sigAlg);
        byte[] sig;
        try {
            signer.update(signedAttrs.encode());
            sig = signer.sign();
        } catch (Exception e) {
            throw new SGPkcs7Exception("sg.pkcs7.signatureFail",
                new Object[]{"SGSignedData"}, e);
        } finally {
            signer.reset();
        }

        String encAlg = null;
        if (sigAlg.equals("SHA1withRSA")) {
            encAlg = "RSA";
        } else {
            encAlg = sigAlg;
        }
        signerInfo = new SignerInfo(signerId, new AlgorithmId(
            "1.3.14.3.2.26"),
            sAttrs, encAlg, sig);
        return signerInfo;
    }
}
