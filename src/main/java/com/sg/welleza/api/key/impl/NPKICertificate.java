/*
 * Wraps an X509Certificate and keeps both the parsed object and its DER bytes, answering questions
 * about validity, names, serials, policies, extensions and VIDs from them. Both constructors set
 * x509Cert and encoded, and every later method reads those two fields, plus an extension object
 * that is built on first use. validateUser finds identity data inside the subject alternative
 * names and checks a claimed VID against its double hash. Extension lookups unwrap the OCTET
 * STRING that getExtensionValue returns and then parse it with BouncyCastle, or re-encode it
 * through extensionDer for the com.ellazo.zenvetia classes.
 */
package com.sg.welleza.api.key.impl;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import com.ellazo.security.asn1.vid.HashContent;
import com.ellazo.security.asn1.vid.IdentityData;
import com.ellazo.security.asn1.vid.VID;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.extension.X509ExtensionUtil;
import com.ellazo.security.provider.X509CertParser;
import com.ellazo.security.util.OID;
import org.bouncycastle.x509.util.StreamParsingException;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateExtension;
import com.sg.welleza.api.stream.PEMOutputStream;
import com.sg.welleza.common.util.Base64;
import com.sg.welleza.common.util.ByteUtils;
import com.sg.welleza.common.util.TimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import java.security.MessageDigest;

/**
 * NPKI certificate wrapper around an X509Certificate.
 */
public class NPKICertificate implements SGCertificate {

	protected boolean mpki = false;

	@Override
	public boolean checkValidity() {
		// Uses the current time; an expired certificate and a not-yet-valid one both give false
		// rather than an exception.
		try {
			this.x509Cert.checkValidity();
		} catch (CertificateExpiredException e) {
			return false;
		} catch (CertificateNotYetValidException e) {
			return false;
		}
		return true;
	}

	@Override
	public String getEndDate() {
		return TimeUtil.getTime(this.x509Cert.getNotAfter());
	}

	@Override
	public byte[] getEncoded(){
		// Returns the stored array itself, so changing it also changes what toString and getDer
		// produce.
		return encoded;
	}

	@Override
	public int getVersion() {
		return this.x509Cert.getVersion();
	}

	@Override
	public String getIssuerDN() {
		return this.x509Cert.getIssuerDN().getName();
	}

	@Override
	public String getSubjectDN() {
		return this.x509Cert.getSubjectDN().getName();
	}

	@Override
	public String getType() {
		return "NPKI";
	}

	@Override
	public X509Certificate getX509Certificate() {
		return this.x509Cert;
	}

	@Override
	public String getKeyAlgorithm() {
		return getPublicKey().getAlgorithm();
	}

	@Override
	public SGCertificateExtension getExtension() {
		// Built on first call and reused after that.
		if(sgCertExtension == null) {
			sgCertExtension = new NPKICertificateExtension(x509Cert);
		}
		return sgCertExtension;
	}

	@Override
	public String getStartDate() {
		return TimeUtil.getTime(this.x509Cert.getNotBefore());
	}

	@Override
	public String getSerialNumber() {
		// BigInteger.toString gives the serial in decimal; getSerialNumberBigInteger returns the
		// number itself.
		return this.x509Cert.getSerialNumber().toString();
	}

	@Override
	public String toString() {
		// Yields PEM text framed by certificate BEGIN and END lines, not a debug description.
		return this.generatePEM(this.encoded);
	}

	public PublicKey getPublicKey() {
		return this.x509Cert.getPublicKey();
	}
	
	@Override
	public void validateUser(String vid, String random)
			throws SGCertificateException {
		byte[] b_rand;
		// If the Base64 decode fails, the result is Error_0031; on success the call delegates with
		// userName null, so the real-name check is skipped.
		try {
			b_rand = Base64.decode(random);
		} catch (Exception e) {
			throw new SGCertificateException("Error_0031 : random값 Base64 디코딩에 실패했습니다.");
		}

		this.validateUser(vid, b_rand, null);
	}
	
