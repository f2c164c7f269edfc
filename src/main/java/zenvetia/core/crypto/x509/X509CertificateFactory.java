/*
 * Exposes certificate and CRL parsing through CertificateFactorySpi. Every entry point first reads
 * the whole input stream into memory. It then decodes a single DER certificate or CRL, or a PKCS#7
 * ContentInfo whose SignedData yields collections. Decoding and I/O failures are rethrown as
 * CertificateException or CRLException carrying the cause's toString text.
 */
package zenvetia.core.crypto.x509;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.pkcs7.ContentInfo;
import zenvetia.core.crypto.pkcs7.SignedData;

public class X509CertificateFactory extends CertificateFactorySpi
{
   public X509CertificateFactory()
   {
      super();
   }

   public CRL engineGenerateCRL(InputStream inStream) throws CRLException
   {
      byte[] content;

      try
      {
         content = readAll(inStream);
         return new X509CRLImpl(content);
      }
      catch (IOException e)
      {
         throw new CRLException(e.toString());
      }
      catch (Asn1Exception ae)
      {
         throw new CRLException(ae.toString());
      }
   }

   /**
    * Only the PKCS#7 SignedData content type is accepted; any other type raises CRLException.
    */
   public Collection engineGenerateCRLs(InputStream inStream) throws CRLException
   {
      byte[] encoded;
      try
      {
         encoded = readAll(inStream);
         ContentInfo ci = new ContentInfo(encoded);

         if (!ci.getContentType().equals("1.2.840.113549.1.7.2"))
         {
            throw new CRLException("Not a PKCS#7 SignedData"); 
         }

         SignedData sd = new SignedData(ci.getContent().encode());

         return sd.getCRLs();
      }
      catch (IOException e)
      {
         throw new CRLException(e.toString());
      }
      catch (Asn1Exception ae)
      {
         throw new CRLException(ae.toString());
      }
   }

   /**
    * This signature declares no checked exception, so sneakyThrow raises the CertificateException
    * unchecked; the throw keyword only satisfies the compiler, since sneakyThrow never returns.
    */
   public Certificate engineGenerateCertificate(InputStream inStream)
   {
      byte[] encoded;
      X509CertImpl cert;

      try
      {
         encoded = readAll(inStream);
         cert = new X509CertImpl(encoded);
         return (Certificate)cert;
      }
      catch (Exception e)
      {
         throw sneakyThrow(new CertificateException(e.toString()));
      }
   }

   /**
    * Wraps the array in a stream, so failures match the stream form.
    */
   public Certificate engineGenerateCertificate(byte[] cert)
   {
      ByteArrayInputStream inStream = new ByteArrayInputStream(cert);

      return engineGenerateCertificate(inStream);
   }

   /**
    * Same SignedData check as engineGenerateCRLs, returning the certificates instead of the CRLs.
    */
   public Collection engineGenerateCertificates(InputStream inStream) throws CertificateException
   {
      byte[] encoded;
      try
      {
         encoded = readAll(inStream);
         ContentInfo ci = new ContentInfo(encoded);

         if (!ci.getContentType().equals("1.2.840.113549.1.7.2"))
         {
            throw new CertificateException("Not a PKCS#7 SignedData"); 
         }

         SignedData sd = new SignedData(ci.getContent().encode());

         return sd.getCertificates();
      }
      catch (IOException e)
      {
         throw new CertificateException(e.toString());
      }
      catch (Asn1Exception ae)
      {
         throw new CertificateException(ae.toString());
      }
   }

   // Reads the stream until its end
   private static byte[] readAll(InputStream in) throws IOException
   {
      // Reads in 4096-byte chunks until read returns -1; an empty stream gives an empty array, and
      // the stream is left open.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) != -1)
      {
         out.write(buf, 0, n);
      }
      return out.toByteArray();
   }

   // Throws a checked exception from a method that does not declare it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast is unchecked at runtime because of erasure, so the original throwable escapes
      // unchanged.
      throw (T) thrown;
   }
}
