package com.sg.welleza.api.pkcs7;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.cms.SignedAndEnvelopedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

/**
 * SignedAndEnvelopedData모드로 암호화된 문서에 대한 처리를 수행한다. <br>
 * SignedAndEnvelopedData 메시지는 수신자가 메시지를 해석할 수 없는 환경에서도 해석할 수 있는 PKCS#7 형식의 메시지로<br>
 * 문서에는 서명하자의 인증서가 함께 포함되어 있어 서명자에 대한 검증이 가능하며, 수신자의 인증서를 통해 문서 복호화가 수행된다.<br>
 * 
 * 용도 : 봉투에 서명된 형태의 문서로 문서에 대한 부인방지와 문서에 대한 무결성 검증이 필요한 경우<br>
 */

public class SGSignedAndEnvelopedData extends SignedDataCommon {

	/** 로거 */
	private static Logger log = LoggerFactory.getInstance().getLogger(SGSignedAndEnvelopedData.class);

	/** 내부적으로 사용되는 ASN1 기반 SignedAndEnvelopedData 클래스 */
	SignedAndEnvelopedData saeData;

	/** 암호화 콘텐츠 */
	EncryptedContentInfo encryptedContentInfo;

	/** 암호화 안고리즘 ID */
	private AlgorithmIdentifier encAlg;

	/** 세션 키 정보 */
	ASN1Set recipientInfos;

	/** 처리 방식 (0: attached, 1: detached) */
	private int type = ATTACHED;

	private SGBlockCipher cipher = null;

	private SGCertificate recipientCert;
	private SGPrivateKey recipientKey;

	ContentInfo contentInfo;
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();

	private SGMessageDigest[] digesters = null;
	private HashMap digestMap = null;
	private HashMap verifierMap = null;

	private SGSignVerifier[] signVerifiers = null;

	/**
	 * 분리된 형태의 문서(Detached)를 처리하기 위해 초기화 한다. <br>
	 * 전달된 PKCS#7 메시지를 해석하여 복호화 및 검증을 준비하며, data를 저장하지 않는다. <br>
	 * 복호화 및 검증을 위한 자료가 없을 경우 Exception이 발생 된다.<br>
	 * 
	 * @param encoded
	 *            PKCS#7 message
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public void initDetached(byte[] encoded, SGCertificate recipientCert, SGPrivateKey recipientKey) throws SGPkcs7Exception{

		// Detached mode decodes the message and decrypts the session key at once, so later
		// update() calls can stream ciphertext and return plaintext as they go.
		type = DETACHED;
		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;
		doDecode(encoded);
		initBlockCipher();
		initDigesters();
	}

	public void initAttached(SGCertificate recipientCert, SGPrivateKey recipientKey) {

		// Attached mode defers all decoding to doFinal(), so saeData and the getters built on it
		// are unset until then.
		type = ATTACHED;
		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;

	}

	/**
	 * @return 서명자별 SGSignatureInfo 목록
	 */
	public List getSignatureInfos() throws SGPkcs7Exception {

		// saeData is set only by doDecode, so in attached mode this needs doFinal() to have run.
		Enumeration enum1 = saeData.getSignerInfos().getObjects();
		List result = new ArrayList();

		while (enum1.hasMoreElements()) {
			SignerInfo si = SignerInfo.getInstance(enum1.nextElement());

			// Only IssuerAndSerialNumber identifiers are supported, because certificates are
			// located by issuer and serial.
			if (si.getSID().isTagged()) throw new SGPkcs7Exception("not supported signed message because SignerIdentifier is not IssuerAndSerialNumber!");

			SGCertificate cert = getCertificate(saeData.getCertificates(), IssuerAndSerialNumber.getInstance(si.getSID().getId()));

			SGSignatureInfo signerInfo = null;

			if (si.getAuthenticatedAttributes() != null) {
				Enumeration enum2 = si.getAuthenticatedAttributes().getObjects();

				while (enum2.hasMoreElements()) {
					AttributeTypeAndValue attr = AttributeTypeAndValue.getInstance(enum2.nextElement());

					// If several signingTime attributes are present, the last one wins. A signer
					// without one gets a null time below.
					if (attr.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
						signerInfo = new SGSignatureInfo(cert, DERUTCTime.getInstance(DERSet.getInstance(attr.getValue()).getObjectAt(0)).getTime());
					}
				}
			}

			if (signerInfo == null) {
				signerInfo = new SGSignatureInfo(cert, null);
			}

			result.add(signerInfo);
		}

		return result;
	}

