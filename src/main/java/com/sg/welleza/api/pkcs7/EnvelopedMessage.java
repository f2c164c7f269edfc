package com.sg.welleza.api.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.pkcs7.CMSException;
import com.ellazo.zenvetia.asn1.pkcs7.ContentInfo;
import com.ellazo.zenvetia.asn1.pkcs7.EncryptedContentInfo;
import com.ellazo.zenvetia.asn1.pkcs7.EnvelopedData;
import com.ellazo.zenvetia.asn1.pkcs7.IssuerAndSerialNumber;
import com.ellazo.zenvetia.asn1.pkcs7.Originator;
import com.ellazo.zenvetia.asn1.pkcs7.OriginatorInfo;
import com.ellazo.zenvetia.asn1.pkcs7.RecipientInfo;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains methods for implementation of Enveloped Message.
 * Enveloped Messages consist of two parts.<br>
 * 1. Symmetric key<br>
 * 2. Encrypted Data<br>
 * Each Recipient decrypts the "Symmetric Key" using his private key,
 * and then decrypts the "Encrypted Data" using the Symmetric key,
 * to recover the plain text data.
 * EnvelopedMessage class implements a receive and send component
 * that encrypts a symmetric key
 */
public class EnvelopedMessage {
    /** The originator */
    private Originator originator = null;
    /** The blockcipher symmetric cipher */
    private SGBlockCipher cipher;
    /** The blockcipher symmetric cipher algorithm ID */
    private String encryptionAlgOid;

    //  =========================================================================
    // Private variables of this class.
    //  =========================================================================
    // The plain text message
    private byte[] message = null;
    // SecretKey is used to encrypt and decrypt data
    private SecretKey sessionKey = null;
    // The SecureRandom object
    private SecureRandom rand = new SecureRandom();
    // reference to all the recipients.
    private Set recipients = new HashSet();

    //================================================
    // Contents of the enveloped message
    //================================================
    private Set recipientInfos;
    private ContentInfo contentInfo;
    private byte[] encryptedContent;
    private byte[] encryptionIv;
    private AlgorithmParameters params;

    private String encryptionAlgModePad;
    private String encryptionAlgMode;
    private String encryptionAlg;

    private String paramSpecClassName;

    /**
     * Constructs a new EnvelopedMessage.<br><br>
     * @param originator     the originator.
     * @param message        the data that will be enveloped.
     * @param rand           the SecureRandom object.
     */
    public EnvelopedMessage(Originator originator, byte[] message, SecureRandom rand) {
        recipientInfos = new HashSet();
        this.originator = originator;
        this.message = message;
        this.rand = rand;
    }

    /**
     * Constructs a new EnvelopedMessage.<br><br>
     * @param rand the SecureRandom.
     */
    public EnvelopedMessage(SecureRandom rand) {
        recipientInfos = new HashSet();
        this.rand = rand;
    }

    /**
     * Constructs a new EnvelopedMessage and assign it with other Enveloped Message which is included in data.<br><br>
     * @param data the data that will be enveloped.
     * @exception Asn1Exception if parsing data fails.
     * @exception CMSException if parsing data fails.
     */
    public EnvelopedMessage(byte[] data) throws Asn1Exception, CMSException {
        //========================================================
        // This codes are added to assign a received data into this EnvelopedMessage
        //========================================================
        contentInfo = new ContentInfo(data);
        EnvelopedData envelopedData = new EnvelopedData(contentInfo.getContent().encode());
        OriginatorInfo originatorInfo = envelopedData.getOriginatorInfo();
        if (originatorInfo != null) {
            originator = new Originator(originatorInfo);
        }
        recipientInfos = envelopedData.getRecipientInfos();
        recipients = new HashSet();
        for (Iterator it = recipientInfos.iterator(); it.hasNext();) {
            recipients.add(new Recipient((RecipientInfo) it.next()));
        }
        EncryptedContentInfo encryptedContentInfo = envelopedData.getEncryptedContentInfo();
        encryptedContent = encryptedContentInfo.getEncryptedContent();
        String algOid = encryptedContentInfo.getContentEncryptionAlgorithm().getOid();
        encryptionIv = encryptedContentInfo.getContentEncryptionAlgorithm().getIV();
        params = encryptedContentInfo.getContentEncryptionAlgorithm().getParams();
        if (algOid.equals("1.2.410.200004.1.4")) {
            encryptionAlgModePad = "SEED/CBC/PKCS5Padding";
            encryptionAlgMode = "SEED/CBC";
            encryptionAlg = "SEED";
            paramSpecClassName = "javax.crypto.spec.IvParameterSpec";
        } else if (algOid.equals("1.2.410.200004.5.2.100.2")) {
            encryptionAlgModePad = "ARIA/CBC/PKCS5Padding";
            encryptionAlgMode = "ARIA/CBC";
            encryptionAlg = "ARIA";
            paramSpecClassName = "javax.crypto.spec.IvParameterSpec";
        }
    }

