package com.ellazo.tls;

import com.ellazo.km.KMCertificateFactory;
import com.ellazo.km.KMKeyFactory;
import com.ellazo.km.KMRsaCipher;
import com.ellazo.km.KMSigner;
import com.sg.welleza.api.crypto.SGCertPath;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.CertPathBuilderException;
import java.util.List;

/**
 * Handle certifcates.
 *
 */
public class TlsCertificateSet {
    public static final int SIGN = 0;
    public static final int KM = 1;
    static final SGCertificateFactory cf = SGCertificateFactory.getInstance();
    SGCertificate signCert, kmCert;
    SGPrivateKey signKey, kmKey;
    SGCertificate rootCert;
    byte[] encodedSignCert = null;
    byte[] encodedKmCert = null;
    
    /**
     * Uses the certificates and keys held by the KM factories.
     * @throws CertValidatorException
     * @throws IOException
     */
    public TlsCertificateSet()
        throws CertValidatorException, IOException {
    	
		KMKeyFactory.getInstance();
        signCert = KMCertificateFactory.getInstance().getCertificate(0); //sign:0, km:1
        kmCert = KMCertificateFactory.getInstance().getCertificate(1);
        
        encodedSignCert = doEncode(downloadCertChain(signCert));
        encodedKmCert = doEncode(downloadCertChain(kmCert));
    }
    
    /**
     * Construct an instance of <code>TlsCertificateSet</code> with
     * <code>SGCertificateSet</code> for constructing a TLS handshake.
     * @param certSet Cert set.
     * @throws CertValidatorException
     * @throws IOException
     */
    public TlsCertificateSet(SGCertificateSet certSet)
    	throws CertValidatorException, IOException {
        signCert = certSet.getSignCertificate();
        kmCert = certSet.getKmCertificate();
        signKey = certSet.getSignPrivateKey();
        kmKey = certSet.getKmPrivateKey();
        
        encodedSignCert = doEncode(downloadCertChain(signCert));
        encodedKmCert = doEncode(downloadCertChain(kmCert));
    }
    
    /**
     * Build the certificate chain.
     * @param cert
     * @return certificate chain
     * @throws CertValidatorException
     */
    List downloadCertChain(SGCertificate cert)
        throws CertValidatorException {
        cert.getX509Certificate();
        SGCertPath certPath = new SGCertPath();
        List certList = null;
        try
        {
        	certList = certPath.getCetficiateChain(cert);
        } catch (CertPathBuilderException e)
		{
        	throw new CertValidatorException(e);
		}
        
        return certList;
    }
    
    /**
     * Encode list for Certificate handshake
     * in the format that is used in TLS.
     * @param certList SGCertificate chain lists.
     * @return encoded bytes.
     */
    byte[] doEncode(List certList)
        throws IOException {
        ByteArrayOutputStream outEnc = new ByteArrayOutputStream();
        for (int i=0;i<certList.size();i++)
        {
            byte[] enc = ((SGCertificate)certList.get(i)).getEncoded();
            TlsUtils.writeUint24(enc.length, outEnc);
            outEnc.write(enc);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TlsUtils.writeUint24(outEnc.toByteArray().length, out);
        out.write(outEnc.toByteArray());
        return out.toByteArray();
    }
    
    /**
     * Return Certificate which has key pair.
     * @param type Certificate type
     * @return certificate
     */
    public SGCertificate getCertificate(int type) {
        return (type==SIGN)?signCert:kmCert;
    }
    
    /**
     * Return private key.
     * @param type
     * @return private key
     */
    public SGPrivateKey getPrivateKey(int type) {
        return (type==SIGN)?signKey:kmKey;
    }
    
    /**
     * Return root certifcate.
     * @return Rootcert
     */
    public SGCertificate getRootCert() {
        return rootCert;
    }
    
    /**
     * Return decrypted data with KM Key.
     * @param data
     * @return decrypted data
     * @throws SGCryptoException
     */
    public byte[] decrypt(byte[] data) throws SGCryptoException {
        if (kmKey == null)
        {
            return decryptKMCipher(data);
        }
        else
        {
            return decryptSGCipher(data);
        }
    }
    
    byte[] decryptSGCipher(byte[] data) throws SGCryptoException {
    	SGRsaCipher cipher = new SGRsaCipher();
        cipher.init(kmKey);
        return cipher.doFinal(data);
    }
    
    byte[] decryptKMCipher(byte[] data) throws SGCryptoException {
        KMRsaCipher cipher = new KMRsaCipher();
    	cipher.init(KMKeyFactory.getInstance().getPrivateKey(1));
        return cipher.doFinal(data);
    }
    
    public byte[] encrypt(byte[] data) throws SGCryptoException {
    	SGRsaCipher cipher = new SGRsaCipher();
    	cipher.init(this.kmCert);
    	return cipher.doFinal(data);
    }
    
    /**
     * Generate and return sign.
     * @param data
     * @return signature
     */
    public byte[] sign(byte[] data) throws SGCryptoException {
        if (signKey==null)
        {
            return doKMSigner(data);
        }
        else
        {
            return doSGSigner(data);
        }
    }
    
    byte[] doSGSigner(byte[] data) throws SGCryptoException {
        SGSigner sig = new SGSigner(signCert.getSigAlgName());
        sig.init(signKey, signCert);
        sig.update(data);
        return sig.sign();
    }
    
    byte[] doKMSigner(byte[] data) throws SGCryptoException {
        KMSigner sig = new KMSigner(signCert.getSigAlgName());
        sig.init(KMKeyFactory.getInstance().getPrivateKey(0),
                KMCertificateFactory.getInstance().getCertificate(0));
        
        return sig.sign(data);
    }
    
    /**
     * Return tls encoded certificate;
     * @param type cert type
     * @return encoded certificate bytes. (in TLS handshake form)
     */
    public byte[] getTlsCertificates(int type) {
        if (type==SIGN)
        {
            return encodedSignCert;
        }
        else if (type==KM)
        {
            return encodedKmCert;
        }
        else
            throw new IllegalArgumentException("Unknown Certificate Type, type="+type);
    }
}
