/*
 * Implements an X.509 certificate on top of an ASN.1 Sequence. The inner CertContent holds the
 * to-be-signed (TBS) part, the signature algorithm and the signature bytes. It is either built
 * from fields and signed at once with a private key, or decoded from DER bytes. Every getter reads
 * through CertContent's static accessors into that one content object, which a constructor sets
 * once. Verification encodes the TBS part again and checks the stored signature with a
 * java.security.Signature from a named provider.
 */
package zenvetia.core.crypto.x509;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.ext.BasicConstraints;
import zenvetia.core.crypto.x509.valid.TempVariable;
import java.security.Signature;
import com.ellazo.security.util.OID;

public class X509CertImpl extends X509Certificate
{
   /**
    * Assigned exactly once, by whichever constructor runs; every getter dereferences it, so it is
    * never null after construction.
    */
   private CertContent content;

/**
 * Signs immediately: an unknown algorithm name, a missing provider or a bad private key surfaces
 * as IllegalArgumentException thrown from CertContent.
 */
public X509CertImpl(
      int version,
      BigInteger serialNumber,
      X500Name issuer,
      Validity validity,
      X500Name subject,
      SubjectPublicKeyInfo key,
      String algid,
      PrivateKey privatekey,
      Extensions extensions)
   {
      content = new CertContent(version, serialNumber, issuer, validity,subject, key, algid, privatekey, extensions);
   }
   
   /**
    * Asn1Exception from decoding the outer sequence propagates to the caller.
    */
   public X509CertImpl(byte[] encodedObject) throws Asn1Exception
   {
      content = new CertContent(encodedObject);
   }

   /**
    * Expiry is tested before not-yet-valid; because after and before are strict, an instant
    * exactly equal to either bound passes.
    */
   public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
   {
      Date now = new Date();

      if (now.after(getNotAfter()))
      {
         throw new CertificateExpiredException("Certficate Expired on: " + getNotAfter());
      }
      else if (now.before(getNotBefore()))
      {
         throw new CertificateNotYetValidException("Certficate Not Valid until " + getNotBefore());
      }
   }

   /**
    * Same checks as the no-argument form but against the supplied date; a null date fails at the
    * first comparison.
    */
   public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
   {
      if (date.after(getNotAfter()))
      {
         throw new CertificateExpiredException("Certficate Expires on: " + getNotAfter());
      }
      else if (date.before(getNotBefore()))
      {
         throw new CertificateNotYetValidException("Certficate Not Valid until " + getNotBefore());
      }
   }

   public AlgorithmId getAlgorithmId()
   {
      return CertContent.getAlgId(content);
   }

   /**
    * Returns -1 when the basicConstraints extension is absent or marks a non-CA, else the path
    * length; a negative path length is reported as Integer.MAX_VALUE, so 0 gives 0 and -1 gives
    * Integer.MAX_VALUE.
    */
   public int getBasicConstraints()
   {
      Extension ext = getExtension("2.5.29.19");
      if (ext == null)
         return -1;
      BasicConstraints constraints = new BasicConstraints(ext);
      if (!constraints.isCaCert())
         return -1;
      return (constraints.getPathLenConstraint() < 0) ? Integer.MAX_VALUE : constraints.getPathLenConstraint();
   }

   /**
    * With no extensions a fresh empty HashSet is returned, so callers never get null.
    */
   public Set getCriticalExtensionOIDs()
   {
      if ((CertContent.getTbs(content)).getExtensions() == null)
         return new HashSet();
      return (CertContent.getTbs(content)).getExtensions().getCriticalOIDs();
   }

   /**
    * Any failure while encoding is rethrown as CertificateEncodingException carrying the cause's
    * toString text.
    */
   public byte[] getEncoded() throws CertificateEncodingException
   {
      try
      {
         return content.encode();
      }
      catch (Exception ex)
      {
         throw new CertificateEncodingException(ex.toString());
      }
   }

   public byte[] getEncodedPublicKey()
   {
      return (CertContent.getTbs(content)).getSubjectPublicKeyInfo().getEncodedKey();
   }

   public Extension getExtension(String oid)
   {
      if ((CertContent.getTbs(content)).getExtensions() == null) 
         return null;
      return (CertContent.getTbs(content)).getExtensions().getExtension(oid);
   }

   public byte[] getExtensionValue(String oid)
   {
      if ((CertContent.getTbs(content)).getExtensions() == null) 
         return null;
      return (CertContent.getTbs(content)).getExtensions().getValue(oid);
   }

   public Principal getIssuerDN()
   {
      return (CertContent.getTbs(content)).getIssuer();
   }

   public boolean[] getIssuerUniqueID()
   {
      return null;
   }

   public X500Name getIssuerX500Name()
   {
      return (CertContent.getTbs(content)).getIssuer();
   }