	/**
	 * 암호화된 PKCS#7메시지를 전달한다.<br>
	 * Attached 방식에서는 전달된 메시지를 메모리에 저장하고, Detached 방식에서는 복호화된 데이터를 전달한다.<br>
	 * 
	 * @param input
	 *            복호화할 데이터
	 * @return 복호화 결과 데이터
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public byte[] update(byte[] input) throws SGPkcs7Exception {

		return update(input, 0, input.length);

	}

	/**
	 * 지정된 시작 위치로부터 데이터를 갱신한다.<br>
	 * 복호화 된 결과를 반환한다.<br>
	 * 
	 * @param input
	 *            전달할 데이터
	 * @param offset
	 *            시작위치
	 * @param len
	 *            처리 길이
	 * @return 복호화 결과 데이터
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public byte[] update(byte[] input, int offset, int len) throws SGPkcs7Exception {

		if (type == ATTACHED) {

			contents.write(input, offset, len);
			// Attached mode returns an empty array rather than null, so doFinal(byte[], int, int)
			// can concatenate it; the output there is then only the doFinal() part.
			return new byte[] {};
		}
		try {

			// Detached mode needs initDetached() first, because cipher, digesters and verifiers
			// are created there. Every decrypted chunk goes to all digesters and verifiers, so the
			// signature checks cover exactly the returned plaintext.
			byte[] result = cipher.update(input, offset, len);

			if (digesters != null && result != null) {
				for (int i = 0; i < digesters.length; i++) {
					digesters[i].update(result);
				}
			}

			if (signVerifiers != null && result != null) {

				try {
					for (int i = 0; i < signVerifiers.length; i++) {
						signVerifiers[i].update(result);
					}
				} catch (SGCryptoException ce) {
					throw new SGPkcs7Exception(ce);
				} catch (SGException ce) {
					throw new SGPkcs7Exception(ce);
				}
			}

			return result;
		} catch (SGCryptoException ce) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
		} catch (SGException ce) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
		} // end try catch
	}

	/**
	 * 최종단계 데이터 갱신을 수행한다.<br>
	 * 복호화 결과를 반환하고, 지정된 상대인증서 및 개인키를 이용하여 복호화를 수행한다.<br>
	 * 복호화 후 서명에 대한 검증을 수행한다.<br>
	 * 
	 * @return 복호화 결과 데이터
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public byte[] doFinal() throws SGPkcs7Exception {

		byte[] ret = null;

		// In attached mode nothing was decoded during update(), so the buffered message is parsed,
		// and the cipher and digesters are built here. The content decrypted comes from the parsed
		// EncryptedContentInfo, not from the raw buffered bytes.
		if (type == ATTACHED) {
			doDecode(contents.toByteArray());
			// The buffer is cleared so a later attached message on this instance does not append
			// to this one.
			contents.reset();
			initBlockCipher();
			initDigesters();

			byte[] encryptedContent = encryptedContentInfo.getEncryptedContent() == null ? null : encryptedContentInfo.getEncryptedContent().getOctets();
			// A message without encrypted content cannot be decrypted in attached mode.
			if (encryptedContent == null) throw new IllegalArgumentException("Invalid EnvelopedData: Content is null!!");

			try {
				ret = cipher.doFinal(encryptedContent);

				if (digesters != null) {
					for (int i = 0; i < digesters.length; i++) {
						digesters[i].update(ret);
					}
				}
				if (signVerifiers != null) {

					try {
						for (int i = 0; i < signVerifiers.length; i++) {
							signVerifiers[i].update(ret);
						}
					} catch (SGCryptoException ce) {
						throw new SGPkcs7Exception(ce);
					} catch (SGException ce) {
						throw new SGPkcs7Exception(ce);
					}
				}
			} catch (SGCryptoException ce) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
			} catch (SGException ce) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
			} // end try catch

		} else {
			try {
				ret = cipher.doFinal();

				if (digesters != null) {
					for (int i = 0; i < digesters.length; i++) {
						digesters[i].update(ret);
					}
				}

				if (signVerifiers != null) {

					try {
						for (int i = 0; i < signVerifiers.length; i++) {
							signVerifiers[i].update(ret);
						}
					} catch (SGCryptoException ce) {
						throw new SGPkcs7Exception(ce);
					} catch (SGException ce) {
						throw new SGPkcs7Exception(ce);
					}
				}
			} catch (SGCryptoException ce) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
			} catch (SGException ce) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", ce);
			} // end try catch
		}

		// Runs only after the last plaintext block has been fed to every digester and verifier.
		// Checking earlier would miss the final padded block.
		verifySign(cipher, digestMap, verifierMap, saeData.getCertificates(), saeData.getSignerInfos());

		return ret;
	}

	/**
	 * PKCS#7 Message를 전달하여 복호화를 수행한다. <br>
	 * 결과로 입력에 대한 복호화된 데이터 값을 반환한다.<br>
	 * 복호화 과정에서 인증서 검증과 서명에 대한 검증을 수행한다.
	 * 
	 * @param input
	 *            전달할 PKCS#7 message
	 * @return 복호화 결과 데이터
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public byte[] doFinal(byte[] input) throws SGPkcs7Exception {

		return doFinal(input, 0, input.length);
	}

	/**
	 * 지정된 위치에 대한 PKCS#7 Message를 전달하여 복호화를 수행한다.<br>
	 * 복호화시 인증서 검증과 서명에 대한 검증을 수행한다.<br>
	 * 결과로 입력에 대한 복호화된 데이터 값을 반환한다.<br>
	 * 
	 * @param input
	 *            전달할 PKCS#7 message
	 * @param offset
	 *            처리를 시작할 offset 값
	 * @param len
	 *            처리할 길이
	 * @return 복호화 결과 데이터
	 * @throws SGPkcs7Exception
	 *             SGPkcs7Exception
	 */
	public byte[] doFinal(byte[] input, int offset, int len) throws SGPkcs7Exception {

		byte[] updated = update(input, offset, len);
		if (updated == null) updated = new byte[] {};
		byte[] finished = doFinal();

		// Output is the update part followed by the final part. For example, 32 bytes plus 16
		// bytes give 48.
		byte[] result = new byte[updated.length + finished.length];
		System.arraycopy(updated, 0, result, 0, updated.length);
		System.arraycopy(finished, 0, result, updated.length, finished.length);

		return result;
	}

