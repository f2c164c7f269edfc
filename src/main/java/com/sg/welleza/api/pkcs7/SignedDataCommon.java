package com.sg.welleza.api.pkcs7;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509Name;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 전자서명 메시지의 서명자 정보(SignerInfo) 생성과 서명 검증을 위한 공통 기능을 갖는 클래스.
 * 서명대상 데이터의 메시지다이제스트(digest)를 이용한 전자서명 값 생성과 전자서명 값의 검증을 수행한다.
 * 전자서명 값은 SGCertificate, SGPrivateKey 인스턴스를 이용하여 생성한다.
 * @see com.sg.welleza.api.key.SGCertificate
 * @see com.sg.welleza.api.key.SGPrivateKey
 */
public class SignedDataCommon
	extends SGPKCS7Data
{
	private static Logger log = LoggerFactory.getInstance().getLogger(SignedDataCommon.class);

	public byte[] copyBytes(byte[] src, int srcpos, int len) {
		byte[] dest = new byte[len];
		System.arraycopy(src, srcpos, dest, 0, len);
		return dest;
	}

	/**
	 * Runs digest() once on each SGMessageDigest and keys the result by the same algorithm name.
	 * verifySign looks these values up by the name OID.getAlgName gives for a signer's digest
	 * algorithm OID, so the two names must match.
	 */
	protected Map getDigestValues(Map digests) {
		Map values = new HashMap();
		for (Iterator i = digests.keySet().iterator(); i.hasNext();) {
			String algorithm = (String) i.next();
			values.put(algorithm, ((SGMessageDigest) digests.get(algorithm)).digest());
		}
		return values;
	}

	/**
	 * 전자서명 값을 검증할 때 사용할 인증서를 DER 인증서 목록(certificates)에서 선택하여 리턴한다. 전자서명값을 생성한 서명자의 인증서를 선택
	 * @param certificates	암호메시지(PKCS7)에 임의고 있는 인증서 객체(DER). 암호메시지(PKCS7)에 포함된 인증서 목록
	 * @param issuerAndSN	서명자의 발행자+인증서SN(서명자 구분식별자)
	 * @return 서명자의 인증서. 일치하는 인증서가 없으면 null
	 * @throws SGPkcs7Exception
	 */
	public SGCertificate getCertificate(ASN1Set certificates, IssuerAndSerialNumber issuerAndSN)
		throws SGPkcs7Exception {
		// Decodes the certificates in set order and returns the first one whose issuer and serial
		// number equal issuerAndSN. If any entry before the match fails to decode, the whole
		// search fails with SGPkcs7Exception. An empty set returns null.
		SGCertificate cert;
		for (Enumeration enums = certificates.getObjects(); enums.hasMoreElements();) {
			try {
				cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) enums.nextElement()).getDEREncoded());

				if (issuerAndSN.equals(new IssuerAndSerialNumber((X509Name) cert.getX509Certificate().getIssuerDN(),
						cert.getX509Certificate().getSerialNumber()))) {
					return cert;
				}
			}
			catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		}
		return null;
	}

	/**
	 * 전자서명을 수행하여 SignerInfo(전자서명 메시지의 구성 한 부분)를 생성하여 리턴한다.
	 * 서명대상 데이터의 메시지다이제스트(digest), 데이터에 대한 최종적인 서명값을 생성한다.
	 * @param cipher	전자서명 값을 암호화할 때 사용할 대칭키 암호 객체(SGBlockCipher)
	 * @param cert	서명에 사용할 인증서 객체
	 * @param key	서명에 사용할 개인키 객체
	 * @param digestAlg	서명대상 데이터의 메시지다이제스트(digest) 생성 알고리즘
	 * @param digest	서명대상 데이터의 메시지다이제스트(digest)
	 * @param signValue	전구서명값(암호화되지 않은 전자서명 원본값)
	 * @return	SignerInfo 객체
	 */
	protected SignerInfo getSignerInfo(SGBlockCipher cipher, SGCertificate cert, SGPrivateKey key, String digestAlg,
			byte[] digest, byte[] signValue)
		throws SGPkcs7Exception {
		// There are two paths. When signValue is null, a fresh signature is made over
		// authenticated attributes. Otherwise the given signValue is stored with no authenticated
		// attributes.
		IssuerAndSerialNumber issuerAndSN = P7Utillities.getIssuerAndSerialNumber(cert);
		System.out.println("digestAlgorithm = " + digestAlg);

		AlgorithmIdentifier digestEncrAlg;
		String keyAlg = cert.getKeyAlgorithm();
		AlgorithmIdentifier digestAlgAi = new AlgorithmIdentifier(new DERObjectIdentifier(
				OID.getAlgOid(digestAlg)));
		byte[] encSigValue = null; // 전자서명값
		SignerInfo signInfo;
		// This signs the DER encoding of the contentType, messageDigest and signingTime set, not
		// the content digest itself. verifySign re-encodes the stored set and verifies against it,
		// so the stored set must be exactly the one signed.
		if (signValue == null) {
			DERSet authenticatedAttributes = new DERSet();
			/* contentType attribute */
			authenticatedAttributes.addObject(new AttributeTypeAndValue(
					PKCSObjectIdentifiers.pkcs_9_at_contentType,
					new DERSet(CMSObjectIdentifiers.data)));
			/* message digest attribute */
			authenticatedAttributes.addObject(new AttributeTypeAndValue(
					PKCSObjectIdentifiers.pkcs_9_at_messageDigest,
					new DERSet(new DEROctetString(digest))));
			/* signing time attribute */
			authenticatedAttributes.addObject(new AttributeTypeAndValue(
					PKCSObjectIdentifiers.pkcs_9_at_signingTime,
					new DERSet(new DERUTCTime(new Date()))));
			/* 실제 전자서명 수행 */
			try {
				// Name example: "SHA256" and "RSA" give "SHA256withRSA".
				SGSigner signer = new SGSigner(digestAlg + "with" + keyAlg);
				/* 서명값 생성에 필요한 파라메터(인증서, 개인키) 설정 */
				signer.init(key, cert);
				/* 서명대상 값(authenticatedAttributes)의 업데이트 수행 */
				signer.update(authenticatedAttributes.getDEREncoded());
				/* 실제 전자서명 수행 */
				encSigValue = signer.sign(); //암호화 되지 않은 전자서명 값
			}
			catch (Exception e) {
				Object[] args = new Object[1];
				args[0] = "SGSignedData";
				throw new SGPkcs7Exception("sg.pkcs7.signatureFail", args, e);
			}

			/* make signed info */
			try {
				// This identifier carries only the key algorithm OID. verifySign rebuilds the
				// combined signature name when the resolved name lacks "WITH".
				digestEncrAlg = new AlgorithmIdentifier(new DERObjectIdentifier(
						OID.getAlgOid(keyAlg)));

				// With a cipher, the stored value is the cipher output, not the raw signature.
				// verifySign must then be given a cipher whose doFinal reverses it.
				DEROctetString sig = new DEROctetString(cipher == null ? encSigValue : cipher
						.doFinal(encSigValue));

				signInfo = new SignerInfo(
						new SignerIdentifier(issuerAndSN),
						digestAlgAi, authenticatedAttributes, digestEncrAlg, sig, null);
				return signInfo;
			}
			catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		}
		else {
			// With no authenticated attributes, verifySign can only check this value with a
			// caller-supplied verifier keyed by IssuerAndSerialNumber.
			try {
				digestEncrAlg = new AlgorithmIdentifier(new DERObjectIdentifier(
						OID.getAlgOid(keyAlg)));

				DEROctetString encDigest = new DEROctetString(cipher == null ? signValue : cipher
						.doFinal(signValue));
				signInfo = new SignerInfo(
						new SignerIdentifier(issuerAndSN),
						digestAlgAi, null, digestEncrAlg, encDigest, null);
				return signInfo;
			}
			catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		}
	}

	/**
	 * Every SignerInfo must pass, and the first failure throws "sg.pkcs7.verifyFail". An empty
	 * signerInfos set passes. The digests are finished once, before the loop, and shared by all
	 * signers.
	 */
	protected void verifySign(SGBlockCipher cipher, Map digests, Map verifiers, ASN1Set certificates, ASN1Set signerInfos)
		throws SGPkcs7Exception {
		try {
			// 서명검증시 사용할 서명대상 데이터의 digest값을 checkDigest 값에 설정.
			// 검증하려는 PKCS#7 메시지의 서명자 정보중 authenticted attributes가 있을 경우 authenticted attributes의 messge digest값과 checkDigest값을 비교.
			// 검증하려는 PKCS#7 메시지의 서명자 정보중 authenticted attributes가 없는 경우 서명자별 검증객체(verifiers)를 이용하여 서명값을 검증.
			Map checkDigests = getDigestValues(digests);

			Enumeration items = signerInfos.getObjects();
			while (items.hasMoreElements()) {
				SignerInfo signerInfo = SignerInfo.getInstance(items.nextElement());
				try {
					boolean doVerify = false;
					if (signerInfo.getAuthenticatedAttributes() == null) {
						// The verifiers map is keyed by IssuerAndSerialNumber, so lookup depends
						// on its equals and hashCode. A signer with no verifier fails.
						SGSignVerifier verifier = (SGSignVerifier) verifiers.get(IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()));
						doVerify = (verifier != null);
						if (doVerify) {
							// On this path a cipher failure is not retried with the raw octets. It
							// reaches the generic catch and becomes verifyFail.
							byte[] encSigValue = cipher == null ? signerInfo.getEncryptedDigest().getOctets() : cipher.doFinal(signerInfo.getEncryptedDigest().getOctets()); //encrypted signature value
							if (!(doVerify = verifier.verify(encSigValue))) {
								throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
							}
						}
						else {
							throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
						}
					}
					else {
						// If several messageDigest attributes exist, the last one wins. If there
						// are none, digest stays null.
						byte[] digest = null;
						Enumeration attrs = signerInfo.getAuthenticatedAttributes().getObjects();
						while (attrs.hasMoreElements()) {
							AttributeTypeAndValue attr = AttributeTypeAndValue.getInstance(attrs.nextElement());
							if (attr.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)) {
								digest = DEROctetString.getInstance(DERSet.getInstance(attr.getValue()).getObjectAt(0)).getOctets();
							}
						}
						byte[] checkDigest = (byte[]) checkDigests.get(OID.getAlgName(signerInfo
								.getDigestAlgorithm().getObjectId()
								.getId()));
						doVerify = Arrays.equals(checkDigest, digest);
						if (doVerify) {
							// 서명알고리즘 이름에 다이제스트 알고리즘이 없으면 다이제스트 알고리즘과 조합하여 서명알고리즘 이름을 만든다.
							String signAlgorithm = OID.getAlgName(signerInfo.getDigestEncryptionAlgorithm().getObjectId().getId());

							// Example: a name of "RSA" with digest "SHA256" becomes
							// "SHA256withRSA". A name such as "SHA256withRSA" is kept as is.
							if (signAlgorithm.toUpperCase().indexOf("WITH") < 0) {
								signAlgorithm = OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId())
										+ "with" + signAlgorithm;
							}
							SGSignVerifier verifier = new SGSignVerifier(signAlgorithm);
							// getCertificate returns null when no certificate in the set matches
							// the signer identifier.
							verifier.init(getCertificate(certificates, IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId())));
							// This must be the same DER bytes getSignerInfo signed.
							verifier.update(signerInfo.getAuthenticatedAttributes().getDEREncoded());
							boolean isDERborken = false;
							// With a cipher there are up to two attempts: the deciphered value
							// first, then the raw octets. The raw retry runs if deciphering or
							// verifying throws, or if the deciphered value fails to verify.
							// isDERborken keeps it from running twice.
							try {
								byte[] encSigValue = cipher == null ? signerInfo.getEncryptedDigest().getOctets() : cipher.doFinal(signerInfo.getEncryptedDigest().getOctets());

								doVerify = verifier.verify(encSigValue);
							}
							catch (Exception e) {
								doVerify = false;
								// 복호화에 실패하면 암호화되지 않은 서명값으로 검증한다.
								if (cipher != null) {
									isDERborken = true;
									doVerify = verifier.verify(signerInfo.getEncryptedDigest().getOctets());
								}
							}
							if (cipher != null && !doVerify && !isDERborken) {
								doVerify = verifier.verify(signerInfo.getEncryptedDigest().getOctets());
							}
							if (!doVerify) {
								throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
							}
						}
						else {
							throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
						}
					}
				}
				catch (SGPkcs7Exception e) {
					throw e;
				}
				catch (Exception e) {
					throw new SGPkcs7Exception("sg.pkcs7.verifyFail", e);
				}
			}
			if (log.isDebugEnabled()) {
				log.debug("signature verification successful!");
			}
		}
		catch (SGPkcs7Exception e) {
			throw e;
		}
	}
}