	@Override
	public void validateUser(String vid, byte[] random, String userName) throws SGCertificateException {
		if (random == null) {
			throw new SGCertificateException("Error_0032: 잘못된 랜덤값 입니다.");
		}

		List subjectAlt;
		try {
			// Each entry is a list of [Integer tag, value]; tag 0 is otherName, whose value is
			// read as a SEQUENCE of a type OID and an explicit [0] value.
			subjectAlt = new ArrayList(X509ExtensionUtil.getSubjectAlternativeNames(x509Cert));
		} catch (CertificateParsingException e) {
			throw new SGCertificateException(e);
		}

		IdentityData identityData = null;
		ASN1Sequence identityDataSqc;
		// The loop keeps scanning after a match, so when several entries qualify the last one
		// wins.
		for (int i = 0; i < subjectAlt.size(); i++) {
			
			List subAltName = (List)subjectAlt.get(i);
			if(((Integer)subAltName.get(0)).intValue() != 0) continue;
			
			identityDataSqc = (ASN1Sequence)subAltName.get(1);
			if(!DERObjectIdentifier.getInstance(identityDataSqc.getObjectAt(0)).equals(KISAObjectIdentifiers.id_kisa_identifyData)) continue;
			
			ASN1TaggedObject taggedObject = ASN1TaggedObject.getInstance(identityDataSqc.getObjectAt(1));
			if(taggedObject.getTagNo() == 0) {
				identityData = IdentityData.getInstance(taggedObject.getObject());
			}
		}

		if (identityData == null) {
			throw new SGCertificateException("Error_0033: 인증서에서 VID를 얻을수 없습니다.");
		}

		// 입력된 이름과 인증서의 실명이 일치하는지 여부를 체크한다.
		if (userName != null && !userName.isEmpty()) {
			// The name check is skipped for null or empty userName; otherwise the name must equal
			// the certificate's real name exactly.
			if (!userName.equals(identityData.getRealName().getString()))
				throw new SGCertificateException("Error_0034 : 입력된 실명과 인증서의 실명이 서로 일치하지 않습니다.");
		}

		// Identity data without userInfo is reported with the same Error_0033 used when no
		// identity data is found.
		AttributeTypeAndValue[] userInfoArray = identityData.getUserInfo();
		if(userInfoArray == null) throw new SGCertificateException("Error_0033: 인증서에서 VID를 얻을수 없습니다.");
		
		VID veilID = null;
		// As with identityData, the last id_VID entry found is the one used.
		for(int i = 0; i < userInfoArray.length; i++) {
			AttributeTypeAndValue  userInfo = userInfoArray[i];
			if(userInfo.getType().equals(KISAObjectIdentifiers.id_VID)) {
				veilID = VID.getInstance(userInfo.getValue());
			}
		}
		
		if(veilID == null) {
			throw new SGCertificateException("Error_0033: 인증서에서 VID를 얻을수 없습니다.");
		}

		// hashContent 구성
		HashContent hashContent = new HashContent(new DERPrintableString(vid), new DERBitString(random));
		// The hash covers the whole DER encoding, tags and lengths included, not just the raw vid
		// and random bytes.
		byte[] hashContentBytes = hashContent.getDEREncoded();

		// 인증서의 veil value와 입력된 vid를 이용한 veil value가 동일한지 체크.
		byte[] vidDigest = null;
		try {
			// The algorithm comes from the OID inside the VID, and the ZenveTia_advance provider
			// must be registered. The value is hashed twice: H(H(DER)).
			MessageDigest md = MessageDigest.getInstance(OID.getAlgName(veilID.getHashAlg().getObjectId().getId()), "ZenveTia_advance");
			md.update(hashContentBytes);
			vidDigest = md.digest();
			md.reset();
			md.update(vidDigest);
			vidDigest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new SGCertificateException("Error_0035 : VID해쉬 알고리즘이 잘못되었습니다.");
		} catch (NoSuchProviderException e) {
			throw new SGCertificateException("Error_0036 : Zenvetia Provider가 등록되지 않았습니다.");
		}
		
		// Success shows only as a normal return; if the double digest differs from the virtual ID
		// octets stored in the certificate, the call throws.
		if(! ByteUtils.equals(vidDigest, veilID.getVirtualID().getOctets()))
			throw new SGCertificateException("Error_0036 : 해쉬값이 일치하지 않습니다.");
	}
	