    /**
     * symmetric key encryption means.<br><br>
     * sessionKey must be generated already before this step.<br>
     * cipher key initialization, IV setting, CipeherInit()<br>
     * @param block encryption target data
     * @return encrypted data
     * @exception CMSException if any exception is occurred.
     */
    private byte[] encrypt(byte[] block) throws CMSException {
        if (sessionKey == null)
            throw new CMSException("Encryption algorithm not yet set");
        try {
            // main step for SEED/ARIA algorithm
            this.cipher = new SGBlockCipher(getCipherAlgorithm());
            // random IV; it is carried in the algorithm parameters of the message
            byte[] ivBytes = new byte[16];
            (rand != null ? rand : new SecureRandom()).nextBytes(ivBytes);

            // first create the AlgorithmParameters
            params = AlgorithmParameters.getInstance(encryptionAlgMode);
            IvParameterSpec pSpec = null;

            //=========================================================================
            //this is different by each algorithm.
            //=========================================================================
            if (encryptionAlg.equals("DESede")) {
                pSpec = new IvParameterSpec(ivBytes);
            } else if (encryptionAlg.equals("SEED")) {
                pSpec = new IvParameterSpec(ivBytes);
            } else if (encryptionAlg.equals("ARIA")) {
                pSpec = new IvParameterSpec(ivBytes);
            }
            params.init(pSpec);

            //================================================================
            // Init Encrpytion
            //================================================================
            cipher.init(SGBlockCipher.ENCRYPT_MODE,
                    SGSecretKeyFactory.getInstance().generate(sessionKey.getEncoded(), ivBytes));

            // encrypt encryptedPayload using generated secret key
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new CMSException(e.toString());
        }
    }

    /**
     * Encrypts the message.<br><br>
     * @return the EncryptedContentInfo object.
     * @exception CMSException if any exception is occurred.
     */
    private EncryptedContentInfo encryptContent() throws CMSException {
        if (sessionKey == null)
            throw new CMSException("Encryption algorithm not yet set");
        if (message == null)
            throw new CMSException("Message not yet set");
        encryptedContent = encrypt(message);

        try {
            return new EncryptedContentInfo("1.2.840.113549.1.7.1",
                    new AlgorithmId(encryptionAlgOid, params),
                    encryptedContent);
        } catch (Exception e) {
            throw new CMSException(e.toString());
        }
    }

    /**
     * Generate SecretKey object by each algorithm spec.<br><br>
     * @param keysize keysize to generate session key
     * @return generated Secret Key
     * @exception CMSException if any exception is occurred.
     */
    private SecretKey generateSessionKey(int keysize) throws CMSException {
        if (encryptionAlg == null)
            throw new CMSException("Encryption algorithm not yet set");
        try {
            KeyGenerator keygen = KeyGenerator.getInstance(encryptionAlg);
            keygen.init(keysize, rand);
            return keygen.generateKey();
        } catch (Exception e) {
            throw new CMSException(e);
        }
    }

    /**
     * Returns the Recipient whose IssuerAndSerialNumber object
     * matches the one input.<br><br>
     * @param cert the certificate of the recipient.
     * @return the Recipient whose IssuerAndSerialNumber object
     *         matches the one whose certificate is cert.
     * @exception CMSException if any exception is occurred.
     * @exception Asn1Exception  if casting certificate format is invalid.
     */
    private Recipient getRecipient(SGCertificate cert) throws CMSException, Asn1Exception {
        IssuerAndSerialNumber ins = new IssuerAndSerialNumber(cert);
        Recipient r;
        for (Iterator it = getRecipients().iterator(); it.hasNext();) {
            r = (Recipient) it.next();
            if (ins.equals(r.getIssuerAndSerialNumber()))
                return r;
        }
        throw new CMSException("Wrong certificate for this Enveloped message");
    }

