package com.sg.welleza.api.pkcs7;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.FileInputStream;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

/**
 * This class Gives you an example as to how to generate and
 * decrypt an enveloped data message.
 *
 */
public class SGEnvelopedDataTest {

    static String workHome = "";

    /**
     * Decrypt the enveloped data Message.
     * @param enveloped The encoded bytes of the enveloped data
     * @param cert The recipient certificate for a enveloped and decrypted message
     * @param key The recipient privateKey for a enveloped and decrypted message
     * @return decodedBytes The decoded bytes
     */
    public static byte[] decryptEnvelopedData(byte[] enveloped, SGCertificate cert, SGPrivateKey key) throws SGPkcs7Exception {
        byte[] decodedBytes = null;

        try {
            SGEnvelopedData envelopedData = new SGEnvelopedData();

            // next is Recipient
            envelopedData.initAttached(cert, key);
            decodedBytes = envelopedData.doFinal(enveloped);
        } catch (SGPkcs7Exception se) {
            throw se;
        }
        return decodedBytes;
    }

    /**
     * Encrypt the message.
     *
     * @param certs The certificates of the recipients.
     * @param encAlg The encryption algorithm.
     * @return the encoded bytes of the enveloped data.
     */
    public static byte[] encryptEnvelopedData(SGCertificate[] certs, String encAlg) throws SGPkcs7Exception {

        String testPlainText = "ddddddddddddddsewefwsf12한글#$";
        System.out.println("[SGSignedDataTest#encodeSignedDataTest()] testPlainText = " + "\n" + testPlainText);

        SGEnvelopedDataGenerator envGen = new SGEnvelopedDataGenerator(encAlg);

        // Here, you must add all recipient's certificates
        for (int i = 0; i < certs.length; i++) {
            envGen.addRecipient(certs[i]);
        }
        envGen.init();

        envGen.doFinal(testPlainText.getBytes());

        try {
            SGFile.writeBytes(envGen.getEncoded(), "d:/downloads/test.der");
        } catch (Exception e) {
        }

        return envGen.getEncoded();
    }

    /**
     * The program entry point.
     * @param args String[] The arguments string.
     */
    public static void main(String[] args) throws Exception {
        // Add the ZenveTia Provider.
        ZenveTia.addProvider();
        workHome = "d:/downloads/";
        //-----------------------------------------------------------//
        // key is an internal representation of private key format.
        // The implementation depends on each company.

        //-----------------------------------------------------------//
        // You need the bytes of the certificate that is managed in NPKI folder.
        SGCertificateFactory factory = SGCertificateFactory.getInstance();

        SGCertificate signerCert1;
        try (FileInputStream in1 = new FileInputStream(workHome + "cert/kmCert.der")) {
            signerCert1 = factory.generateCertificate(in1);
        }
        NPKIPrivateKey npKey1 = new NPKIPrivateKey(
            SGFile.readBytes(workHome + "cert/kmPri.key"),
            1, "<key-password>");

        SGCertificate cert;
        try (FileInputStream in2 = new FileInputStream(workHome + "cert2/kmCert.der")) {
            cert = factory.generateCertificate(in2);
        }
        NPKIPrivateKey key = new NPKIPrivateKey(
            SGFile.readBytes(workHome + "cert2/kmPri.key"),
            1, "<key-password>");

        byte[] encryptedBytes = encryptEnvelopedData(new SGCertificate[]{signerCert1, cert}, "SEED/CBC/PKCS5");

        System.out.println("[SGSignedDataTest#main()] encodedBytes = \n" +
                Base64Util.encode(encryptedBytes, false));

        byte[] decodedText = decryptEnvelopedData(encryptedBytes, cert, key);

        System.out.println("[SGCipherTest#main()] decodedText = \n" + new String(decodedText));
        decodedText = decryptEnvelopedData(encryptedBytes, signerCert1, npKey1);

        System.out.println("[SGCipherTest#main()] decodedText = \n" + new String(decodedText));
    }
}