	/**
	 * 사용되는 암호화 알고리즘 객체 ID를 반환한다.<br>
	 * 
	 * @return 암호화 알고리즘 객체 ID
	 */
	public String getEncryptionAlgOID() { return encAlg.getObjectId().getId(); }

	/**
	 * 콘텐츠 내에 포함된 암호화 정보를 반환한다.<br>
	 * 
	 * @return EncryptedContentInfo 객체
	 */
	public EncryptedContentInfo getEncryptedContentInfo() { return encryptedContentInfo; }

	/**
	 * 암호화 알고리즘의 파라미터를 반환한다.<br>
	 * 
	 * @return 암호화 알고리즘 파라미터
	 */
	public AlgorithmParameters getEncryptionAlgParams() {

		try {

			AlgorithmParameters parms = AlgorithmParameters.getInstance(OID.getAlgName(getEncryptionAlgOID()), "ZenveTia_advance");

			// Any failure, including missing parameters or an unknown algorithm name, is rethrown
			// as an unchecked RuntimeException.
			parms.init(encAlg.getParameters().getDERObject().getDEREncoded());

			return parms;
		} catch (Exception ce) {
			throw new RuntimeException("exception getting encryption parameters " + ce);
		} /* end try catch */
	}

	public ASN1Set getCertifiateSet() { return saeData.getCertificates(); }

