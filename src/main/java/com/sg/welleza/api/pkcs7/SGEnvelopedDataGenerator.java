package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * EnvelopedData를 생성한다.<br>
 * EnvelopedData 생성을 생성하기 위해서는 대칭키 암호화 알고리즘 종류, 모드, 패딩, 데이터, 인증서등을 입력하여야 하며 EnvelopedData의 PEM형태의 문자열(PKCS#7)형태와
 * DER형태(binary)의 데이터를 리턴한다.
 */
public class SGEnvelopedDataGenerator {

	/**
	 * 암호화된 EnvelopedData 컨텐츠 값이 들어 있다.
	 */
	public static final int ATTACHED = 0;

	/**
	 * 암호화된 EnvelopedData 컨텐츠 값이 들어 있지 않다. 원문 정보는 별도로 존재하여야 한다.
	 */
	public static final int DETACHED = 1;

	/**
	 * EnvelopedData 생성이 attached, detached type인지
	 */
	private int type = ATTACHED;

	/**
	 * 받는 사람의 인증서 정보를 포함한다.
	 */
	private List recipients;
	
	/**
	 * 암호화 객체
	 */
	private SGBlockCipher cipher = null;
	
	/**
	 * 암호문을 저장한다.
	 */
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();

	/**
	 * 암호문 컨텐츠 정보
	 */
	private EncryptedContentInfo encryptedContentInfo;
	
	/**
	 * Stays null until getEncoded builds it. reset clears it again, so getRecipientInfos() returns
	 * null before the first encoding.
	 */
	private ASN1Set recipientInfos;
		
	/**
	 * 대칭키 암호화 알고리즘
	 */
	private String algorithm;
	
	/**
	 * 대칭키
	 */
	private SGSecretKey secretKey;	

	/**
	 * 생성자
	 * 암호 객체의 기본 알고리즘을 사용한다.
	 */
	public SGEnvelopedDataGenerator() {
		// The algorithm is taken from the cipher's default. getEncoded accepts only
		// "SEED/CBC/PKCS5", "ARIA/CBC/PKCS5" or "ARIA", so any other default makes encoding fail.
		cipher   = new SGBlockCipher();
		algorithm = cipher.getAlgorithm();
		recipients = new ArrayList();
	}
	
	/**
	 * The name is passed to the cipher and also matched exactly, case included, in getEncoded. A
	 * name outside the three accepted there fails only at encoding time.
	 */
	public SGEnvelopedDataGenerator(String algorithm) {
		cipher   = new SGBlockCipher(algorithm);
		this.algorithm = algorithm;
		recipients = new ArrayList();
	}
	
	/**
	 * EnvelopedData생성자를 초기화한다.
	 */
	public void reset() {
		type = ATTACHED;
		// A new list replaces the old one, so a list obtained earlier from getRecipientList keeps
		// the previous recipients.
		recipients = new ArrayList();
		contents.reset();
		cipher.reset();
		// After reset, init must run again before update or getEncoded, because the key and the
		// cipher state are gone.
		this.secretKey = null;
		this.encryptedContentInfo = null;
		this.recipientInfos = null;
	}
	
	/**
	 * 수신자 정보를 설정한다.
	 * @param 	cert	인증서 객체
	 */
	public void addRecipient(SGCertificate cert){
		recipients.add(cert);
	}
	
	/**
	 * 수신자 목록을 반환한다.
	 * @return	List	수신자 목록
	 */
	public List getRecipientList() {
		return this.recipients;
	}
	
	/**
	 * 수신자 정보를 반환한다.
	 * @param 	index	수신자 인덱스 
	 * @return	SGCertificate	인증서 객체
	 */
	public SGCertificate getRecipient(int index){
		return (SGCertificate) recipients.get(index);
	}
	
	/**
	 * 암호화 ATTACHED/DETACHED, Secret Key 를 설정한다
	 * @param type      ATTACHED/DETACHED
	 * @param secretKey 대칭키
	 * @throws SGPkcs7Exception 
	 */
	public void init(int type, SGSecretKey secretKey) throws SGPkcs7Exception {

		this.type = type;
		this.secretKey = secretKey;

		try {
			//암호화 초기화(암호화)
			cipher.init(SGBlockCipher.ENCRYPT_MODE, secretKey);
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);						
		}
	}
	
	
	/**
	 * 암호화 ATTACHED/DETACHED, secret key 를 설정한다<br>
	 * seed 암호화시 scret key 길이는 16이다.
	 * 
	 * @param type      ATTACHED/DETACHED
	 * @throws SGPkcs7Exception 
	 */
	public void init (int type) throws SGPkcs7Exception {		
		SGSecretKeyFactory kf = SGSecretKeyFactory.getInstance();
		// A fresh random key is made on every call. getEncoded later wraps this same key for each
		// recipient.
		SGSecretKey scretKey = kf.generate(16, 16);
		
		init(type, scretKey);
	}
	
	/**
	 * 암호화 ATTACHED, Secret Key 를 설정한다<br>
	 * seed 암호화시 scret key 길이는 16이다.
	 * 
	 * @throws SGPkcs7Exception 
	 */
	public void init () throws SGPkcs7Exception {
		init(ATTACHED);
	}
	
	/**
	 * 입력받은 데이터를 암호화한다.
	 * @param data : 암호화한 데이터 
	 * @throws SGPkcs7Exception 
	 */
	public byte[] update(byte[] data) throws SGPkcs7Exception{
		return update(data, 0, data.length);
	}
	
	/**
	 * 입력 받은 데이터를 입력한 옵션으로 암호화한다.
	 * @param data      : 암호화한 데이터 
	 * @param offset    : offset
	 * @param length    : length
	 * @throws SGPkcs7Exception 
	 */
	public byte[] update(byte[] data, int offset, int length) throws SGPkcs7Exception{
		try {
			byte[] encData = cipher.update(data, offset, length);
			
			// In ATTACHED mode the ciphertext is buffered for getEncoded and null is returned. In
			// DETACHED mode the caller must keep every returned chunk, because the envelope will
			// carry no content.
			if(type == ATTACHED) {
				contents.write(encData);
				return null;
			} else {
				return encData;
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}
	
	/**
	 * 암호화를 종료한다.
	 * @throws SGPkcs7Exception 
	 */
	public byte[] doFinal() throws SGPkcs7Exception{
	
		try {
			// This must run before getEncoded. Otherwise the final padded block never reaches the
			// buffer and the attached content is cut short.
			byte[] encData = cipher.doFinal();
			
			if(type == ATTACHED) {
				contents.write(encData);
				return null;
			} else {
				return encData;
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}
	
	/**
	 * 데이터를 암호화을 한다.
	 * @param data      : 암호화할 데이터
	 * @throws SGPkcs7Exception 
	 */
	public byte[] doFinal(byte[] data) throws SGPkcs7Exception{		
		return doFinal(data, 0, data.length);
	}
	
	/**
	 * 옵션에 따라서 데이터를 암호화한다. 
	 * @param data      : 암호화할 데이터
	 * @param offset    : offfset
	 * @param length    : length
	 * @throws SGPkcs7Exception 
	 */
	public byte[] doFinal(byte[] data, int offset, int length) throws SGPkcs7Exception{		
		try {
			byte[] encData = cipher.doFinal(data, offset, length);
			
			if(type == ATTACHED) {
				contents.write(encData);
				return null;
			} else {
				return encData;
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (IOException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}
	
	/**
	 * EnvelopedData를 생성한다.
	 * @return EnvelopedData를 DER형식의 byte[] 형태로 리턴한다.
	 * @throws SGPkcs7Exception 
	 */
	public byte[] getEncoded() throws SGPkcs7Exception {
		
		AlgorithmIdentifier encAlgId = null;
		
		try {
			// The IV of the content key goes into the algorithm parameters so a recipient can
			// decrypt. Both ARIA names map to the same OID.
			if(algorithm.equals("SEED/CBC/PKCS5")){
				encAlgId = new AlgorithmIdentifier(KISAObjectIdentifiers.id_seedCBC, new DEROctetString(secretKey.getIv()));
			} else if(algorithm.equals("ARIA/CBC/PKCS5")){				
				encAlgId = new AlgorithmIdentifier(new DERObjectIdentifier("1.2.410.200004.5.2.100.2"), new DEROctetString(secretKey.getIv()));
			} else if(algorithm.equals("ARIA")){
				encAlgId = new AlgorithmIdentifier(new DERObjectIdentifier("1.2.410.200004.5.2.100.2"), new DEROctetString(secretKey.getIv()));
			} else{		
				// This is thrown inside the try, so callers see it rewrapped as encodeingFail, not
				// as noSuchAlgorithm.
				throw new SGPkcs7Exception("sg.common.noSuchAlgorithm");
			}
		} catch (Exception e) {
			Object[] args = {"SGEnvelopedData"};
			throw new SGPkcs7Exception("sg.pkcs7.encodeingFail", args, e);
		}
		
		// 암호화된 데이터
		encryptedContentInfo = new EncryptedContentInfo(
									CMSObjectIdentifiers.data, 
									encAlgId, 
									(type == ATTACHED ? new DEROctetString(this.contents.toByteArray()) : null));

		// 수신자 정보 리스트
		recipientInfos = this.getRecipientInfos(secretKey.getKey());
		
		//EnvelopedData 생성
		EnvelopedData ed = new EnvelopedData(null, recipientInfos, encryptedContentInfo, null);

		// The EnvelopedData is wrapped in a ContentInfo tagged envelopedData, so readers can
		// identify the content type.
		return new ContentInfo(CMSObjectIdentifiers.envelopedData, ed).getDEREncoded();
	}
	
	/**
	 * EnvelopedData를 생성한다.
	 * @return EnvelopedData를 PEM형식(BASE64인코딩 + PKCS#7 헤더)의 문자열 형태로 리턴한다.
	 * @throws SGPkcs7Exception 
	 */
	public String getEncodedString() throws SGPkcs7Exception{
		return P7Utillities.toPEM(getEncoded());
	}
	
	/**
	 * Null until getEncoded has run.
	 */
	public EncryptedContentInfo getEncryptedContentInfo() {
		return encryptedContentInfo;
	}
	
	public ASN1Set getRecipientInfos() {
		return recipientInfos;
	}
	
	/**
	 * Builds one key-transport RecipientInfo per certificate, in list order. Each one holds the
	 * same content key encrypted under that certificate's RSA key and is identified by issuer and
	 * serial number. An empty recipient list yields an empty set.
	 */
	private ASN1Set getRecipientInfos(byte[] secretKey) throws SGPkcs7Exception{
		
		DERSet recipientInfos = new DERSet();

		try {
			SGRsaCipher rsaCipher = new SGRsaCipher("RSA");
			
			SGCertificate cert = null;
			for (int idx=0; idx<recipients.size(); idx++) {
				cert = (SGCertificate)recipients.get(idx);
	
				IssuerAndSerialNumber issuerAndSerialNumber = P7Utillities.getIssuerAndSerialNumber(cert);

				AlgorithmIdentifier keyEncAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
	
				// One RSA cipher is reused, so it must be re-initialised with each certificate
				// before encrypting.
				rsaCipher.init(cert);
	
				byte[] encKey = rsaCipher.doFinal(secretKey);
				
				// A null result counts as a failed encryption, so no recipient is written without
				// a key.
				if (encKey == null)
					throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
	
				RecipientInfo recipientInfo = new RecipientInfo(new KeyTransRecipientInfo(new RecipientIdentifier(issuerAndSerialNumber), keyEncAlgId, new DEROctetString(encKey)));
				recipientInfos.addObject(recipientInfo);
			}
		} catch (SGCryptoException e1) {
			// The cause is not attached here; only the message key reaches the caller.
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
		}
		return recipientInfos;
	}
}
