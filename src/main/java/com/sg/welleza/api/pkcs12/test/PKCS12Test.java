/*
 * Round-trips a signing key pair and a key-management key pair through a PKCS#12 file. It
 * registers the KICA and ZenveTia providers before any key object is built, then loads both NPKI
 * private keys and DER certificates from newCert/init. It stores them in one SGPKCS12 under
 * indexes 0 and 1 and writes it to newCert/pfx. A second SGPKCS12 reloads that file, extracts both
 * pairs and the CA bytes, and writes them out. Finally it re-parses the extracted signing key and
 * prints its random value.
 */
package com.sg.welleza.api.pkcs12.test;

import com.ellazo.security.KICAProvider;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.api.pkcs12.SGPKCS12Exception;
import com.sg.welleza.common.util.StringUtils;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

public class PKCS12Test
{
	public static void main( String[] args ) throws SGCertificateException, SGCryptoException,
	SGPKCS12Exception, IOException, SGException
	{
		KICAProvider.addProvider();
		ZenveTia.addProvider();
		new SGPKCS12();
		SGPrivateKey signPri = null;
		SGCertificate signCert = null;
		SGPrivateKey kmPri = null;
		SGCertificate kmCert = null;
		signPri = new NPKIPrivateKey( "newCert/init/signPri.key", 0, "a123456A" );
		signCert = new NPKICertificate( SGFile.readBytes( "newCert/init/signCert.der" ) );
		kmPri = new NPKIPrivateKey( "newCert/init/kmPri.key", 1, "a123456A" );
		kmCert = new NPKICertificate( SGFile.readBytes( "newCert/init/kmCert.der" ) );
		// index 0: sign, 1: km
		SGPKCS12 pfx = new SGPKCS12();
		pfx.setCertificate( 0, signCert, signPri );
		pfx.setCertificate( 1, kmCert, kmPri );
		// The same password protects the stored file and is passed again to load and getPrivateKey
		// below.
		pfx.store( "newCert/pfx/savedCert.pfx", "a123456A" );
		SGPKCS12 pfx2 = new SGPKCS12();
		SGPrivateKey signPri2 = null;
		SGCertificate signCert2 = null;
		SGPrivateKey kmPri2 = null;
		SGCertificate kmCert2 = null;
		// This reads the file written by store above, so the round trip needs store to have
		// succeeded first.
		pfx2.load( "newCert/pfx/savedCert.pfx", "a123456A" );
		signPri2 = pfx2.getPrivateKey( 0, "a123456A" );
		signCert2 = pfx2.getCertificate( 0 );
		kmPri2 = pfx2.getPrivateKey( 1, "a123456A" );
		kmCert2 = pfx2.getCertificate( 1 );
		// Output files sit under newCert/pfx with the same names as the inputs under newCert/init.
		SGFile.writeBytes( signPri2.getEncoded(), "newCert/pfx/signPri.key" );
		SGFile.writeBytes( signCert2.getEncoded(), "newCert/pfx/signCert.der" );
		SGFile.writeBytes( kmPri2.getEncoded(), "newCert/pfx/kmPri.key" );
		SGFile.writeBytes( kmCert2.getEncoded(), "newCert/pfx/kmCert.der" );
		SGFile.writeBytes( pfx2.getCaPubs(), "newCert/pfx/caPubs2" );
		SGPrivateKey signPri3;
		// The signing key just written out is parsed again through the NPKI key factory with the
		// same password, so its encoding has to be readable as an NPKI private key.
		signPri3 = SGKeyFactory.getInstance( "NPKI" ).generatePrivate( SGFile
		.readBytes( "newCert/pfx/signPri.key" ),
		"a123456A" );
		// bin2printstr turns the key's random bytes into printable text for the console.
		System.out.println( StringUtils.bin2printstr( signPri3.getRandom() ) );
	}
}