	public ASN1Set getRecipientInfos() { return recipientInfos; }

	/**
	 * ContentInfo의 DER 인코딩 값을 반환한다.<br>
	 * 
	 * @return DER 인코딩된 ContentInfo
	 */
	public byte[] getEncoded() { return contentInfo.getDEREncoded(); }

	private byte[] getEncryptedSessionKey(SGCertificate cert) throws SGPkcs7Exception {

		Enumeration enums = recipientInfos.getObjects();

		KeyTransRecipientInfo ri;
		IssuerAndSerialNumber ias = P7Utillities.getIssuerAndSerialNumber(cert);
		RecipientInfo info;

		while (enums.hasMoreElements()) {
			info = RecipientInfo.getInstance(enums.nextElement());

			// Every RecipientInfo is cast to KeyTransRecipientInfo, so only key-transport
			// recipients can be matched. The first entry whose issuer and serial equal the
			// recipient certificate's supplies the key.
			ri = (KeyTransRecipientInfo) info.getInfo();
			if (IssuerAndSerialNumber.getInstance(ri.getRecipientIdentifier().getId()).equals(ias)) { return KeyTransRecipientInfo.getInstance(info.getInfo()).getEncryptedKey().getOctets(); }
		}

		// Reached when no recipient entry names the given certificate; initBlockCipher reports it
		// as a session-key decryption failure.
		throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");
	}

	private void doDecode(byte[] encoded) throws SGPkcs7Exception {

		contentInfo = ContentInfo.getInstance(getContentInfo(encoded).getDERObject());
		saeData = SignedAndEnvelopedData.getInstance(contentInfo.getContent());
		encryptedContentInfo = saeData.getEncryptedContentInfo();
		encAlg = encryptedContentInfo.getContentEncryptionAlgorithm();
		recipientInfos = saeData.getRecipientInfos();

	}

	private void initBlockCipher() throws SGPkcs7Exception {

		SGRsaCipher rsaCipher = new SGRsaCipher("RSA");
		byte[] key = null;

		try {
			rsaCipher.init(recipientKey);
			// The session key is the RSA decryption of this recipient's encrypted key.
			key = rsaCipher.doFinal(getEncryptedSessionKey(recipientCert));
		} catch (Exception ce) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyDecryptionFail", ce);
		}

		if (key == null) throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");

		String algName = null;
		String algOID = encAlg.getObjectId().getId();

		// 알 수 없는 알고리즘은 SEED로 처리한다
		if (algOID.equals("1.2.410.200004.1.4")) algName = "SEED/CBC/PKCS5";
		else if (algOID.equals("1.2.410.200004.5.2.100.2")) algName = "ARIA/CBC/PKCS5";
		else algName = "SEED/CBC/PKCS5";

		cipher = new SGBlockCipher(algName);

		// The IV is read as an OCTET STRING from the content-encryption algorithm parameters; the
		// decrypted session key and this IV together form the secret key.
		byte[] iv = DEROctetString.getInstance(encryptedContentInfo.getContentEncryptionAlgorithm().getParameters()).getOctets();

