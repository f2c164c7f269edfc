/*
 * Builds a PKCS#7 signedAndEnvelopedData message: content is streamed through update/doFinal,
 * encrypted with a symmetric key, and either signed or digested as it passes. The required order
 * is: add signers and recipients, call init, feed data, then call getEncoded. The mode chosen in
 * init decides two things. Attached modes keep the ciphertext inside the message, while detached
 * modes hand it back to the caller. The two NO_ATTRIBUTE modes sign the plaintext directly, while
 * the other two only digest it for getSignerInfo. getEncoded then RSA-wraps the key for each
 * recipient and assembles the ContentInfo DER bytes.
 */
package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.cms.SignedAndEnvelopedData;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SGSignedAndEnvelopedDataGenerator extends SignedDataCommon {

    /**
     * The mode codes are passed to init. The ATTACHED values store the ciphertext inside the
     * message; the DETACHED values return it from update/doFinal and leave it out of
     * EncryptedContentInfo.
     */
    public static final int ATTACHED = 0;
    public static final int DETACHED = 1;
    public static final int ATTACHED_NO_ATTRIBUTE = 2;
    public static final int DETACHED_NO_ATTRIBUTE = 3;

    private int type = ATTACHED;
    /**
     * Holds the ciphertext for attached modes. It is only written when the mode is ATTACHED or
     * ATTACHED_NO_ATTRIBUTE, and getEncoded copies it into EncryptedContentInfo.
     */
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();

    private String encAlgorithm;
    private SGBlockCipher cipher = null;
    private SGSecretKey secretKey;

    /**
     * Holds SGCertificateSet entries (certificate plus private key) in insertion order. getEncoded
     * pairs entry i with signers entry i, so the two lists must stay index-aligned.
     */
    private List signerCerts = new ArrayList();
    private SGMessageDigest digester = null;
    private String digestAlgorithm;
    /**
     * Holds one SGSigner per signer certificate, used only by the NO_ATTRIBUTE modes. It stays
     * null in the other modes, where digester is used instead.
     */
    private List signers = null;

    private boolean initialized = false;

    private List recipients;
    private ASN1Set recipientInfos;

    private EncryptedContentInfo encryptedContentInfo;
    private SignedAndEnvelopedData saeData;

    public SGSignedAndEnvelopedDataGenerator() {
        // Takes the encryption algorithm name from a default SGBlockCipher, and the digest
        // defaults to SHA1 through the next constructor. getEncoded accepts only SEED/CBC/PKCS5,
        // ARIA/CBC/PKCS5 or ARIA, so any other name fails there rather than here.
        this(new SGBlockCipher().getAlgorithm());
    }

    public SGSignedAndEnvelopedDataGenerator(String encAlgorithm) {
        this(encAlgorithm, "SHA1");
    }

    public SGSignedAndEnvelopedDataGenerator(String encAlgorithm, String digestAlgorithm) {
        this.encAlgorithm = encAlgorithm;
        this.digestAlgorithm = digestAlgorithm;
        cipher = new SGBlockCipher(encAlgorithm);
        recipients = new ArrayList();
    }

    /**
     * Clears all per-message state so that signers, recipients and a new key can be supplied
     * again. The two algorithm names and the cipher object are kept; the cipher is reset rather
     * than replaced.
     */
    public void reset() {
        this.type = ATTACHED;
        this.recipients = new ArrayList();
        this.contents.reset();
        this.cipher.reset();
        this.secretKey = null;
        this.encryptedContentInfo = null;
        this.recipientInfos = null;
        this.signerCerts = new ArrayList();
        this.signers = null;
        this.digester = null;

        this.initialized = false;
    }

    public void setEncAlgorithm(String encAlgorithm) {
        // The block cipher is rebuilt here and keyed only in init, so changing the algorithm after
        // init would leave the keyed cipher out of step with the name used in getEncoded.
        if (initialized) throw new IllegalStateException("Already Initialized!");
        this. encAlgorithm = encAlgorithm;
        cipher = new SGBlockCipher(encAlgorithm);
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        if (initialized) throw new IllegalStateException("Already Initialized!");
        this.digestAlgorithm = digestAlgorithm;
    }

    public void addSignerCertificate(SGCertificate cert, SGPrivateKey signPrivateKey) throws SGCryptoException {
        SGCertificateSet key = new SGCertificateSet();
        key.setSignCertificate(cert);
        key.setSignPrivateKey(signPrivateKey);

        signerCerts.add(key);

        // this.type is still ATTACHED until init runs, so this branch is taken only when a
        // no-attribute mode is already set. For the no-attribute modes, init rebuilds signers from
        // signerCerts anyway.
        if (this.type == ATTACHED_NO_ATTRIBUTE || this.type == DETACHED_NO_ATTRIBUTE) {
            if (signers == null)
                signers = new ArrayList();

            // The signature name is the digest name, then "with", then the certificate's key
            // algorithm. With digest SHA1 and key algorithm K this gives "SHA1withK".
            String signAlg = digestAlgorithm + "with" + cert.getKeyAlgorithm();
            SGSigner signer = new SGSigner(signAlg);
            signer.init(signPrivateKey, cert);

            signers.add(signer);
        }
    }

    public void addRecipient(SGCertificate cert) {
        recipients.add(cert);
    }

    public List getRecipientList() {
        return recipients;
    }

    public SGCertificate getRecipient(int i) {
        return (SGCertificate)recipients.get(i);
    }

    /**
     * Keys the content cipher with the given secret key and then prepares the hashing side for the
     * chosen mode. ATTACHED and DETACHED get one message digest shared by all signers. Every other
     * type value gets one SGSigner per registered signer certificate, so signers must be added
     * before this call. Both exception types are wrapped as an SGPkcs7Exception, and initialized
     * is set only on success.
     */
    public void init(int type, SGSecretKey key) throws SGPkcs7Exception {
        this.type = type;
        this.secretKey = key;

        try {
            cipher.init(SGBlockCipher.ENCRYPT_MODE, key);
            if (type == ATTACHED || type == DETACHED) {
                digester = new SGMessageDigest(digestAlgorithm);
            } else {
                signers = new ArrayList();
                for (int i = 0; i < signerCerts.size(); i++) {
                    SGCertificateSet set = (SGCertificateSet) signerCerts.get(i);
                    SGSigner signer = new SGSigner(digestAlgorithm + "with" + set.getSignCertificate().getKeyAlgorithm());
                    signer.init(set.getSignPrivateKey(), set.getSignCertificate());
                    signers.add(signer);
                }
            }

        } catch (SGCryptoException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (SGException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        }
        this.initialized = true;
    }

    public void init(int type) throws SGPkcs7Exception {
        // Generates a fresh secret key from SGSecretKeyFactory and delegates to init(type, key).
        init(type, SGSecretKeyFactory.getInstance().generate(16, 16));
    }

    public void init() throws SGPkcs7Exception {
        init(ATTACHED);
    }

    public byte[] update(byte[] indata) throws SGPkcs7Exception {
        return update(indata, 0, indata.length);
    }

    /**
     * Hashes the plaintext first and then encrypts it. In no-attribute modes each signer sees the
     * same bytes; in the other modes the single digester does. In attached modes the ciphertext is
     * appended to contents and null is returned. Detached modes return the cipher's output, and
     * the caller must keep every chunk, because getEncoded then writes no content.
     */
    public byte[] update(byte[] indata, int off, int len) throws SGPkcs7Exception {
        try {
            if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
                try {
                    for (int i = 0; i < signers.size(); i++) {
                        SGSigner signer = (SGSigner) signers.get(i);
                        signer.update(indata, off, len);
                    }
                } catch (SGCryptoException ex) {
                    throw new SGPkcs7Exception(ex);
                } catch (SGException ex) {
                    throw new SGPkcs7Exception(ex);
                }
            } else {
                digester.update(indata, off, len);
            }

            byte[] enc = cipher.update(indata, off, len);
            switch (type) {
                case ATTACHED:
                case ATTACHED_NO_ATTRIBUTE:
                    // The switch on type holds all four modes, so the default arm covers DETACHED
                    // and DETACHED_NO_ATTRIBUTE, and any other type value as well.
                    this.contents.write(enc);
                    return null;
                default:
                    return enc;
            }
        } catch (SGCryptoException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (SGException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (IOException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        }
    }

    /**
     * Takes no further input, so neither the signers nor the digester are updated here. It only
     * flushes the cipher's final block and routes it the same way update does.
     */
    public byte[] doFinal() throws SGPkcs7Exception {
        try {
            byte[] enc = cipher.doFinal();

            switch (type) {
                case ATTACHED:
                case ATTACHED_NO_ATTRIBUTE:
                    this.contents.write(enc);
                    return null;
                default:
                    return enc;
            }
        } catch (SGCryptoException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (SGException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (IOException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        }
    }

    public byte[] doFinal(byte[] indata) throws SGPkcs7Exception {
        return doFinal(indata, 0, indata.length);
    }

    /**
     * Behaves like update for the final chunk, but calls cipher.doFinal, so the returned or
     * buffered bytes include the cipher's final output.
     */
    public byte[] doFinal(byte[] indata, int off, int len) throws SGPkcs7Exception {
        try {
            if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
                try {
                    for (int i = 0; i < signers.size(); i++) {
                        SGSigner signer = (SGSigner) signers.get(i);
                        signer.update(indata, off, len);
                    }
                } catch (SGCryptoException ex) {
                    throw new SGPkcs7Exception(ex);
                } catch (SGException ex) {
                    throw new SGPkcs7Exception(ex);
                }
            } else {
                digester.update(indata, off, len);
            }

            byte[] enc = cipher.doFinal(indata, off, len);
            switch (type) {
                case ATTACHED:
                case ATTACHED_NO_ATTRIBUTE:
                    this.contents.write(enc);
                    return null;
                default:
                    return enc;
            }

        } catch (SGCryptoException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (SGException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        } catch (IOException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ex);
        }
    }

    /**
     * Chooses the content-encryption AlgorithmIdentifier from encAlgorithm, with the key's IV as
     * its parameter. It then builds EncryptedContentInfo, the recipient infos, and one SignerInfo
     * per signer certificate, and wraps them in a signedAndEnvelopedData ContentInfo.
     */
    public byte[] getEncoded() throws SGPkcs7Exception {
        AlgorithmIdentifier contentEncryptionAlgorithm = null;
        try {
            if (encAlgorithm.equals("SEED/CBC/PKCS5")) {
                contentEncryptionAlgorithm = new AlgorithmIdentifier(
                        KISAObjectIdentifiers.id_seedCBC,
                        new DEROctetString(secretKey.getIv()));
            } else if (encAlgorithm.equals ("ARIA/CBC/PKCS5")) {
                // Both ARIA names map to the same OID string, and each case carries the IV as an
                // octet string.
                contentEncryptionAlgorithm = new AlgorithmIdentifier(
                        new DERObjectIdentifier ("1.2.410.200004.5.2.100.2"),
                        new DEROctetString(secretKey.getIv()));
            } else if (encAlgorithm.equals("ARIA")) {
                contentEncryptionAlgorithm = new AlgorithmIdentifier(
                        new DERObjectIdentifier ("1.2.410.200004.5.2.100.2"),
                        new DEROctetString(secretKey.getIv()));
            } else {
                throw new SGPkcs7Exception("sg.common.noSuchAlgorithm");
            }
        } catch (Exception ex) {
            Object[] objs = {"SGEnvelopedData"};
            throw new SGPkcs7Exception("sg.pkcs7.encodeingFail", objs, ex);
        }

        // The content field is null for detached modes, so only the algorithm and content type
        // describe the data that was returned from update/doFinal.
        encryptedContentInfo = new EncryptedContentInfo(
                CMSObjectIdentifiers.data,
                contentEncryptionAlgorithm,
                ((type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE)? new DEROctetString(contents.toByteArray()):null));

        recipientInfos = getRecipientInfos(secretKey.getKey());

        byte[] dg = null;
        // digester exists only after init in ATTACHED or DETACHED mode. In no-attribute modes dg
        // stays null and the signatures from signers are passed instead.
        if (digester != null)
            dg = digester.digest();

        DERSet digestAlgorithms = new DERSet();
        DERSet certs = new DERSet();
        DERSet signerInfos = new DERSet();
        SGSigner signerObj = null;
        byte[] signs = null;

        // The loop adds each signer's certificate to certs and builds its SignerInfo. In
        // no-attribute modes it takes signers.get(i) as the matching signer for certificate i.
        for(int i = 0; i < signerCerts.size(); i++) {
            SGCertificateSet signer = (SGCertificateSet) signerCerts.get(i);
            try {
                certs.addObject(ASN1Object.fromByteArray(signer.getSignCertificate().getEncoded()));
            } catch (IOException ex) {
                throw new SGPkcs7Exception(ex);
            }

            try {
                if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
                    signerObj = (SGSigner) signers.get(i);
                    signs = signerObj.sign();
                }
                // Each SignerInfo gets its own cipher, keyed with the same secret key, rather than
                // the streaming cipher, which has already been finalized by doFinal.
                SGBlockCipher tmpCipher = new SGBlockCipher(encAlgorithm);
                tmpCipher.init(SGBlockCipher.ENCRYPT_MODE, secretKey);
                signerInfos.addObject(getSignerInfo(tmpCipher, signer.getSignCertificate(), signer.getSignPrivateKey(), digestAlgorithm, dg, signs));
            } catch(SGCryptoException ex) {
                throw new SGPkcs7Exception(ex);
            } catch(SGException ex) {
                throw new SGPkcs7Exception(ex);
            }
        }

        // Only one digest algorithm is listed, because every signer uses digestAlgorithm.
        digestAlgorithms.addObject(
                new AlgorithmIdentifier(new DERObjectIdentifier(OID.getAlgOid(digestAlgorithm))));

        saeData = new SignedAndEnvelopedData(recipientInfos, digestAlgorithms, encryptedContentInfo, certs, null, signerInfos);
        ContentInfo contentInfo = new ContentInfo(
                CMSObjectIdentifiers.signedAndEnvelopedData, saeData);

        return contentInfo.getDEREncoded();
    }

    public String getEncodedString() throws SGPkcs7Exception {
        return P7Utillities.toPEM(getEncoded());
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public ASN1Set getRecipientInfos() {
        return recipientInfos;
    }

    /**
     * Wraps the raw symmetric key bytes for each recipient with RSA under that recipient's
     * certificate. Each recipient is identified by issuer and serial number. One SGRsaCipher is
     * re-initialized for each certificate. With no recipients the set is empty.
     */
    private ASN1Set getRecipientInfos(byte[] key) throws SGPkcs7Exception {
        DERSet recipientInfos = new DERSet();

        try {
            SGRsaCipher pkCipher = new SGRsaCipher("RSA");
            RecipientInfo keyInfo = null;

            for (int i=0; i < recipients.size(); i++) {
                SGCertificate cert = (SGCertificate) recipients.get(i);

                IssuerAndSerialNumber issuerAndNumber = P7Utillities.getIssuerAndSerialNumber(cert);
                AlgorithmIdentifier keyEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
                pkCipher.init(cert);
                byte[] chiperKey = pkCipher.doFinal(key);
                // A null result from the RSA cipher is treated as a failure, so no RecipientInfo
                // is built with an empty encrypted key.
                if (chiperKey == null) {
                    throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
                }
                KeyTransRecipientInfo ktrInfo = new KeyTransRecipientInfo(
                        new RecipientIdentifier(issuerAndNumber),
                        keyEncryptionAlgorithm,
                        new DEROctetString(chiperKey));

                keyInfo = new RecipientInfo(ktrInfo);

                recipientInfos.addObject(keyInfo);
            }
        } catch (SGCryptoException e) {
            e.printStackTrace();
            throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
        }
        return recipientInfos;
    }
}
