/*
 * Certificate factory service that reads each input stream to its end and then parses the bytes.
 * Single certificates and CRLs are read as bare DER structures, while collections are read only
 * from a PKCS#7 SignedData wrapper. I/O and parse errors are rethrown as the CertificateException
 * or CRLException the service contract expects.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.pkcs7.ContentInfo;
import com.ellazo.zenvetia.asn1.pkcs7.SignedData;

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

public class X509CertificateFactory
	extends CertificateFactorySpi
{
	public CRL
	engineGenerateCRL(InputStream in)
		throws CRLException
	{
		try {
			byte[] buf = readAll(in);
			// Only IOException and Asn1Exception are converted; any unchecked parse error passes
			// through unchanged.
			return new X509CRLImpl(buf);
		}
		catch (IOException e) { throw new CRLException(e.toString()); }
		catch (Asn1Exception e) { throw new CRLException(e.toString()); }
	}
	
	public Collection
	engineGenerateCRLs(InputStream in)
		throws CRLException
	{
		try {
			byte[] buf = readAll(in);
			// The input must be a ContentInfo of type signedData; a bare CRL is rejected rather
			// than returned as a one-element collection.
			ContentInfo cinfo = new ContentInfo(buf);
			/* PKCS#7 signedData content type */
			if (!cinfo.getContentType().equals("1.2.840.113549.1.7.2"))
				throw new CRLException("Not a PKCS#7 SignedData");
			SignedData sd = new SignedData(cinfo.getContent().encode());
			return sd.getCRLs();
		}
		catch (IOException e) { throw new CRLException(e.toString()); }
		catch (Asn1Exception e) { throw new CRLException(e.toString()); }
	}
	
	public Certificate
	engineGenerateCertificate(InputStream in)
		throws CertificateException
	{
		try {
			byte[] buf = readAll(in);
			// Unlike the CRL path, every exception here, unchecked ones included, becomes
			// CertificateException.
			return new X509CertImpl(buf);
		}
		catch (Exception e) { throw new CertificateException(e.toString()); }
	}
	
	public Certificate
	engineGenerateCertificate(byte[] cert)
		throws CertificateException
	{ return engineGenerateCertificate(new ByteArrayInputStream(cert)); }
	
	public Collection
	engineGenerateCertificates(InputStream in)
		throws CertificateException
	{
		try {
			byte[] buf = readAll(in);
			// Same SignedData-only rule as engineGenerateCRLs; a bare certificate is not accepted
			// here.
			ContentInfo cinfo = new ContentInfo(buf);
			/* PKCS#7 signedData content type */
			if (!cinfo.getContentType().equals("1.2.840.113549.1.7.2"))
				throw new CertificateException("Not a PKCS#7 SignedData");
			SignedData sd = new SignedData(cinfo.getContent().encode());
			return sd.getCertificates();
		}
		catch (IOException e) { throw new CertificateException(e.toString()); }
		catch (Asn1Exception e) { throw new CertificateException(e.toString()); }
	}
	
	/* available() may count less than the stream holds, so read to its end */
	private static byte[]
	readAll(InputStream in)
		throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 4096-byte chunks until read returns -1. An empty stream yields an empty array,
		// and the stream is left open.
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; )
			out.write(b, 0, n);
		return out.toByteArray();
	}
}