	@Override
	public boolean[] getKeyUsage() {
		// Per X509Certificate, this returns null when the certificate has no key usage extension.
		return this.x509Cert.getKeyUsage();
	}

	@Override
	public String getSigAlgName() {
		return this.x509Cert.getSigAlgName();
	}

	/**
	 * verify SGCertificate with Public Key
	 * 
	 * @param key : public key of signing certificate
	 * @return boolean true: success
	 * @throws SGCertificateException
	 */
	public boolean verify(PublicKey key) throws SGCertificateException {
		// Never returns false: success gives true, and each failure type is rethrown with its
		// class name as the message argument.
		try {
			this.x509Cert.verify(key);
			return true;

		} catch (NoSuchAlgorithmException e) {
			throw new SGCertificateException("sg.certificate.verifyFail", new Object[] { "NoSuchAlgorithmException" }, e);
		} catch (InvalidKeyException e) {
			throw new SGCertificateException("sg.certificate.verifyFail", new Object[] { "InvalidKeyException" }, e);
		} catch (NoSuchProviderException e) {
			throw new SGCertificateException("sg.certificate.verifyFail", new Object[] { "NoSuchProviderException" }, e);
		} catch (SignatureException e) {
			throw new SGCertificateException("sg.certificate.verifyFail", new Object[] { "SignatureException" }, e);
		} catch (CertificateException e) {
			throw new SGCertificateException("sg.certificate.verifyFail", new Object[] { "CertificateException" }, e);
		}
	}

	/**
	 * Keeps a reference to the given certificate and caches its encoding, so getEncoded needs no
	 * further work later.
	 */
	public NPKICertificate(X509Certificate cert) throws SGCertificateException {
		this.x509Cert = cert;
		try {
			this.encoded = cert.getEncoded();
		} catch (CertificateEncodingException e) {
			throw new SGCertificateException("sg.certificate.failCertificateDecoding", e);
		}
	}

	public NPKICertificate(byte[] encoded) throws SGCertificateException {
		X509CertParser x509CertParser = new X509CertParser();
		ByteArrayInputStream bis = new ByteArrayInputStream(encoded);
		x509CertParser.engineInit(bis);

		try {
			// The stored encoding comes from the parsed certificate, not from the input array
			// passed in.
			this.x509Cert = (X509Certificate) x509CertParser.engineRead();
			this.encoded = this.x509Cert.getEncoded();
		} catch (StreamParsingException e) {
			throw new SGCertificateException("sg.certificate.failCertificateDecoding", e);
		} catch (CertificateEncodingException e) {
			throw new SGCertificateException("sg.certificate.failCertificateDecoding", e);
		}
	}

	public String getPolicyOid() {
		String[] oids = getPolicyIdentifier();
		// Takes only the first policy listed; an empty policies sequence makes this index throw
		// ArrayIndexOutOfBoundsException.
		return oids[0];
	}

	public X509Certificate getX509Cert() {
		return this.x509Cert;
	}

	public String[] getPolicyIdentifier() {
		// getExtensionObject throws IllegalArgumentException when the certificate has no policies
		// extension, so callers of the policy methods do too.
		ASN1Sequence extValue = DERSequence.getInstance(
				getExtensionObject(X509Extensions.CertificatePolicies));

		String[] policies = new String[extValue.size()];
		PolicyInformation policy;

		for (int i = 0; i < extValue.size(); i++) {
			policy = PolicyInformation.getInstance(extValue.getObjectAt(i));
			policies[i] = policy.getPolicyIdentifier().getId();
		}
		return policies;
	}

	/**
	 * Matches at any position: with policies {A, B}, validatePolicy("B") is true.
	 */
	public boolean validatePolicy(String policyOid) {
		String[] policies = getPolicyIdentifier();
		for (int i = 0; i < policies.length; i++) {
			if (policies[i].equals(policyOid)) {
				return true;
			}
		}
		return false;
	}

