/*
 * Static helpers for PKCS#7 messages. One builds the issuer-and-serial identifier of a
 * certificate, which SGEnvelopedData compares against recipient entries. Another wraps raw bytes
 * in PEM armour between the PKCS7 begin and end lines. A third classifies a message's content type
 * as an integer code after parsing it through SGPKCS7Data.getContentInfo.
 */
package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509Name;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.stream.PEMOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class P7Utillities
{
	static final String P7_HEADER = "-----BEGIN PKCS7-----";
	static final String p7_FOOTER = "-----END PKCS7-----";

	public static IssuerAndSerialNumber getIssuerAndSerialNumber( SGCertificate cert )
	{
		// The cast requires getIssuerDN to return an X509Name instance; any other Principal type
		// causes a ClassCastException.
		return new IssuerAndSerialNumber( (X509Name)cert.getX509Certificate().getIssuerDN(), cert
		.getX509Certificate().getSerialNumber() );
	}

	public static String toPEM( byte[] data )
	{
		OutputStream out = null;
		PEMOutputStream pOut = null;

		try
		{
			out = new ByteArrayOutputStream();
			pOut = new PEMOutputStream( out, P7_HEADER, p7_FOOTER );
			pOut.write( data );
			pOut.flush();
			// The text is read from the byte buffer after flush, so the finally block's closes
			// cannot alter the returned string; close failures there are swallowed.
			return out.toString();
		} catch( IOException ie )
		{
			// IOException is rethrown unchecked, so callers of toPEM declare nothing.
			throw new RuntimeException( ie );
		} finally
		{
			if( pOut != null ) try
			{ pOut.close();
			} catch( IOException i )
			{
			}
			if( out != null ) try
			{ out.close();
			} catch( IOException i )
			{
			}
		}
	}

	/**
	 * Get the PKCS#7 message type from the PKCS#7 message
	 * @param data ; CMS message
	 * @return MessageType
	 * 0 ; data, 1 ; signedData, 2 ; envelopedData, 3 ; signedAndEnvelopedData
	 * @throws SGPkcs7Exception
	 */
	public static int getP7MessageType( byte[] data ) throws SGPkcs7Exception
	{
		ContentInfo ci = null;
		ci = SGPKCS7Data.getContentInfo( data );
		int messageType;
		// For example, a ContentInfo whose type is signedData yields 1. Any OID other than the
		// four checked, such as digestedData, ends in the exception below, which carries its
		// dotted form.
		if( ci.getContentType().equals( PKCSObjectIdentifiers.signedData ) )
		{
			messageType = 1;
		} else if( ci.getContentType().equals( PKCSObjectIdentifiers.envelopedData ) )
		{
			messageType = 2;
		} else if( ci.getContentType().equals( PKCSObjectIdentifiers.signedAndEnvelopedData ) )
		{
			messageType = 3;
		} else if( ci.getContentType().equals( PKCSObjectIdentifiers.data ) )
		{
			messageType = 0;
		} else
		{
			throw new SGPkcs7Exception( "not supported content type: "
			+ ci.getContentType().getId() );
		}
		return messageType;
	}

	public static int getP7MessageType( String p7PEM ) throws SGPkcs7Exception
	{
		// The string is converted with the platform default charset and handed to the byte-array
		// overload, so it must be in a form SGPKCS7Data.getContentInfo can parse.
		return getP7MessageType( p7PEM.getBytes() );
	}
}
