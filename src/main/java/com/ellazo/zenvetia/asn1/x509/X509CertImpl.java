/*
 * Wraps a DER X.509 certificate behind the standard X509Certificate API, either parsed from bytes
 * or built and signed from field values. Every getter reads from one inner Certificate sequence
 * that holds the to-be-signed part, the signature algorithm and the signature bytes. Getters that
 * touch extensions return null or an empty set when the to-be-signed part has no extensions block.
 * Signature checks re-encode the to-be-signed part, run it through a java.security.Signature from
 * a named provider, and wrap any failure in CertificateException.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.ext.BasicConstraints;
import com.ellazo.zenvetia.asn1.x509.valid.TempVariable;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import java.security.Signature;

public class X509CertImpl
	extends X509Certificate
{
	/**
	 * Set only by the constructors; every accessor dereferences it.
	 */
	private Certificate cert;
	
	public
	X509CertImpl(int version, BigInteger serialNumber, SGX500Name issuerName,
				 Validity validity, SGX500Name subjectName,
				 SubjectPublicKeyInfo pubKeyInfo, String sigAlgName,
				 PrivateKey privateKey, Extensions extensions)
	{
		// Signing happens inside this call, so a bad algorithm name or key surfaces here as an
		// unchecked IllegalArgumentException rather than a checked exception.
		cert = new Certificate(version, serialNumber, issuerName, validity,
							   subjectName, pubKeyInfo, sigAlgName, privateKey,
							   extensions);
	}
	
	public
	X509CertImpl(byte[] encoded)
		throws Asn1Exception
	{
		// Malformed input is reported as Asn1Exception from the decoding constructor.
		cert = new Certificate(encoded);
	}
	
	public void
	checkValidity()
		throws CertificateExpiredException, CertificateNotYetValidException
	{
		// Both bounds are inclusive: a time exactly equal to notAfter or notBefore passes, because
		// only a strict after or before fails.
		Date now = new Date();
		
		if (now.after(getNotAfter()))
			throw new CertificateExpiredException("Certficate Expired on: " +
												  getNotAfter());
		if (now.before(getNotBefore()))
			throw new CertificateNotYetValidException("Certficate Not Valid " +
													  "until " + getNotBefore());
		
		return;
	}
	
	public void
	checkValidity(Date date)
		throws CertificateExpiredException, CertificateNotYetValidException
	{
		// Same inclusive checks as the no-argument form, but against the caller's date; a null
		// date fails with NullPointerException from Date.after.
		if (date.after(getNotAfter()))
			throw new CertificateExpiredException("Certficate Expires on: " +
												  getNotAfter());
		if (date.before(getNotBefore()))
			throw new CertificateNotYetValidException("Certficate Not Valid " +
													  "until " + getNotBefore());
		
		return;
	}
	
	public AlgorithmId
	getAlgorithmId() { return cert.sigAlg; }
	
	public int
	getBasicConstraints()
	{
		/* basicConstraints extension: -1 unless it marks a CA */
		Extension ext = getExtension("2.5.29.19");
		
		// A missing extension, one not decoded as BasicConstraints, or a certificate not flagged
		// as a CA all give -1.
		if (!(ext instanceof BasicConstraints) || !((BasicConstraints)ext).isCaCert())
			return -1;
		int len = ((BasicConstraints)ext).getPathLenConstraint();
		// A negative path length is reported as Integer.MAX_VALUE, the value the X509Certificate
		// contract uses for no limit; a path length of 2 returns 2.
		return (len < 0) ? Integer.MAX_VALUE : len;
	}
	
	public Set
	getCriticalExtensionOIDs()
	{
		// An empty mutable set stands in for a missing extensions block, so callers can iterate
		// without a null check.
		if (cert.tbs.getExtensions() == null)
			return new HashSet();
		else return cert.tbs.getExtensions().getCriticalOIDs();
	}
	
	public byte[]
	getEncoded()
		throws CertificateEncodingException
	{
		try {
			return cert.encode();
		}
		catch (Exception e) {
			// Any encoding failure is reduced to its toString text; the original exception is not
			// attached as a cause.
			throw new CertificateEncodingException(e.toString());
		}
	}
	
	public byte[]
	getEncodedPublicKey()
	{ return cert.tbs.getSubjectPubKeyInfo().getEncodedKey(); }
	
	public Extension
	getExtension(String oid)
	{
		if (cert.tbs.getExtensions() == null) return null;
		else return cert.tbs.getExtensions().getExtension(oid);
	}
	
	public byte[]
	getExtensionValue(String oid)
	{
		if (cert.tbs.getExtensions() == null) return null;
		else return cert.tbs.getExtensions().getValue(oid);
	}
	
	public Principal
	getIssuerDN()
	{ return cert.tbs.getIssuer(); }
	
	public boolean[]
	getIssuerUniqueID() { return null; }
	
	public SGX500Name
	getIssuerX500Name()
	{ return cert.tbs.getIssuer(); }
	
	public boolean[]
	getKeyUsage()
	{
		boolean[] keyu = null;
		
		/* keyUsage extension */
		byte[] octets = getExtensionValue("2.5.29.15");
		BitString value;
		
		try {
			// A value that fails to decode, or decodes to something other than a BitString, lands
			// in the catch and yields null.
			value = (BitString)Asn1.decode(octets);
		}
		catch (Exception e) { return keyu; }
		
		byte[] bytes = value.getBytes();
		
		if (bytes != null)
		{
			// Nine flags, one for each of the nine keyUsage bits, digitalSignature through
			// decipherOnly.
			keyu = new boolean[9];
			// Bits are read most significant first: bit i comes from byte i/8, shifted right by 7
			// - i%8. A first byte of 0xA0 (10100000) sets entries 0 and 2; with only one byte the
			// loop stops at i = 8, so entry 8 stays false.
			for (int i = 0; (i < keyu.length) && (i / 8 < bytes.length); i++)
				keyu[i] = ((bytes[i / 8] >>> (7 - i % 8) & 1) != 0);
		}
		
		return keyu;
	}
	
	public Set
	getNonCriticalExtensionOIDs()
	{
		if (cert.tbs.getExtensions() == null)
			return new HashSet();
		else return cert.tbs.getExtensions().getNonCriticalOIDs();
	}
	
	public Date
	getNotAfter() { return cert.tbs.getValidity().getNotAfter(); }
	
	public Date
	getNotBefore() { return cert.tbs.getValidity().getNotBefore(); }
	
	public PublicKey
	getPublicKey()
	{
		PublicKey key = null;
		
		try {
			// The KeyFactory algorithm name is mapped from the SubjectPublicKeyInfo OID, and the
			// whole re-encoded info is the key spec. Any failure along the way, such as an
			// unmapped OID, leaves the result null instead of throwing.
			key = KeyFactory.getInstance(OID.getAlgName(
					cert.tbs.getSubjectPubKeyInfo().getAlgorithmId().getOid())).
					generatePublic(new X509EncodedKeySpec(
					cert.tbs.getSubjectPubKeyInfo().encode()));
		}
		catch (Exception e) { /* ignore internal error */ }
		
		return key;
	}
	
	public BigInteger
	getSerialNumber() { return cert.tbs.getSerialNumber(); }
	
	public String
	getSigAlgName() { return OID.getAlgName(cert.sigAlg.getOid()); }
	
	public String
	getSigAlgOID() { return cert.sigAlg.getOid(); }
	
	public byte[]
	getSigAlgParams()
	{
		byte[] params = null;
		
		try {
			// Returns null when the algorithm carries no parameters; an encoding failure becomes
			// an unchecked IllegalStateException.
			if (cert.sigAlg.getParams() != null)
				params = cert.sigAlg.getParams().getEncoded();
		}
		catch (Exception e) { throw new IllegalStateException(e.toString()); }
		
		return params;
	}
	
	public byte[]
	getSignature() { return cert.sigData; }
	
	public Principal
	getSubjectDN()
	{ return cert.tbs.getSubject(); }
	
	public boolean[]
	getSubjectUniqueID() { return null; }
	
	public SGX500Name
	getSubjectX500Name()
	{ return cert.tbs.getSubject(); }
	
	public byte[]
	getTBSCertificate()
		throws CertificateEncodingException
	{
		try {
			return cert.tbs.encode();
		}
		catch (Exception e) {
			throw new CertificateEncodingException(e.toString());
		}
	}
	
	/**
	 * Maps the stored value to the one-based number callers expect; a stored 2 reports version 3.
	 */
	public int
	getVersion() { return (cert.tbs.getVersion() + 1); }
	
	public boolean
	hasUnsupportedCriticalExtension()
	{
		// The removals act on a fresh copy, not on the set returned by getCriticalExtensionOIDs.
		Set unsupported = new HashSet(getCriticalExtensionOIDs());
		/* keyUsage and basicConstraints are understood by getKeyUsage() and getBasicConstraints() */
		unsupported.remove("2.5.29.15");
		unsupported.remove("2.5.29.19");
		// True as soon as any other critical OID remains; a missing extensions block gives false.
		return !unsupported.isEmpty();
	}
	
	public String
	toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("Version: " + getVersion() + "\n");
		buf.append("Serial Number: " + getSerialNumber().toString() +
				   "\n");
		buf.append("Issuer: " + getIssuerDN().getName() + "\n");
		buf.append("Subject: " + getSubjectDN().getName() + "\n");
		// getPublicKey can return null, so the algorithm name falls back to unknown.
		buf.append("Key Algorithm: " + (getPublicKey() == null ? "unknown" : getPublicKey().getAlgorithm()) + "\n");
		buf.append("Signature Algorithm: " + getSigAlgName());
		buf.append(" (" + getSigAlgOID() + ")\n");
		buf.append("Valid Not Before: " + getNotBefore() + "\n");
		buf.append("Valid Not After: " + getNotAfter() + "\n");
		
		if (cert.tbs.getExtensions() != null)
			buf.append(cert.tbs.getExtensions().toString());
		
		return buf.toString();
	}
	
	public void
	verify(TempVariable variable)
		throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			   NoSuchProviderException, SignatureException
	{
		// The catch also rewraps the Bad signature exception, so every failure, including a
		// signature mismatch, reaches callers as CertificateException.
		try {
			// The algorithm name and key come from the TempVariable, not from this certificate's
			// own signature algorithm field.
			Signature sig = Signature.getInstance(variable.getWorkingPublicKeyAlgorithm(), "ZenveTia_advance");
			sig.initVerify(variable.getWorkingPublicKey());
			sig.update(getTBSCertificate());
			if (!sig.verify(getSignature()))
				throw new CertificateException("Bad signature");
		}
		catch (Exception e) { throw new CertificateException(e.toString()); }
	}
	
	public void
	verify(PublicKey key)
		throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			   NoSuchProviderException, SignatureException
	{ verify(key, "ZenveTia_advance"); }
	
	public void
	verify(PublicKey key, String impl)
		throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			   NoSuchProviderException, SignatureException
	{
		try {
			// The algorithm name is mapped from the stored signature OID, and impl names the JCA
			// provider. A missing provider surfaces as CertificateException, not
			// NoSuchProviderException.
			Signature sig = Signature.getInstance(getSigAlgName(), impl);
			sig.initVerify(key);
			sig.update(getTBSCertificate());
			if (!sig.verify(getSignature()))
				throw new CertificateException("Bad signature");
		}
		catch (Exception e) { throw new CertificateException(e.toString()); }
	}
	
	/**
	 * Components are added in X.509 order: to-be-signed part, algorithm, then signature. The
	 * decoding constructor reads them back by the same indexes 0, 1 and 2.
	 */
	protected class Certificate
		extends Sequence
	{
		private AlgorithmId sigAlg;
		
		private TBSCertificate tbs;
		
		private byte[] sigData;
		
		protected
		Certificate(int version, BigInteger serialNumber,
					SGX500Name issuerName, Validity validity,
					SGX500Name subjectName, SubjectPublicKeyInfo pubKey,
					String sigAlgName, PrivateKey privateKey,
					Extensions extensions)
		{
			try {
				// The same AlgorithmId object goes into both the to-be-signed part and the outer
				// sequence, so the two algorithm fields agree.
				sigAlg = new AlgorithmId(OID.getAlgOid(sigAlgName));
				tbs = new TBSCertificate(version, serialNumber, sigAlg,
										 issuerName, validity, subjectName,
										 pubKey, extensions);
				
				addComponent(tbs);
				addComponent(sigAlg);
				
				// The encoded to-be-signed part is signed with a fixed provider. The signature has
				// to exist before its BitString can be added, which is why it comes last.
				Signature sig = Signature.getInstance(sigAlgName, "ZenveTia_advance");
				sig.initSign(privateKey);
				sig.update(tbs.encode());
				sigData = sig.sign();
				addComponent(new BitString(sigData));
			}
			catch (Exception e) { throw new IllegalArgumentException(e.toString()); }
		}
		
		protected
		Certificate(byte[] encoded)
			throws Asn1Exception
		{
			// Fills components from the bytes; a sequence with fewer than three elements makes
			// both attempts below throw.
			doDecode(encoded);
			
			try {
				tbs = new TBSCertificate(components.elementAt(0));
				sigAlg = new AlgorithmId(components.elementAt(1));
				sigData = ((BitString)components.elementAt(2)).getBytes();
			}
			catch (Exception e) {
				// Fallback: re-encodes the first component and parses those bytes. Any failure
				// here escapes the constructor.
				tbs = new TBSCertificate(((Asn1)components.elementAt(0)).encode());
				sigAlg = new AlgorithmId(components.elementAt(1));
				sigData = ((BitString)components.elementAt(2)).getBytes();
			}
		}
	}
}
