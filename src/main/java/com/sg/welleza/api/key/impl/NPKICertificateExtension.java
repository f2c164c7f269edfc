package com.sg.welleza.api.key.impl;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import com.ellazo.security.asn1.vid.IdentityData;
import com.ellazo.security.asn1.vid.VID;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extensions;
import com.ellazo.security.certpath.CRLDistPointUtillities;
import com.ellazo.security.certpath.CertPathCollector;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateExtension;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.IOException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * NPKI 인증서의 확장정보를 다루기 위한 클래스
 */
public class NPKICertificateExtension implements SGCertificateExtension {
	//이 함수로 정보를 가져오는 대상이 되는 인증서
	protected X509Certificate x509Cert = null;

	/**
	 * 생성자
	 * @param x509Cert X509Certificate
	 */
	public NPKICertificateExtension(X509Certificate x509Cert) {
		this.x509Cert = x509Cert;
	}

	/**
	 * Issuer 인증서를 반환한다.
	 * @return SGCertificate - issuer 인증서
	 * @throws SGCertificateException - issuer 인증서를 얻는 데 실패한 경우
	 * @see SGCertificate
	 */
	public SGCertificate getIssuerCert() throws SGCertificateException {
		// Fetches the issuer certificate over the network and re-parses its encoding through the
		// NPKI factory. Any failure, including the download, becomes
		// SGCertificateException with the argument "IssuerCert".
		try {
			CertPathCollector collector = new CertPathCollector();
			return SGCertificateFactory.getInstance("NPKI")
					.generateCertificate(collector.downloadIssuerCert(x509Cert).getEncoded());
		} catch (Exception e) {
			Object[] arg = {"IssuerCert"};
			throw new SGCertificateException("sg.certificate.attrGetting", arg, e);
		}

	}
	