		try {
			cipher.init(Cipher.DECRYPT_MODE, new SGSecretKey(key, iv));
		} catch (SGException ce) {
			throw new SGPkcs7Exception("sg.pkcs7.contentDecryptionFail", new Object[] { "SGEnvelopedData" }, ce);
		} /* end try catch */
	}

	private void initDigesters() throws SGPkcs7Exception {

		SGMessageDigest md;
		Enumeration enums;
		SignerInfo sinfo;

		verifierMap = new HashMap();
		digestMap = new HashMap();

		enums = saeData.getSignerInfos().getObjects();

		try {
			while (enums.hasMoreElements()) {
				sinfo = SignerInfo.getInstance(enums.nextElement());

				// With authenticated attributes, the signature covers the attributes, so only a
				// content digest is needed here. Without them, the signature is over the content
				// itself, so a verifier must see every plaintext byte.
				if (sinfo.getAuthenticatedAttributes() != null) {
					md = new SGMessageDigest(OID.getAlgName(sinfo.getDigestAlgorithm().getObjectId().getId()));
					digestMap.put(OID.getAlgName(sinfo.getDigestAlgorithm().getObjectId().getId()), md);
				} else {
					// 인증 속성이 없으면 콘텐츠에 직접 서명 검증을 수행한다
					SGCertificate cert = findCertificate(sinfo);

					if (cert == null) throw new SGPkcs7Exception("cannot find certificate with (issuer = " + IssuerAndSerialNumber.getInstance(sinfo.getSID().getId()).getName().toString() + ", sn = " + IssuerAndSerialNumber.getInstance(sinfo.getSID().getId()).getSerialNumber().getValue().intValue());

					String digestAlgOID = sinfo.getDigestAlgorithm().getObjectId().getId();

					SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(digestAlgOID) + "with" + cert.getKeyAlgorithm());

					try {
						verifier.init(cert);
					} catch (SGException ce) {
						throw new SGPkcs7Exception(ce);
					} // end try catch

					// Verifiers are keyed by issuer and serial, so two SignerInfos with the same
					// identifier keep only the last verifier.
					verifierMap.put(IssuerAndSerialNumber.getInstance(sinfo.getSID().getId()), verifier);
				} // end if
			} // end while

		} catch (SGCryptoException ce) {
			throw new SGPkcs7Exception("sg.pkcs7.verifyFail", ce);
		} /* end try catch */

		// Signers that share a digest algorithm share one digester, so the plaintext is hashed
		// once per algorithm rather than once per signer. verifySign later looks digests up by the
		// same algorithm-name key.
		digesters = new SGMessageDigest[digestMap.size()];
		digestMap.values().toArray(digesters);

		signVerifiers = new SGSignVerifier[verifierMap.size()];
		verifierMap.values().toArray(signVerifiers);

	}

	/**
	 * Signed Data 내에서 발급자 DN과 일련번호가 SignerInfo와 일치하는 인증서를 반환한다. <br>
	 * 
	 * @param signerInfo
	 *            signerInfo 객체
	 * @return SignerInfo에 대한 인증서, 없으면 null
	 */
	private SGCertificate findCertificate(SignerInfo signerInfo) throws SGCryptoException {

		ASN1Set certs = saeData.getCertificates();
		SGCertificate cert = null;

		IssuerAndSerialNumber ias = IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId());
		// Both DNs are upper-cased, so issuer names match case-insensitively. Serials are compared
		// numerically, so leading zeros do not matter.
		String name = org.bouncycastle.asn1.x509.X509Name.getInstance(ias.getName().getDERObject()).toString(true, org.bouncycastle.asn1.x509.X509Name.DefaultSymbols).toUpperCase();
		BigInteger sn = ias.getSerialNumber().getValue();

		Enumeration enums = certs.getObjects();

		while (enums.hasMoreElements()) {

			cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) enums.nextElement()).getDEREncoded());

			if (cert.getIssuerDN().toUpperCase().equals(name) && sn.compareTo(new BigInteger(cert.getSerialNumber())) == 0) return cert;

		} // end while (enums.hasMoreElements())

		// Reached when no embedded certificate matches; initDigesters turns this into an
		// exception.
		return null;
	}

}
