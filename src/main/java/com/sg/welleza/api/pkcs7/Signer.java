/*
 * Holds one signer of a PKCS#7 signed-data message. It is either read from a SignerInfo together
 * with the message's certificates, or built from a certificate and private key to produce a new
 * SignerInfo. To sign, it digests the content, stores that digest as the messageDigest signed
 * attribute, signs the encoded attribute set and wraps the result with the issuer, serial number
 * and algorithm names. To verify, it compares the stored digest with a fresh one and checks the
 * signature over the encoded attributes; without signed attributes it checks the signature over
 * the content itself, optionally after decrypting the stored value with a block cipher key.
 */
package com.sg.welleza.api.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.pkcs7.CMSException;
import com.ellazo.zenvetia.asn1.pkcs7.CertPath;
import com.ellazo.zenvetia.asn1.pkcs7.IssuerAndSerialNumber;
import com.ellazo.zenvetia.asn1.pkcs7.MessageDigest;
import com.ellazo.zenvetia.asn1.pkcs7.SignedAttributes;
import com.ellazo.zenvetia.asn1.pkcs7.SignerInfo;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.asn1.x509.Attribute;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;

public class Signer {
	
	/**
	 * Built from the certificate set and the signer's issuer and serial number; when reading, it
	 * supplies signerCert.
	 */
	private CertPath certPath = null;
	private Set		 certs;
	/**
	 * Stays null for a read SignerInfo without signed attributes, and that null makes verify take
	 * the direct-content path.
	 */
	private Set		 signedAttributes = null;
	private Set		 unsignedAttributes = null;
	/**
	 * The signing constructor leaves this default in place unless setDigestAlgorithm changes it.
	 */
	private String	 digestAlg = "SHA";
	/**
	 * Null until set on the signing side; sign(content) refuses to run without it.
	 */
	private String	 sigAlg	   = null;
	/**
	 * When reading, these are the bytes taken from the SignerInfo; after sign() they are the
	 * encoded attribute set. Either way, signature checks run over them.
	 */
	private byte[]	 toBeSigned  = null;
	private byte[]	 signature = null;
	private int		 version;
	private String	 provider = null;
	
	private SGCertificate signerCert;
	/**
	 * Only the signing constructor sets this.
	 */
	private SGPrivateKey privKey;
	
	public Signer(SignerInfo si, Set _certs) throws CMSException{
		signedAttributes = si.getSignedAttributes();
		signature = si.getSignature();
		sigAlg = si.getSignatureAlgorithm();
		digestAlg = si.getDigestAlgorithm();
		
		// A bare "RSA" is qualified with the digest name, so a digest algorithm of SHA1 yields
		// "SHA1/RSA", the reverse of how sign(content) writes it.
		if(sigAlg.equals("RSA")){
			sigAlg = si.getDigestAlgorithm()+"/RSA";
		}
		
		this.certs = _certs;
		
		version = si.getVersion();

		IssuerAndSerialNumber isi = si.getIssuerAndSerialNumber();
		
		certPath = new CertPath(certs, isi, version);
		signerCert = certPath.getSignerCert();
		
		this.toBeSigned = si.getToBeSigned();		
	}
	
	/**
	 * Signing constructor.
	 */
	public Signer(SGCertificate signerCert, Set certs, SGPrivateKey privKey) throws CMSException {
		this.signerCert = signerCert;
		
		if (certs == null) {
			this.certs = new HashSet();
		} else {
			this.certs = certs;
		}
		
		// A caller-supplied set is used as is, so the signer certificate is also added to the
		// caller's set.
		this.certs.add(signerCert);

		this.privKey = privKey;
		this.signedAttributes = new HashSet();
		
		try {
			this.certPath = new CertPath(this.certs, new IssuerAndSerialNumber(signerCert));
		} catch (Asn1Exception e) {
			throw new CMSException(e.getMessage());
		} catch (CMSException e){
			throw e;
		}
	}

	/**
	 * Any failure, such as an unknown algorithm name, is rethrown as a CMSException carrying the
	 * original exception's text.
	 */
	private byte [] digest(byte [] content) throws CMSException{
		try{
			SGMessageDigest md = new SGMessageDigest(digestAlg);
			md.update(content);
			return md.digest();
		}
		catch(Exception e){
			throw new CMSException(e.toString());
		}
	}
	/**
	 * Returns the first value of the first messageDigest attribute, or null if there is none; a
	 * null never equals a computed digest, so verify then reports an incorrect digest.
	 */
	private byte [] getDigest(){
		for (Iterator i = signedAttributes.iterator(); i.hasNext();) {
			Attribute attr = (Attribute)i.next();
			// PKCS#9 messageDigest attribute
			if(attr.getType().equals("1.2.840.113549.1.9.4")){
				return ((OctetString) attr.getValues().elementAt(0)).getBytes();
			}
		}
		return null;
	}
		
	/**
	 * The signature covers the encoded attribute set, not the content, and toBeSigned is
	 * overwritten with that encoding.
	 */
	private byte [] sign() throws CMSException{
		try{
			SGSigner sg = new SGSigner(sigAlg);
			sg.init(privKey, signerCert);
			
			toBeSigned = new SignedAttributes(signedAttributes).encode();
			sg.update(toBeSigned);
			return sg.sign();
		}
		catch (Exception e) {
			throw new CMSException(e.toString());
		}
	}
	