   /**
    * Any exception while parsing the extension value, including a ClassCastException when it is
    * not a BitString, makes the result null.
    */
   public boolean[] getKeyUsage()
   {
      byte[] value = getExtensionValue("2.5.29.15");
      BitString keyUsage;
      try
      {
         keyUsage = (BitString)Asn1.parse(value);
      }
      catch (Exception e)
      {
         return null;
      }
      byte[] temp = keyUsage.getContent();

      if (temp == null)
         return null;
      
      // Nine entries, one for each key usage bit 0 to 8; the loop stops when the content runs out,
      // leaving later entries false. For content {0xA0} bits 0 and 2 are true, and bit 8 stays
      // false because there is no second byte. Masking with 1 makes the sign extension of the byte
      // irrelevant.
      boolean[] kUse = new boolean[9];

      // Bit 0 of the key usage is the most significant bit of the first byte
      for (int i=0; i<9 && (i / 8) < temp.length; i++)
      {
         int shifted = temp[i / 8] >>> (7 - (i % 8));
         kUse[i] = ((shifted & 1) != 0);
      }

      return kUse;
   }

   public Set getNonCriticalExtensionOIDs()
   {
      if ((CertContent.getTbs(content)).getExtensions() == null)
         return new HashSet();
      return (CertContent.getTbs(content)).getExtensions().getNonCriticalOIDs();
   }

   public Date getNotAfter()
   {
      return (CertContent.getTbs(content)).getValidity().getNotAfter();
   }

   public Date getNotBefore()
   {
      return (CertContent.getTbs(content)).getValidity().getNotBefore();
   }

   /**
    * Maps the key's algorithm OID to a name, gets a KeyFactory from the provider and feeds it the
    * whole SubjectPublicKeyInfo encoding; any failure yields null.
    */
   public PublicKey getPublicKey()
   {
      try
      {
         KeyFactory kf = KeyFactory.getInstance(
            OID.getAlgName((CertContent.getTbs(content)).getSubjectPublicKeyInfo().
               getAlgorithmId().getOid()),"ZenveTia_advance");
         return kf.generatePublic(new X509EncodedKeySpec(
               (CertContent.getTbs(content)).getSubjectPublicKeyInfo().encode()));
      }
      catch (Exception e)
      {
         return null;
      }
   }

   public BigInteger getSerialNumber()
   {
      return (CertContent.getTbs(content)).getSerialNumber();
   }

   public String getSigAlgName()
   {
      return OID.getAlgName(CertContent.getAlgId(content).getOid());
   }

   public String getSigAlgOID()
   {
      return CertContent.getAlgId(content).getOid();
   }

   /**
    * Returns null when the algorithm has no parameters; an encoding failure becomes
    * IllegalStateException.
    */
   public byte[] getSigAlgParams()
   {
      byte[] encoded = null;

      try
      {
         if (CertContent.getAlgId(content).getParams() != null)
            encoded = CertContent.getAlgId(content).getParams().getEncoded();
      }
      catch (Exception e)
      {
         throw new IllegalStateException(e.toString());
      }

      return encoded;
   }
   
   public byte[] getSignature()
   {
      return CertContent.getSignatureBytes(content);
   }

   public Principal getSubjectDN()
   {
      return (CertContent.getTbs(content)).getSubject();
   }

   public boolean[] getSubjectUniqueID()
   {
      return null;
   }

   public X500Name getSubjectX500Name()
   {
      return (CertContent.getTbs(content)).getSubject();
   }

   /**
    * The verify methods feed these bytes to the Signature, so they must equal the bytes the stored
    * signature covers.
    */
   public byte[] getTBSCertificate() throws CertificateEncodingException
   {
      byte[] tbsc;
      try
      {
         tbsc = (CertContent.getTbs(content)).encode();
      }
      catch (Exception e)
      {
         throw new CertificateEncodingException(e.toString());
      }
      return tbsc;
   }

   /**
    * Reports the stored version plus one, so a stored 2 is returned as 3.
    */
   public int getVersion()
   {
      return ((CertContent.getTbs(content)).getVersion() + 1);
   }

   public boolean hasUnsupportedCriticalExtension()
   {
      // Copied so that removing the understood OIDs leaves the extensions' own set untouched.
      Set unsupported = new HashSet(getCriticalExtensionOIDs());
      // keyUsage and basicConstraints are understood by getKeyUsage() and getBasicConstraints()
      unsupported.remove("2.5.29.15");
      unsupported.remove("2.5.29.19");
      return !unsupported.isEmpty();
   }

