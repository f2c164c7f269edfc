/*
 * Collects key=value parameters, joins them into one "|"-separated string and signs it as PKCS#7
 * signed data. Given a recipient's encryption certificate, it produces signed-and-enveloped data
 * instead. Calls go in this order: init with a signing certificate and key, addParameter or
 * addParameters for each value, then encode. The DER result comes from getDEREncoded, and toString
 * gives PEM. Encode failures are printed and leave the result null instead of throwing. SGAPI is
 * initialised once, when the class loads.
 */
package com.ellazo.encoder;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.pkcs7.P7Utillities;
import com.sg.welleza.api.pkcs7.SGSignedAndEnvelopedDataGenerator;
import com.sg.welleza.api.pkcs7.SGSignedDataGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PKCS7ParamEncoder {
	String Rvalue;
	private SGCertificate signCert;
	private SGPrivateKey signPri;
	/**
	 * An empty value makes init choose the digest from the signing certificate.
	 */
	String digestAlgorithm = "";
	/**
	 * The list is created on the first addParameter and is never cleared, so parameters pile up
	 * across encode calls. If encode runs before any parameter is added, the list is null and
	 * encode's catch leaves the result null.
	 */
	List orgList;
	String strOrgData = "";
	byte[] byteCert = null;
	StringBuffer sb = null;

	private byte[] PKCS7DerEncode = null;
	private String strPKCS7Data = "";

	/**
	 * SGAPI 초기화
	 */
	static {
		SGAPI.init();
	}

	public PKCS7ParamEncoder() {
	}

	public PKCS7ParamEncoder(String digestAlgo) {
		digestAlgorithm = digestAlgo;
	}

	/**
	 * 서명용 인증서와 개인키 초기화
	 * 
	 * @param dir
	 *            서명용 인증서와 개인키 위치
	 * @param password
	 *            개인키 패스워드
	 */
	public void init(String dir, String password) {
		// Expects files named signCert.der and signPri.key in dir. On Unix, a dir of "keys" gives
		// "keys/signCert.der".
		init(dir + File.separator + "signCert.der", dir + File.separator
				+ "signPri.key", password);
	}

	/**
	 * 서명용 인증서와 개인키 초기화
	 * 
	 * @param signCertPath
	 *            서명용 공개키 경로
	 * @param signPriPath
	 *            서명용 개인키 경로
	 * @throws IllegalArgumentException
	 *            if the certificate or the key can't be read with the password
	 */
	public void init(String signCertPath, String signPriPath, String password) {
		FileInputStream fi = null;
		try {
			SGCertificateFactory cf = SGCertificateFactory.getInstance();
			fi = new FileInputStream(signCertPath);
			SGCertificate signCert = cf.generateCertificate(fi);

			byte[] skData = SGFile.readBytes(signPriPath);

			SGKeyFactory keyFactory = SGKeyFactory.getInstance();
			SGPrivateKey signPri = keyFactory.generatePrivate(
					1, skData, password);
			// The two-argument init stores the pair and also picks the digest when none was given.
			this.init(signCert, signPri);
		} catch (Exception ie) {
			System.out.println(ie.toString());
			ie.printStackTrace();
			// Any read or parse failure is rethrown as IllegalArgumentException with its cause
			// kept. The stream is still closed in finally.
			throw new IllegalArgumentException(ie.toString(), ie);
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException ce) {
				}
			}
		}
	}

	public void init(SGCertificate signCert, SGPrivateKey signPri) {
		this.signCert = signCert;
		this.signPri  = signPri;
		// A digest given to the constructor is kept; otherwise it is derived from the
		// certificate's signature algorithm.
		if (digestAlgorithm == "" || digestAlgorithm.equals("") ){
			digestAlgorithm_init();
		}
	}

	public void digestAlgorithm_init() {
		// SHA1 is the fallback when the name contains neither "sha1with" nor "sha256with". For
		// example, "SHA256withRSA" lowercases to contain "sha256with" and gives "SHA-256".
		digestAlgorithm = "SHA1";
		if (signCert.getSigAlgName().toLowerCase().indexOf("sha1with") > -1) {
			digestAlgorithm = "SHA1";
		} else if (signCert.getSigAlgName().toLowerCase()
				.indexOf("sha256with") > -1) {
			digestAlgorithm = "SHA-256";
		}
	}

	/**
	 * 개인키 랜덤값을 반환한다.
	 * 
	 * @return String 개인키 Random값
	 */
	public String getCertRandomValue() {
		// init must run first, because signPri is dereferenced here.
		Rvalue = SGBase64.encode(signPri.getRandom());
		return Rvalue;
	}

	public void addParameter(String key, String value) {
		if (orgList == null) {
			orgList = new ArrayList();
		}
		orgList.add(key + "=" + value);
	}

	/**
	 * The key "ids" with the array {"a","b"} adds "ids=a&b", and an empty array adds "ids=".
	 */
	public void addParameters(String key, String[] array) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i < array.length - 1) {
				sb.append("&");
			}
		}
		addParameter(key, sb.toString());
	}

	/**
	 * For the list ["a=1","b=2"] this gives "a=1|b=2", with no trailing separator. The shared
	 * buffer is emptied on each call.
	 */
	private void setOrgData(List list) {
		if (sb == null) {
			sb = new StringBuffer();
		}
		sb.setLength(0);
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			if (i < list.size() - 1) {
				sb.append("|");
			}
		}
		strOrgData = sb.toString();
	}

	/**
	 * PKCS7 데이터를 인코딩한다.
	 */
	public void encode() {
		try {
			setOrgData(orgList);
			SGSignedDataGenerator gen = new SGSignedDataGenerator(digestAlgorithm);
			gen.init();
			gen.addSignerCertificate(signCert, signPri);
			// getBytes uses the platform default charset, so the signed bytes depend on it.
			gen.update(strOrgData.getBytes());
			PKCS7DerEncode = gen.getEncoded();
			// Both the DER bytes and the string form are kept; toString later overwrites the
			// string with PEM.
			strPKCS7Data = gen.getEncodedString();
		} catch (Exception ce) {
			PKCS7DerEncode = null;
			strPKCS7Data = "";
			System.out.println(ce.toString());
		}
	}

	/**
	 * PKCS7 Digital Envelop Format Encode
	 * 
	 * @param encCert
	 *            수신자의 암호화용 인증서
	 */
	public void encode(SGCertificate encCert) {
		try {
			setOrgData(orgList);
			SGSignedAndEnvelopedDataGenerator gen = 
				new SGSignedAndEnvelopedDataGenerator("SEED/CBC/PKCS5", digestAlgorithm);
			gen.init();
			gen.addRecipient(encCert);
			gen.addSignerCertificate(signCert, signPri);
			gen.update(strOrgData.getBytes());
			gen.doFinal();

			PKCS7DerEncode = gen.getEncoded();
			strPKCS7Data = gen.getEncodedString();
		} catch (Exception te) {
			PKCS7DerEncode = null;
			strPKCS7Data = "";
			System.out.println(te.toString());
			te.printStackTrace();
		}

	}

	/**
	 * PKCS7 Digital Envelop Format Encode
	 * 
	 * @param B64Cert
	 *            Base64 인코딩된 암호화용 인증서
	 */
	public void encode(String B64Cert) {
		// Only the certificate parsing and the encode call are inside the try below.
		byteCert = SGBase64.decode(B64Cert);
		try {
			SGCertificateFactory factory = SGCertificateFactory.getInstance();
			SGCertificate encCert = factory
					.generateCertificate(byteCert);
			encode(encCert);
		} catch (Exception e) {
			PKCS7DerEncode = null;
			strPKCS7Data = "";
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	public byte[] getDEREncoded() {
		return PKCS7DerEncode;
	}

	public String toString() {
		// Each call converts the last DER result to PEM and replaces the string that encode
		// stored.
		strPKCS7Data = P7Utillities.toPEM(PKCS7DerEncode);
		return strPKCS7Data;
	}

	/**
	 * After this call, init must run again before encode or getCertRandomValue.
	 */
	public void certReSet() {
		signCert = null;
		signPri = null;
	}
}