	private void verifySignedAttributes() throws CMSException {
		try {
			// The mapped name is stored back, so getSignatureAlgorithm reports "SHA1/RSA"
			// afterwards.
			if (sigAlg.equals("RDN_RSA"))
				sigAlg = "SHA1/RSA";
			SGSignVerifier vr = new SGSignVerifier(sigAlg);

			vr.init(signerCert);
			vr.update(toBeSigned);

			if (!vr.verify(signature)) {
				throw new CMSException("Digital signature verification failed.");
			}
		}catch (CMSException ce) {
			throw ce;
		} catch (Exception e) {
			// Any other failure, such as an unknown algorithm or an unusable key, is replaced by
			// this message without the original exception's text.
			throw new CMSException("Digital signature verification failed. please check key pair correct.");
		}
	}
	
	public CertPath getCertPath(){
		return this.certPath;
	}
	
	/**
	 * Returns the live set held by this signer.
	 */
	public Set getCertificates(){
		return this.certs;
	}
	
	public String getDigestAlgorithm(){
		return this.digestAlg;
	}
	
	public String getSignatureAlgorithm(){
		return this.sigAlg;
	}

	public SGCertificate getSignerCert(){
		return this.signerCert;
	}

	public void setDigestAlgorithm(String dA){
		this.digestAlg = dA;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public void setSignatureAlgorithm(String sA){
		this.sigAlg = sA;
	}
	
	public void setSignedAttributes(Set sAttrs){
		this.signedAttributes = sAttrs;
	}
	
	public void setUnsignedAttributes(Set uAttrs){
		this.unsignedAttributes = uAttrs;
	}
	
	public SignerInfo sign(byte [] content) throws CMSException {
		if(this.sigAlg == null){
			throw new CMSException("Signature algorithm not set");
		}
		
		if (signedAttributes == null) {
			signedAttributes = new HashSet();
		}
		// The digest attribute must be added before sign() encodes the attribute set, or the
		// signature would not cover it. Any earlier messageDigest attribute is replaced.
		for (Iterator i = signedAttributes.iterator(); i.hasNext();) {
			if (((Attribute) i.next()).getType().equals("1.2.840.113549.1.9.4")) {
				i.remove();
			}
		}
		// The digest is computed with the current digestAlg, so setDigestAlgorithm must be called
		// before signing to take effect.
		signedAttributes.add(new MessageDigest(digest(content)));
		
		signature = sign();	
		
		IssuerAndSerialNumber isi;
		
		try {
			isi = new IssuerAndSerialNumber(signerCert);	
		} catch (Asn1Exception e) {
			throw new CMSException(e);
		}
		
		String sigA = sigAlg;
		// A name ending in "RSA" that has no identifier of its own is written as plain "RSA", and the
		// reading constructor rebuilds the qualified name from the digest algorithm. One that has
		// (e.g. "SHA256withRSA") is written as it is, since its digest may differ from that one.
		if(sigAlg.endsWith("RSA") && OID.getAlgOid(sigAlg).equals(sigAlg))
			sigA = "RSA";
		
		// The digest algorithm identifier is looked up from its name via OID.getAlgOid.
		SignerInfo si = new SignerInfo( isi, new AlgorithmId(OID.getAlgOid(digestAlg)), signedAttributes, sigA, signature);
		// unauthenticatedAttributes [1] IMPLICIT follow the signature.
		if (unsignedAttributes != null) {
			SignedAttributes uAttrs = new SignedAttributes(unsignedAttributes);
			uAttrs.setTagNumber(1);
			uAttrs.setTagClass((byte) -128);  //context-specific
			si.addComponent(uAttrs);
		}
		return si;
	}
	
	/**
	 * Verifies without any key material for decrypting the signature value.
	 */
	public void verify(byte[] content) throws CMSException {
		verify(content, null, null);
	}

	public void verify(byte[] content, byte[] keyBytes, byte[] iv) throws CMSException {
		if (signedAttributes != null) {
			// On this path keyBytes and iv are not used.
			if (!Arrays.equals(getDigest(), digest(content))){
				throw new CMSException("Message digest incorrect.");
			}
			
			this.verifySignedAttributes();
		}else {
			byte[] decryptedSignature = null;
			
			// With key material given, the stored signature value is decrypted first
			if (keyBytes != null) {
				SGBlockCipher cipher = new SGBlockCipher();
				try {
					// Without iv, the secret key is derived from keyBytes alone.
					if(iv == null) {
						cipher.init(Cipher.DECRYPT_MODE, SGSecretKeyFactory.getInstance().generate(keyBytes));
					} else {
						cipher.init(Cipher.DECRYPT_MODE, new SGSecretKey(keyBytes, iv));
					}
					
					decryptedSignature = cipher.doFinal(signature);
					// The cipher is reset once the value is decrypted.
					cipher.reset();
				} catch (Exception e) {
					throw new CMSException("Digital signature value decryption failed. please check key pair correct.");
				}
			}

			SGSignVerifier vr = new SGSignVerifier(sigAlg);
			try{
				SGCertificateFactory cf = SGCertificateFactory.getInstance();
				// The verifier gets a certificate re-parsed from the signer certificate's
				// encoding.
				vr.init(cf.generateCertificate(signerCert.getEncoded()));
				
				vr.update(content);
				
				if (decryptedSignature != null) {
					
					// The decrypted value is tried first; if it fails, the content is supplied
					// again and the stored value is tried.
					if(!vr.verify(decryptedSignature)){					
						vr.update(content);
						if(!vr.verify(signature)){
							throw new CMSException("Digital signature is wrong");
						}
					}
					
				} else {
					
					if(!vr.verify(signature)){
						throw new CMSException("Digital signature is wrong");
					}	
				}
				
			}catch (Exception e) {
				// Every failure in this block, including the "Digital signature is wrong" thrown
				// above, is rewrapped, e.g. as "...key pair correct: Digital signature is wrong".
				throw new CMSException("Digital signature verification failed. please check key pair correct: " + e.getMessage());
			}
		}
	}
}