	/**
	 * CRL DP의 위치를 반환한다.
	 * @return java.lang.String - CRL Distribution Point url
	 * @see String
	 */
	public java.lang.String getCrlDP() {
		try {
			// Only the LDAP location is returned. The checked CertPathBuilderException becomes an
			// unchecked IllegalArgumentException that keeps only its message.
			return new CRLDistPointUtillities(this.x509Cert).getLdapLocation();
		} catch (CertPathBuilderException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * 정책 oid를 반환한다.
	 * @return java.lang.String - oid string
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getPolicyOid()
	 */
	public java.lang.String getPolicyOid() {
		// Only the first policy is returned. A missing CertificatePolicies extension throws
		// IllegalArgumentException, and an empty policy sequence throws
		// ArrayIndexOutOfBoundsException.
		return getPolicyIdentifier()[0];
	}

	/**
	 * 인증서에 담긴 Policy Identifier들을 반환한다.
	 * @return java.lang.String[] - Policy Identifier
	 */
	public String[] getPolicyIdentifier() {
		// There is one entry per PolicyInformation, in extension order. Policy qualifiers are not
		// read here.
		ASN1Sequence seq = DERSequence.getInstance(getExtensionObject(X509Extensions.CertificatePolicies));
		String[] identifier = new String[seq.size()];

		for (int i = 0; i < seq.size(); i++) {
			identifier[i] = PolicyInformation.getInstance(seq.getObjectAt(i)).getPolicyIdentifier().getId();
		}

		return identifier;
	}

	/**
	 * 인증기관인증서에서 추출된 Key identifer를 반환한다.
	 * @return byte[] - Key identifer
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getAuthorityKeyIdentifier()
	 */
	public byte[] getAuthorityKeyIdentifier() {
		// Returns only the keyIdentifier field. The issuer name and serial number in the extension
		// are not read.
		return AuthorityKeyIdentifier.getInstance(getExtensionObject(X509Extensions.AuthorityKeyIdentifier)).getKeyIdentifier();
	}

	/**
	 * 인증기관정보 접근 position을 반환한다.
	 * @return java.lang.String -  인증기관정보 접근 position
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getAuthorityInfoAccess()
	 */
	public java.lang.String getAuthorityInfoAccess() {
		AccessDescription[] infos = AuthorityInformationAccess.getInstance(getExtensionObject(X509Extensions.AuthorityInfoAccess)).getAccessDescriptions();

		// Only the first access description is used, whatever its access method. An empty list
		// yields null.
		if (infos.length > 0) {
			return infos[0].getAccessLocation().getName().toString();
		}

		return null;
	}

	/**
	 * Extended key useage를 반환한다.
	 * @return String - Extended key useage 중 첫번째 것
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getExtKeyUsage()
	 */
	public String getExtKeyUsage() {
		Vector vec = ExtendedKeyUsage.getInstance(getExtensionObject(X509Extensions.ExtendedKeyUsage)).getUsages();

		// Only the first key purpose is returned. An empty usage list yields null.
		if (vec.size() > 0) {
			return ((DERObjectIdentifier) vec.get(0)).getId();
		}

		return null;
	}

	/**
	 * 인증서의 Subject Alternative Name을 반환한다
	 * @return java.util.Hashtable - 이름, 이메일, VID, hashAlgo
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getSubjectAltName()
	 */
	public java.util.Hashtable getSubjectAltName() {
		Hashtable tTable = new Hashtable();
		// The keys are "name", "rname", "email", "hashAlgo" (OID string) and "VID" (byte[]). Each
		// key appears only when its name is present, and a later name with the same tag replaces
		// the earlier value.
		GeneralName[] gns = GeneralNames.getInstance(getExtensionObject(X509Extensions.SubjectAlternativeName)).getNames();
		AttributeTypeAndValue aVal;
		IdentityData idData;

		for (int i = 0; i < gns.length; i++) {
			// The tag numbers are GeneralName choices: 0 otherName, 1 rfc822Name and 4
			// directoryName. All other choices are skipped.
			switch (gns[i].getTagNo()) {
				//기타이름
				case 0:
					aVal = AttributeTypeAndValue.getInstance(gns[i].getName());

					// Only the KISA identifyData otherName is read. Other otherName types add
					// nothing.
					if (aVal.getType().equals(KISAObjectIdentifiers.id_kisa_identifyData)) {
						ASN1TaggedObject dTagObj = DERTaggedObject.getInstance(aVal.getValue());
						// The identity data must be wrapped in context tag [0]. Any other tag adds
						// nothing for this name, and the break leaves the switch, not the loop.
						if (dTagObj.getTagNo() != 0)
							break;

						idData = IdentityData.getInstance(dTagObj.getObject());

						//이름
						tTable.put("name", idData.getRealName().getString());

						// userInfo is optional. hashAlgo and VID are added only for a VID entry,
						// and a later VID entry overwrites an earlier one.
						if (idData.getUserInfo() != null) {
							AttributeTypeAndValue[] aTVals = idData.getUserInfo();
							for (int j = 0; j < aTVals.length; j++) {
								if (aTVals[j].getType().equals(KISAObjectIdentifiers.id_VID)) {
									VID vid = VID.getInstance(aTVals[j].getValue());
									//해쉬 알고리즘
									tTable.put("hashAlgo", vid.getHashAlg().getObjectId().getId());
									//VID
									tTable.put("VID", vid.getVirtualID().getOctets());
								}
							}
						}
					}
					break;
				//이메일
				case 1:
					//이메일 주소
					tTable.put("email", gns[i].getName().toString());
					break;
				//directoryName
				case 4:
					//이름
					tTable.put("rname", gns[i].getName().toString());
					break;
			} //switch

		} //for

		return tTable;
	}

	/**
	 * 정책공고를 반환한다.
	 * @return java.lang.String[] 정책공고
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getNotice()
	 */
	public java.lang.String[] getNotice() {
		return getQualifier(PolicyQualifierId.id_qt_unotice);
	}

	/**
	 * CPS를 반환한다.
	 * @return java.lang.String[] CPS
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getCPS()
	 */
	public java.lang.String[] getCPS() {
		return getQualifier(PolicyQualifierId.id_qt_cps);
	}

	/**
	 * 특정 Qualifier를 반환한다.
	 * @param type org.bouncycastle.asn1.DERObjectIdentifier
	 * @return java.lang.String[] - 특정 Qualifier
	 */
	String[] getQualifier(DERObjectIdentifier type) {
		// Qualifiers are collected from every policy in extension order, so the result may mix
		// entries from several policies.
		ASN1Sequence seq = DERSequence.getInstance(getExtensionObject(X509Extensions.CertificatePolicies));
		ArrayList retArr = new ArrayList();
		int i, k;
		String qualifyInfo = null;

		for (i = 0; i < seq.size(); i++) {
			ASN1Sequence qSeq = PolicyInformation.getInstance(seq.getObjectAt(i)).getPolicyQualifiers();

			if (qSeq != null) {
				for (k = 0; k < qSeq.size(); k++) {
					PolicyQualifierInfo pointerInfo = PolicyQualifierInfo.getInstance(ASN1Sequence.getInstance(qSeq.getObjectAt(k)));

					if (pointerInfo.getPolicyQualifierId().equals(type)) {
						// A user notice is a sequence, and each of its elements is read as a
						// BMPString. Any other qualifier, such as a CPS pointer, is read as an
						// IA5String.
						if (pointerInfo.getQualifier() instanceof ASN1Sequence) {
							Enumeration en = ASN1Sequence.getInstance(pointerInfo.getQualifier()).getObjects();

							while (en.hasMoreElements()) {
								qualifyInfo = DERBMPString.getInstance(en.nextElement()).getString();
								retArr.add(qualifyInfo);
							}
						} else {
							qualifyInfo = DERIA5String.getInstance(pointerInfo.getQualifier()).getString();
							retArr.add(qualifyInfo);
						}
					}
				}
			}
		}

		// Returns an empty array, not null, when no qualifier of this type exists. The
		// CertificatePolicies extension itself must still be present.
		String[] arr = new String[retArr.size()];
		retArr.toArray(arr);

		return arr;
	}

	/**
	 * 확장정보를 얻는다.
	 * @param oid oid string
	 * @return byte[] extension value
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getExtensionValue(java.lang.String)
	 */
	public byte[] getExtensionValue(java.lang.String oid) {
		// Returns the value with its outer OCTET STRING removed. An absent OID throws
		// IllegalArgumentException instead of returning null.
		return getExtensionBytes(oid);
	}

	/**
	 * 인증서의 SubjectKeyIdentifier 확장 정보 SubjectKeyIdentifier 값을 반환한다.
	 * @return byte[] - 인증서의 SubjectKeyIdentifier 확장 정보 SubjectKeyIdentifier 값
	 * @see com.sg.welleza.api.key.SGCertificateExtension#getSubjectKeyIdentifier()
	 */
	public byte[] getSubjectKeyIdentifier() {
		return SubjectKeyIdentifier.getInstance(getExtensionObject(X509Extensions.SubjectKeyIdentifier)).getKeyIdentifier();
	}

	/**
	 * 특정 oid에 해당하는 확장정보를 반환한다.
	 * @param oid org.bouncycastle.asn1.DERObjectIdentifier
	 * @return ASN1Encodable - 확장정보
	 */
	private ASN1Encodable getExtensionObject(DERObjectIdentifier oid) {
		return getExtensionObject(oid.getId());
	}
	
	/**
	 * 인증서의 확장정보를 얻는다.
	 * @param oid oid string
	 * @return ASN1Encodable - 확장정보
	 */
	private ASN1Encodable getExtensionObject(java.lang.String oid) {
		try {
			// Parses the unwrapped value as a single ASN.1 object. Undecodable bytes become an
			// IllegalArgumentException that names the OID.
			return (ASN1Encodable) ASN1Object.fromByteArray(getExtensionBytes(oid));
		} catch (IOException e) {
			throw new IllegalArgumentException("unknown extension data(" + oid + ") in certificate: " + e.getMessage());
		}
	}
	
	/**
	 * default 확장정보를 얻는다.
	 * @param oid org.bouncycastle.asn1.DERObjectIdentifier
	 * @return byte[] default 확장정보
	 */
	private byte[] getExtensionBytes(DERObjectIdentifier oid) {
		return getExtensionBytes(oid.getId());
	}
	
	/**
	 * default 확장정보를 얻는다.
	 * @param oid oid string
	 * @return byte[] default 확장정보
	 */
	private byte[] getExtensionBytes(java.lang.String oid) {
		// X509Certificate returns the DER OCTET STRING that wraps the extension value, or null
		// when the extension is absent.
		byte[] bytes = this.x509Cert.getExtensionValue(oid);

		if (bytes == null) {
			throw new IllegalArgumentException("the extension value is not existed in certificate: " + oid);
		}

		try {
			// Strips the OCTET STRING wrapper, so callers get the extension's own encoding.
			return DEROctetString.getInstance(ASN1Object.fromByteArray(bytes)).getOctets();
		} catch (IOException e) {
			throw new IllegalArgumentException("unknown extension data in certificate: " + e.getMessage());
		}
	}
}