   public String toString()
   {
      StringBuffer buf = new StringBuffer();

      buf.append("Version: " + getVersion() + "\n");
      buf.append("Serial Number: " + getSerialNumber().toString() + "\n");
      buf.append("Issuer: " + getIssuerDN().getName() + "\n");
      buf.append("Subject: " + getSubjectDN().getName() + "\n");
      // getPublicKey is called twice here, building a key each time.
      buf.append("Key Algorithm: " + (getPublicKey() == null ? "unknown" : getPublicKey().getAlgorithm()) + "\n");
      buf.append("Signature Algorithm: " + getSigAlgName());
      buf.append(" (" + getSigAlgOID() + ")\n");
      buf.append("Valid Not Before: " + getNotBefore() + "\n");
      buf.append("Valid Not After: " + getNotAfter() + "\n");
      if ((CertContent.getTbs(content)).getExtensions() != null)
      {
         buf.append((CertContent.getTbs(content)).getExtensions().toString());
      }

      return buf.toString();
   }
   
   /**
    * Uses the same provider name that CertContent uses for signing.
    */
   public void verify(PublicKey key) throws CertificateException
   {
      this.verify(key, "ZenveTia_advance");
   }

   /**
    * The algorithm comes from the certificate's own signature OID; every failure, including the
    * "Bad signature" exception thrown inside the try, is caught and rethrown as a
    * CertificateException with the cause's toString as its message.
    */
   public void verify(PublicKey key, String sigProv) throws CertificateException
   {
      try
      {
         Signature sig = Signature.getInstance(getSigAlgName(),sigProv);
         sig.initVerify(key);
         sig.update(getTBSCertificate());

         if (!sig.verify(getSignature()))
         {
            throw new CertificateException("Bad signature");
         }
      }
      catch (Exception e)
      {
         throw new CertificateException(e.toString());
      }
   }

   /**
    * Takes both the algorithm name and the key from the TempVariable rather than from this
    * certificate's signature algorithm.
    */
   public void verify(TempVariable tv) throws CertificateException
   {
      try
      {
         Signature sig = Signature.getInstance(tv.getWorkingPublicKeyAlgorithm(),"ZenveTia_advance");
         sig.initVerify(tv.getWorkingPublicKey());
         sig.update(getTBSCertificate());

         if (!sig.verify(getSignature()))
         {
            throw new CertificateException("Bad signature");
         }
      }
      catch (Exception e)
      {
         throw new CertificateException(e.toString());
      }
   }

   /**
    * The children are ordered TBS, algorithm, signature BitString; decoding reads them back by
    * indices 0, 1 and 2, so this order must hold.
    */
   protected class CertContent extends Sequence
   {
      final X509CertImpl owner;
      private AlgorithmId signatureAlgorithm;
      private TBSCertificate tbsCert;
      private byte[] signatureValue;

      protected CertContent(
         int version,
         BigInteger serialNumber,
         X500Name issuer,
         Validity validity,
         X500Name subject,
         SubjectPublicKeyInfo key,
         String algid,
         PrivateKey privatekey,
         Extensions extensions)
      {
         owner = X509CertImpl.this;
         try
         {
            // The same AlgorithmId object goes into the TBS part and becomes the second child.
            signatureAlgorithm = new AlgorithmId(OID.getAlgOid(algid));
            tbsCert = new TBSCertificate(version, serialNumber, signatureAlgorithm, issuer, validity, subject, key, extensions);
            addChild(tbsCert);
            addChild(signatureAlgorithm);

            Signature sign = Signature.getInstance(algid,"ZenveTia_advance");
            sign.initSign(privatekey);
            // The signature covers the TBS encoding and is appended as the third child only after
            // signing succeeds.
            sign.update(tbsCert.encode());
            signatureValue = sign.sign();

            addChild(new BitString(signatureValue));
         }
         catch (Exception e)
         {
            throw new IllegalArgumentException(e.toString());
         }
      }

      protected CertContent(byte[] encodedObject) throws Asn1Exception
      {
         owner = X509CertImpl.this;
         // Fills children, which the reads below index into.
         decode(encodedObject);

         try
         {
            // If any of these three reads throws, the catch rebuilds the TBS part and repeats the
            // two reads that follow it.
            tbsCert = new TBSCertificate(children.elementAt(0));
            signatureAlgorithm = new AlgorithmId(children.elementAt(1));
            signatureValue = ((BitString)children.elementAt(2)).getContent();
         }
         catch (Exception e)
         {
            // Fall back to re-parsing the TBS certificate from its encoding
            tbsCert = new TBSCertificate(((Asn1) children.elementAt(0)).encode());
            signatureAlgorithm = new AlgorithmId(children.elementAt(1));
            signatureValue = ((BitString)children.elementAt(2)).getContent();
         }
      }

      /**
       * Static accessors take the instance explicitly; the outer class reads all three fields
       * through them.
       */
      static TBSCertificate getTbs(CertContent conteudo)
      {
         return conteudo.tbsCert;
      }

      static byte[] getSignatureBytes(CertContent conteudo)
      {
         return conteudo.signatureValue;
      }

      static AlgorithmId getAlgId(CertContent conteudo)
      {
         return conteudo.signatureAlgorithm;
      }
   }
}
