/*
 * Extends the PKCS#7 base type for signed data and builds signer descriptions from parallel
 * certificate and algorithm arrays. As shown, the constructors keep no state, getContent and
 * getEncoded return null, and sign and verify return false.
 */
package com.ellazo.zenvetia.asn1.cms;

import com.sg.welleza.api.asn1.SGPKCS7AbstractData;
import com.sg.welleza.api.asn1.SGSignedInfo;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class SGSignedData extends SGPKCS7AbstractData
{
    public SGSignedData()
    {
    }

    public SGSignedData(byte[] aData) 
    {
    }

    public boolean addSing(SGPrivateKey key, String keyPassword, SGCertificate certificate, String cerPassword)
    {
    	// No signature is made here (see sign()), so none is added.
    	return false;
    }

    @Override
    public byte[] getContent()
    {
        return null;
    }

    @Override
    public byte[] getEncoded()
    {
        return null;
    }

	/**
	 * Index i of the certificate array is paired with index i of the algorithm array, so the two
	 * must have equal length; both are empty here, so the loop never runs and an empty list is
	 * returned.
	 */
	public List getSGSignedInfo()
    {
        List signInfo = new ArrayList();
        X509Certificate [] signCerts = new X509Certificate[0];
        String [] signatureAlgorithms = new String[0];

        for (int i = 0; i < signCerts.length; i++) {
            byte [] encodedSignerCert = null;
            try {
                encodedSignerCert = signCerts[i].getEncoded();
            }
            catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            // Encoding and conversion failures are only printed: certInfo then stays null and a
            // null entry is still added at index i, which keeps the list aligned with the arrays.
            SGSignedInfo certInfo = null;
            try {
                SGCertificate signerCert = SGCertificateFactory.getInstance("NPKI").generateCertificate(encodedSignerCert);
                certInfo = new SGSignedInfo(signerCert, signatureAlgorithms[i]);
            }
            catch (Exception e) {
                e.printStackTrace();
            } 

            signInfo.add(i, certInfo);
        }

        return signInfo;
    }

    public boolean sign(byte[] message, 
                        SGPrivateKey signerKey,
                        String password,
                        SGCertificate signerCer,
                        String algorithm)
    {
        return false;
    }

    public boolean verify() 
    {
        return false;
    }
}