    /**
     * Adds the name of recipient.<br><br>
     * @param recipient the recipient.
     * @exception CMSException if any exception is occurred.
     */
    public void addRecipient(Recipient recipient) throws CMSException {
        if (sessionKey == null)
            throw new CMSException("Encryption algorithm not yet set");
        recipients.add(recipient);
        recipientInfos.add(recipient.encryptKey(sessionKey.getEncoded()));
    }

    /**
     * Decrypt Content Encryption Key from RecipientInfo object using private key of recipient
     * and retrieve Content Data for Enveloped Data.
     *
     */
    public void decrypt(SGCertificate cert, SGPrivateKey key) throws CMSException {
        try {
            Recipient recipient = getRecipient(cert);
            SecretKeySpec en_key = new SecretKeySpec(recipient.decryptKey(key), encryptionAlg);
            sessionKey = SecretKeyFactory.getInstance(encryptionAlg).translateKey(en_key);
            cipher = new SGBlockCipher(getCipherAlgorithm());
            cipher.init(SGBlockCipher.DECRYPT_MODE, new SGSecretKey(recipient.decryptKey(key), encryptionIv));
            message = cipher.doFinal(encryptedContent);
        } catch (Exception e) {
            throw new CMSException(e.toString());
        }
    }

    /**
     * Do encrypting for Enveloped Data.
     *
     */
    public void encrypt() throws CMSException {
        EnvelopedData envelopedData;
        envelopedData = new EnvelopedData(0, null,
                recipientInfos, encryptContent());
        contentInfo = new ContentInfo("1.2.840.113549.1.7.3", envelopedData);
    }

    /**
     * Returns name of the algorithm used to encrypt this message.<br><br>
     * @return the name of the algorithm.
     */
    public String getCipherAlgorithm() {
        return encryptionAlgModePad;
    }

    /**
     * Returns the encoding of the data that was enveloped.<br><br>
     * @return the encoding.
     */
    public byte[] getEncoded() {
        return contentInfo.encode();
    }

    /**
     * Returns the data that was enveloped.<br><br>
     * @return the data that was enveloped.
     * @exception CMSException if any exception is occurred.
     */
    public byte[] getMessage() throws CMSException {
        if (message == null)
            throw new CMSException("Message not yet decrypted");
        return message;
    }

    /**
     * Returns the originator's certificates from a collection.<br><br>
     * @return the certificates as a collection.
     */
    public Set getOriginatorCerts() {
        return originator == null ? null : originator.getCerts();
    }

    /**
     * Returns recipients as a collection of name.<br><br>
     * @return the name of the recipients as a collection.
     */
    public Set getRecipients() {
        return recipients;
    }

    /**
     * Sets the content encryption algorithm (SEED or ARIA) and
     * generates a new session key for it.
     *
     */
    public void setEncryptionAlgorithm(String encALgorithmName) throws CMSException {
        if (encALgorithmName.equals("SEED")) {
            encryptionAlgModePad = "SEED/CBC/PKCS5Padding";
            encryptionAlgMode = "SEED/CBC";
            encryptionAlg = "SEED";
            encryptionAlgOid = "1.2.410.200004.1.4";
            paramSpecClassName = "zenvetia.javax.crypto.spec.IvParameterSpec";
            sessionKey = generateSessionKey(128);
        } else if (encALgorithmName.equals("ARIA")) {
            encryptionAlgModePad = "ARIA/CBC/PKCS5Padding";
            encryptionAlgMode = "ARIA/CBC";
            encryptionAlg = "ARIA";
            encryptionAlgOid = "1.2.410.200004.5.2.100.2";
            paramSpecClassName = "zenvetia.javax.crypto.spec.IvParameterSpec";
            sessionKey = generateSessionKey(128);
        }
    }

    /**
     * Set the message.<br><br>
     * @param dataToEnvelop the data which will be enveloped.
     */
    public void setMessage(byte[] dataToEnvelop) {
        message = dataToEnvelop;
    }
}
