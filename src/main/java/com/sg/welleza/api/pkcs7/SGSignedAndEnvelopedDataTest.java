package com.sg.welleza.api.pkcs7;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGKeySpecFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

/**
 * This class Gives you an example as to how to decode a pkcs7 message.
 */
public class SGSignedAndEnvelopedDataTest {

    static {
        ZenveTia.addProvider();
    }

    static String testPlainText = "이것은 원문입니다.....";

    /**
     * The certificate factory.
     */
    private static SGCertificateFactory certFactory = SGCertificateFactory.getInstance();

    /**
     * Returns the decoded byte array of SignedAndEnvelopedData message.<br><br>
     * @param encodedBytes the SignedAndEnvelopedData encoded.
     * @param cert the recipient certificate.
     * @param key the recipient private key.
     * @return the decoded byte array of SignedAndEnvelopedData message.
     * @exception SGException if any exception is occurred.
     * @exception SGPkcs7Exception if any exception is occurred.
     */
    public static byte[] decodeTest(byte[] encodedBytes, SGCertificate cert, SGPrivateKey key)
            throws SGException, SGPkcs7Exception {
        byte[] decodedText = null;

        try {
            SGSignedAndEnvelopedData signedAndEnvelopedData = new SGSignedAndEnvelopedData();

            // next is Recipient
            signedAndEnvelopedData.initAttached(cert, key);
            signedAndEnvelopedData.update(encodedBytes);
            decodedText = signedAndEnvelopedData.doFinal();
        } catch (SGPkcs7Exception se) {
            throw se;
        }
        return decodedText;
    }

    /**
     * Encrypt the message.<br><br>
     * @param plainText the bytes to be signed.
     * @param signerCert The certificate of signer.
     * @param signKey  the key used for signing.
     * @param sigAlg  the signature algorithm used for signing.
     * @param recipientCert the certificate of recipient
     * @param cipherAlg The encryption algorithm.
     * @return the encoded byte array of SignedAndEnvelopedData message.
     * @exception Exception if any exception is occurred.
     */
    public static byte[] encodeTest(byte[] plainText, SGCertificate signerCert, SGPrivateKey signKey, String sigAlg,
                                    SGCertificate recipientCert, String cipherAlg) throws Exception {

        SGSignedAndEnvelopedDataGenerator signedAndEnvelopedDataGen = null;
        try {
            signedAndEnvelopedDataGen = new SGSignedAndEnvelopedDataGenerator(cipherAlg, "SHA1");
            signedAndEnvelopedDataGen.init(SGSignedAndEnvelopedDataGenerator.ATTACHED_NO_ATTRIBUTE);
            signedAndEnvelopedDataGen.addRecipient(recipientCert);

            // Here, you must add all signerInfo's certificates
            signedAndEnvelopedDataGen.addSignerCertificate(signerCert, signKey);
        } catch (SGException se) {
            throw se;
        }
        try {
            signedAndEnvelopedDataGen.update(plainText);
            signedAndEnvelopedDataGen.doFinal();

            return signedAndEnvelopedDataGen.getEncoded();
        } catch (SGPkcs7Exception se) {
            throw se;
        }
    }

    static String workHome = "";

    /**
     * The program entry point.
     * @param args String[] The arguments string.
     */
    public static void main(String[] args) throws Exception {
        workHome = "";

        //-----------------------------------------------------------//
        // You need the bytes of the certificate that is managed in NPKI folder
        // with no change
        String filePath;

        filePath = workHome + "myCert/999Test001_sig.cer";
        SGCertificate signCert = certFactory.generateCertificate(SGFile.readBytes(filePath));

        filePath = workHome + "myCert/999Test001_sig.key";
        SGPrivateKey signKey = SGKeyFactory.getInstance(signCert.getType())
                .generatePrivate(SGKeySpecFactory.getInstance()
                    .getPrivateKeySpec(0, SGFile.readBytes(filePath), "<key-password>"));

        filePath = workHome + "myCert/999Test001_env.cer";
        SGCertificate envCert = certFactory.generateCertificate(SGFile.readBytes(filePath));

        filePath = workHome + "myCert/999Test001_env.key";
        SGPrivateKey envKey = SGKeyFactory.getInstance(envCert.getType())
                .generatePrivate(SGKeySpecFactory.getInstance()
                    .getPrivateKeySpec(1, SGFile.readBytes(filePath), "<key-password>"));

        System.out.println("[SGSignedAndEnvelopedDataTest#main()] testPlainText: " + testPlainText);
        byte[] encodedBytes = null;
        try {
            encodedBytes = encodeTest(testPlainText.getBytes(), signCert, signKey, "RSA",
                    envCert, "SEED/CBC/PKCS5");
        } catch (SGCryptoException e) {
            throw e;
        }

        System.out.println("[SGSignedAndEnvelopedDataTest#main()] encodedBytes: " +
                Base64Util.encode(encodedBytes, false));

        byte[] decodedBytes = decodeTest(encodedBytes, envCert, envKey);

        System.out.println("[SGSignedAndEnvelopedDataTest#main()] decodedBytes: " + new String(decodedBytes));
    }
}
