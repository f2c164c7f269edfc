/*
 * Runs PKCS#7 signed-data round trips from static entry points. getCertificateSet loads a
 * certificate and its password-protected private key into an SGCertificateSet. signTest wraps the
 * fixed test text in a new message, addSignTest parses a message and appends one more signer, and
 * verifyTest parses a message and prints each signer's subject and signing time. main2 chains
 * these with two key pairs, feeding each step's output into the next, while main only verifies a
 * message read from a file.
 */
package com.sg.welleza.api.pkcs7;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGKeySpecFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.common.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

public class SGSignedDataTest {

	/**
	 * Prefix for the relative certificate and key paths in main2; when empty, the paths resolve
	 * against the working directory.
	 */
	static String workHome = "";

	/**
	 * Signed by signTest; its bytes come from the platform default charset, so the signed bytes
	 * can differ between machines.
	 */
	static String testPlainText = "ddddddddddddddsewefwsf12\ufffd\u0471\ufffd";

	private static SGCertificateFactory cf;

	static {
		// The provider is registered before the shared factory is created, so the factory and
		// every test method run after registration.
		ZenveTia.addProvider();
		cf = SGCertificateFactory.getInstance();
	}

	/**
	 * Parses an existing message, verifies it, then adds the set's certificate and private key as
	 * one more signer and returns the re-encoded message with all signers.
	 */
	public static byte[] addSignTest(byte[] originBytes, SGCertificateSet certis, String signAlgo) throws SGException, SGCryptoException 
	{
			SGSignedData signedData = new SGSignedData();
			signedData.initAttached();
			signedData.update(originBytes);
			
			// Verification runs on the message as read, before the new signer is attached.
			signedData.verify();
			
			signedData.addSigner(certis.getSignCertificate(), certis.getSignPrivateKey());
	
			byte[] signedBytes = signedData.getEncoded();
			
			System.out.println("[SGSignedDataTest#addSignTest()] p7Encoded: \n" + Base64Util.encode(signedBytes, false));
			
			signedData.getSignatureInfos();	
			return signedBytes;
	}

	/**
	 * The private key is decoded by a key factory chosen from the certificate's type, so the key
	 * spec built from the key bytes and password is read with the certificate's algorithm.
	 */
	public static SGCertificateSet getCertificateSet(String certPath, String keyPath, String passwd) throws SGCryptoException, IOException {
		SGCertificate certi = cf.generateCertificate(SGFile.readBytes(certPath));
		System.out.println("Certificate Type: " + certi.getType());

		byte[] keyBytes = SGFile.readBytes(keyPath);
		SGPrivateKey privateKey = SGKeyFactory.getInstance(certi.getType())
				.generatePrivate(SGKeySpecFactory.getInstance().getPrivateKeySpec(0, keyBytes, passwd));
		SGCertificateSet certiSet = new SGCertificateSet();

		certiSet.setSignCertificate(certi);
		certiSet.setSignPrivateKey(privateKey);
		return certiSet;
	}
	
	public static void main(String[] args) throws Exception {
		ZenveTia.addProvider();
		
		File file = new File("L0011302010121000001_000.zip.p7s");
		// The buffer is sized to the whole file through an int cast, so the file must be smaller
		// than 2 GB.
		byte[] buff = new byte[(int) file.length()];
		
		FileInputStream fs = new FileInputStream(file);
		fs.read(buff);
		fs.close();

		SGSignedData signedData = new SGSignedData();
		signedData.initAttached();
		signedData.update(buff);
		
		// verify returns the embedded content, which is then printed using the default charset.
		byte[] decodedContext = signedData.verify();
		

		System.out.println(new String(decodedContext));

	}

	/**
	 * Signs the test text with the first key pair, adds a signature from the second pair, then
	 * verifies the result.
	 */
	public static void main2(String[] args) throws Exception {

		workHome = "";

		String cert = workHome + "myCert/999Test001_sig.cer";
		String key = workHome + "myCert/999Test001_sig.key";
		
		String passwd = "a123456A";

		String signAlgo = "HAS160withKCDSA";

		SGCertificateSet certis = getCertificateSet(cert, key, passwd);
		
		byte[] signedBytes;
		
		try {
			// A failure here is printed and ends the run, whereas a failure while adding the
			// second signer is rethrown.
			signedBytes = signTest(certis, signAlgo);
		} catch (SGCryptoException e1) {
			e1.printStackTrace();
			return;
		}
		
		cert = workHome + "cert/signCert.der";
		key = workHome + "cert/signPri.key";
		
		passwd = "a123456A";

		signAlgo = "SHA1withRSA";

		SGCertificateSet certis2 = getCertificateSet(cert, key, passwd);		
		
		byte[] addSignedBytes;
		
		try {
			addSignedBytes = addSignTest(signedBytes, certis2, signAlgo);
		} catch (SGCryptoException e) {
			throw e;
		}
		
		System.out.println("[SGSignedDataTest#main()] addSignedBytes = \n" + Base64.encode(addSignedBytes, false));
		
		byte[] decodedText = verifyTest(addSignedBytes);
		
		System.out.println("[SGSignedDataTest#main()] decodedText = \n" + new String(decodedText));
		
	}

	private static byte[] signTest(SGCertificateSet certis, String signAlgo) throws SGException, SGCryptoException {
		
		System.out.println("[SGSignedDataTest#signTest()] testPlainText: \n" + testPlainText);
		
		SGSignedDataGenerator signedData = new SGSignedDataGenerator();
		
		// The mode is set first, then the signer, then the content, and getEncoded comes last.
		signedData.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);		

		signedData.addSignerCertificate(certis.getSignCertificate(), certis.getSignPrivateKey());

		signedData.update(testPlainText.getBytes());

		byte[] p7Encoded = signedData.getEncoded();
		
		System.out.println("[SGSignedDataTest#signTest()] p7Encoded: \n" + Base64Util.encode(p7Encoded, false));		
		return p7Encoded;
	}
	
	public static byte[] verifyTest(byte[] signedBytes) throws SGPkcs7Exception {
		try {

			SGSignedData signedData = new SGSignedData();
			
			// 원문을 가지지 않음
			signedData.initAttached();
			signedData.update(signedBytes);	
			byte[] decodedText = signedData.verify();
			
			// Raw list whose elements are cast to SGSignatureInfo one by one below.
			List	signerCertList = signedData.getSignatureInfos();

			for (int i = 0; i < signerCertList.size(); i++) {
				SGSignatureInfo signatureInfo = (SGSignatureInfo)signerCertList.get(i);
				SGCertificate sc		 = signatureInfo.getSignCertificate();
				System.out.println(i + "] " + sc.getSubjectDN());
				System.out.println(i + "] " + signatureInfo.getSignTime());
			}
			return decodedText;
		} catch (SGPkcs7Exception e) {
			throw e;
		}
	}
}