	public boolean validatePolicy(String[] policyOidList) {
		// Compares only the first policy: with policies {A, B}, passing the array {B} gives false.
		String policyOid = getPolicyOid();
		for (int i = 0; i < policyOidList.length; i++) {
			if (policyOid.equals(policyOidList[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean isRFC3280Cert() {
		// True only when the AKI carries both issuer and serial; a key ID alone gives false, and a
		// missing AKI throws IllegalArgumentException.
		AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.getInstance(
				getExtensionObject(X509Extensions.AuthorityKeyIdentifier));

		return (aki.getAuthorityCertIssuer() != null && aki
				.getAuthorityCertSerialNumber() != null);
	}

	private String generatePEM(byte[] encoded) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PEMOutputStream pemOut = new PEMOutputStream(out, "-----BEGIN CERTIFICATE-----", "-----END CERTIFICATE-----");

		try {
            pemOut.write(encoded);
            // The flush comes before out.toString() so that everything written through pemOut is
            // in out when it is read.
            pemOut.flush();
        } catch (IOException e) {
        	// Failures become an unchecked exception, so toString needs no throws clause.
        	throw new IllegalStateException(e.getMessage());
        }
		
		return out.toString();
	}

	public byte[] getDer() {
		return this.encoded;
	}

	private ASN1Encodable getExtensionObject(DERObjectIdentifier extensionOid) {
		try {
			return ASN1Object.fromByteArray(getExtensionBytes(extensionOid));
		} catch (IOException e) {
			throw new IllegalArgumentException("unknown extension data("
					+ extensionOid.getId() + ") in certificate: "
					+ e.getMessage());
		}
	}

	private byte[] getExtensionBytes(DERObjectIdentifier extensionOid) {
		return getExtensionBytes(extensionOid.getId());
	}

	private  byte[] getExtensionBytes(String extensionOidStr) {
		// getExtensionValue returns the extension value wrapped in a DER OCTET STRING, which is
		// why it is unwrapped below; an absent extension throws here, whereas extensionDer returns
		// null.
		byte[] extValue = this.x509Cert.getExtensionValue(extensionOidStr);
		if (extValue == null) {
			throw new IllegalArgumentException("the extension value is not existed in certificate: " + extensionOidStr);
		}
		
		try{
			return DEROctetString.getInstance(ASN1Object.fromByteArray(extValue)).getOctets();
		} catch(IOException ioe) {
			throw new IllegalArgumentException("unknown extension data in certificate: "  + ioe.getMessage());
		}
	}

	/**
	 * Protected, unlike encoded, so subclasses can reach the parsed certificate directly.
	 */
	protected X509Certificate x509Cert = null;
	private byte[] encoded = null;
	private NPKICertificateExtension sgCertExtension = null;

	/**
	 * The certificate's extension with this OID as an Extension SEQUENCE (DER), the form the
	 * extension classes of com.ellazo.zenvetia.asn1.x509.ext read; null when absent.
	 */
	private byte[] extensionDer(String oid) {
		byte[] v = this.x509Cert.getExtensionValue(oid);
		if (v == null)
			return null;
		try {
			// This is the same OCTET STRING unwrap as getExtensionBytes; the inner bytes are then
			// wrapped back into an Extension with the OID.
			byte[] inner = ((DEROctetString) ASN1Object.fromByteArray(v)).getOctets();
			return new com.ellazo.zenvetia.asn1.x509.Extension(oid, inner).encode();
		} catch (IOException e) {
			throw new IllegalArgumentException("bad extension " + oid, e);
		}
	}

	/**
	 * The extension with this OID, as its class in com.ellazo.zenvetia.asn1.x509.ext where there
	 * is one (BasicConstraints, CertificatePolicy, PolicyConstraints, InhibitAnyPolicy, AKI, SKI),
	 * else as a plain Extension; null when absent.
	 */
	public com.ellazo.zenvetia.asn1.x509.Extension getCertificateExtension(String oid) {
		byte[] der = extensionDer(oid);
		if (der == null)
			return null;
		try {
			// The first four classes parse the Extension DER directly; the last two are built from
			// a parsed Extension, which is also what any other OID gets back.
			if (oid.equals("2.5.29.19"))
				return new com.ellazo.zenvetia.asn1.x509.ext.BasicConstraints(der);
			if (oid.equals("2.5.29.32"))
				return new com.ellazo.zenvetia.asn1.x509.ext.CertificatePolicy(der);
			if (oid.equals("2.5.29.35"))
				return new com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier(der);
			if (oid.equals("2.5.29.14"))
				return new com.ellazo.zenvetia.asn1.x509.ext.SubjectKeyIdentifier(der);
			com.ellazo.zenvetia.asn1.x509.Extension ext = new com.ellazo.zenvetia.asn1.x509.Extension(der);
			if (oid.equals("2.5.29.36"))
				return new com.ellazo.zenvetia.asn1.x509.ext.PolicyConstraints(ext);
			if (oid.equals("2.5.29.54"))
				return new com.ellazo.zenvetia.asn1.x509.ext.InhibitAnyPolicy(ext);
			return ext;
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad extension " + oid, e);
		}
	}

	/** The certificate policies extension, or null. */
	public com.ellazo.zenvetia.asn1.x509.ext.CertificatePolicy getCertificatePolicyObject() {
		// The cast holds because getCertificateExtension returns a CertificatePolicy for this OID,
		// and a null result passes through it.
		return (com.ellazo.zenvetia.asn1.x509.ext.CertificatePolicy) getCertificateExtension("2.5.29.32");
	}

	/** The algorithm of the certificate's subject public key, with its parameters. */
	public com.ellazo.zenvetia.asn1.x509.AlgorithmId getAlgorithmId() {
		try {
			// The X.509 encoding of a public key is a SubjectPublicKeyInfo, whose first element is
			// the AlgorithmIdentifier; any failure here is wrapped as IllegalArgumentException.
			ASN1Sequence spki = (ASN1Sequence) ASN1Object.fromByteArray(this.x509Cert.getPublicKey().getEncoded());
			return new com.ellazo.zenvetia.asn1.x509.AlgorithmId(((ASN1Encodable) spki.getObjectAt(0)).getDEREncoded());
		} catch (Exception e) {
			throw new IllegalArgumentException("bad public key algorithm", e);
		}
	}

	/** Whether the certificate verifies with the working public key of path validation. */
	public boolean verify(com.ellazo.zenvetia.asn1.x509.valid.TempVariable working) {
		try {
			// Turns every SGCertificateException into false, whereas verify(PublicKey) throws on
			// failure.
			return verify(working.getWorkingPublicKey());
		} catch (SGCertificateException e) {
			return false;
		}
	}

	/** The URI of the first CRL distribution point, or null. */
	public String getCrlDP() {
		// Returns null when the extension is absent and throws only when present but unparsable;
		// the same pattern holds for the two lookups below.
		byte[] der = extensionDer("2.5.29.31");
		try {
			return der == null ? null : new com.ellazo.zenvetia.asn1.x509.ext.CRLDistributionPoint(der).getCRLDistributionPoint();
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad CRL distribution point", e);
		}
	}

	public com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier getAuthorityKeyIdentifierObject() {
		byte[] der = extensionDer("2.5.29.35");
		try {
			return der == null ? null : new com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier(der);
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad authority key identifier", e);
		}
	}

	/** The subject key identifier's key ID, or null. */
	public byte[] getSubjectKeyIdentifier() {
		byte[] der = extensionDer("2.5.29.14");
		try {
			return der == null ? null : new com.ellazo.zenvetia.asn1.x509.ext.SubjectKeyIdentifier(der).getKeyID();
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad subject key identifier", e);
		}
	}

	public com.ellazo.zenvetia.asn1.x509.SGX500Name getIssuer() {
		try {
			// Built from the issuer's DER encoding, not from the string that getIssuerDN returns.
			return new com.ellazo.zenvetia.asn1.x509.SGX500Name(this.x509Cert.getIssuerX500Principal().getEncoded());
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad issuer name", e);
		}
	}

	public com.ellazo.zenvetia.asn1.x509.SGX500Name getSubject() {
		try {
			// As with getIssuer, built from the subject's DER encoding rather than from its name
			// string.
			return new com.ellazo.zenvetia.asn1.x509.SGX500Name(this.x509Cert.getSubjectX500Principal().getEncoded());
		} catch (com.ellazo.zenvetia.asn1.Asn1Exception e) {
			throw new IllegalArgumentException("bad subject name", e);
		}
	}

	public java.math.BigInteger getSerialNumberBigInteger() {
		return this.x509Cert.getSerialNumber();
	}
}
