package com.sg.welleza.api.pkcs12;

import com.ellazo.zenvetia.asn1.pkcs.PKCS8EncryptedPrivateKey;
import com.ellazo.zenvetia.asn1.pkcs.PrivateKeyInfo;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import com.sg.welleza.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import zenvetia.core.provider.ZenveTia;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

/**
 * This Class is used to handle operation that are related with certificate and
 * private key inculded in PKCS12 file.  This function can make PKCS12 file,
 * get private key and certificate ,certificate chain included in PKCS12 file.
 *
 */
public class PKCS12Util
{
    /**
     * Replaced on each decode or load. setCertificate adds entries to whatever instance is
     * current.
     */
    private PKCS12 pkcs12 = new PKCS12();

    /**
     * Constructor
     */
    public PKCS12Util()
    {
    }

    /**
     * decode pkcs12 value to make pkcs12 object
     * @param pkcs12Bytes pkcs12 to decode
     * @param password password
     */
    private void doDecode(byte[] pkcs12Bytes, String password) throws IOException
    {
        // A fresh instance, so entries from an earlier load or setCertificate do not survive.
        pkcs12 = new PKCS12();
        pkcs12.load(new ByteArrayInputStream(pkcs12Bytes), password.toCharArray());
    }

    /**
     * Returns null when getAlias finds no matching entry.
     */
    private PrivateKey getPrivateKey(int keyType)
    {
        String alias = getAlias(keyType);
        return (alias == null) ? null : pkcs12.getPrivateKey(alias);
    }
    /**
     * Round trip: builds a PFX from the sign and km key files, stores it, reloads it, writes the
     * keys and certificates back out, then parses the written sign key again.
     */
    public static void main(String[] args) throws Exception
    {
        ZenveTia.addProvider();

        PKCS12Util pkcs12 = new PKCS12Util();
  
        // get signPri.key file and transform it to NPKIPrivateKey
        NPKIPrivateKey signPriKey = new NPKIPrivateKey("newCert/init/signPri.key",0,"a123456A");

        //get certificate bytes
        NPKICertificate signCert = new NPKICertificate(SGFile.readBytes("newCert/init/signCert.der"));

        //get km_pri.key file and transform it to NPKIPrivateKey
        NPKIPrivateKey kmPriKey = new NPKIPrivateKey("newCert/init/kmPri.key",1,"a123456A");

        //get certificate bytes
        NPKICertificate kmCert = new NPKICertificate(SGFile.readBytes("newCert/init/kmCert.der"));

        //make pkcs12 and load NPKIPrivateKey and Cert to pkcs12
        pkcs12.setCertificate(0,signCert,signPriKey);
        pkcs12.setCertificate(1,kmCert,kmPriKey);
        pkcs12.store("newCert/pfx/savedCert.pfx","a123456A");

        //make new PKCS12Util object and load the stored file
        PKCS12Util pkcs12_new = new PKCS12Util();
        pkcs12_new.load("newCert/pfx/savedCert.pfx","a123456A");

        //get private keys and certificates and write them to binary files
        SGPrivateKey pri_key = pkcs12_new.getPrivateKey(0, "a123456A");
        SGCertificate pkcsCert = pkcs12_new.getCertificate(0);

        SGPrivateKey pri_key1 = pkcs12_new.getPrivateKey(1, "a123456A");
        SGCertificate pkcsCert1 = pkcs12_new.getCertificate(1);

        SGFile.writeBytes(pri_key.getEncoded(), "newCert/pfx/signPri.key");
        SGFile.writeBytes(pkcsCert.getEncoded(), "newCert/pfx/signCert.der");
        SGFile.writeBytes(pri_key1.getEncoded(), "newCert/pfx/kmPri.key");
        SGFile.writeBytes(pkcsCert1.getEncoded(), "newCert/pfx/kmCert.der");

        SGFile.writeBytes(pkcs12_new.getCaPubs(), "newCert/pfx/caPubs2");
        SGKeyFactory keyFactory = SGKeyFactory.getInstance("NPKI");
        SGPrivateKey key = null;

        key = keyFactory.generatePrivate(SGFile.readBytes
                (
                "newCert/pfx/signPri.key"), "a123456A");
        System.out.println(StringUtils.bin2printstr(key.getRandom ()));
    }

    /**
     * transform private key to binary value including privatekey information
     * @param privKey given private key
     * @param password password to be set in privatekey
     * @return encrypted privatekey
     */
    private byte[] toEncryptedPrivateKey(PrivateKey privKey, String password) throws SGCryptoException
    {
        // Stays null when the key info carries no random value. In that case encrypt is called
        // without one.
        byte[] random = null;
        RSAPrivateCrtKey key = null;

        try
        {
            PrivateKeyInfo info = new PrivateKeyInfo(privKey.getEncoded());
            random = info.getRandom();
            // Only RSA CRT keys are handled here. Any other key encoding fails and is rethrown as
            // SGCryptoException.
            key = new RSAPrivateCrtKey(info.getEncodedKey());
        }
        catch (Exception ex)
        {
            throw new SGCryptoException(ex);
        }

        PKCS8EncryptedPrivateKey encPrivKey = new PKCS8EncryptedPrivateKey(key);
        if (random != null){
			encPrivKey.encrypt(password, random);
		}else{
			encPrivKey.encrypt(password);
		}

        return encPrivKey.getEncoded();
    }

    /**
     * decode pkcs12 value to make pkcs12 object
     * @param pkcs12Bytes pkcs12 bytes to decode
     * @param password password
     */
    public void decode(byte[] pkcs12Bytes, String password) throws IOException
    {
        doDecode(pkcs12Bytes, password);
    }

    /**
     * encode value of pkcs12 object and convert value to pkcs12 file bytes
     * @param password password
     * @return pkcs12 bytes which is encoded
     */
    public byte[] encode(String password) throws IOException
    {
        return pkcs12.encode(password.toCharArray());
    }

    /**
     * get alias of privatekey stored in pkcs12
     * @param keyType constant value to classify keyType
     * @return alias string which is used to get privatekey from pkcs12
     */
    public String getAlias(int keyType)
    {
        // keyType 0 takes the first entry whose certificate has digitalSignature (bit 0). keyType
        // 1 takes the first with keyEncipherment (bit 2). Any other keyType always gives null.
        // When several entries match, alias order decides the winner.
        String alias = null;
        X509Certificate pkcs12Cert = null;
        boolean[] _keyUsage = null;
        Enumeration enum_ = pkcs12.aliases();

        while (enum_.hasMoreElements())
        {
            alias = (String) enum_.nextElement();

            pkcs12Cert = (X509Certificate) pkcs12.getCertificate(alias);
            // getKeyUsage returns null for a certificate without a KeyUsage extension, and such
            // an entry is skipped.
            _keyUsage = pkcs12Cert.getKeyUsage();
            if (_keyUsage == null)
            {
                continue;
            }

            if ((keyType == 0 && _keyUsage[0] == true) || 		//digitalSignature
                (keyType == 1 && _keyUsage[2] == true))
            {
				//keyEncipherment
                return alias;
            }
        }

        return null;
    }

    /**
     * get CA pubs bytes from pkcs12
     * @return bytes of CA pubs
     */
    public byte[] getCaPubs() throws SGCertificateException
    {
        byte[] caPubs = null;

        // CA certificates are taken from the signing entry's chain only.
        String alias = getAlias(0);
        
        if (alias != null)
        {
            Certificate[] certChain = pkcs12.getCertificateChain(alias);

            if (certChain != null)
            {
                ASN1EncodableVector vec = new ASN1EncodableVector();

                try
                {
                    // Skips index 0, the entry's own certificate, and adds the rest from the last
                    // one down. For a chain [leaf, subCA, root], the result is SEQUENCE {root,
                    // subCA}.
                    for (int i = certChain.length - 1; i > 0; i--)
                    {
                        vec.add(ASN1Object.fromByteArray(certChain[i].getEncoded()));
                    }
                }
                catch (CertificateEncodingException e)
                {
                    throw new SGCertificateException("CertificateEncodingException",e);
                }
                catch (IOException e)
                {
                    throw new SGCertificateException("IOException",e);
                }

                return new DERSequence(vec).getDEREncoded();
            }
        }

        // null when there is no signing entry or it has no chain.
        return caPubs;
    }

    /**
     * get certificate object of NPKI certificate type 
     * @param keyType constant value to classify keyType
     * @return certificate of NPKI type
     */
    public SGCertificate getCertificate(int keyType) throws SGPKCS12Exception,SGCertificateException
    {
        byte[] certBytes = getCertificateBytes(keyType);

        // null when no entry matches keyType.
        return (certBytes == null) ? null : new NPKICertificate(certBytes);
    }

    /**
     * get certificate object bytes of NPKI certificate type 
     * @param keyType constant value to classify keyType
     * @return encoded certificate bytes
     */
    public byte[] getCertificateBytes(int keyType) throws SGPKCS12Exception,SGCertificateException
    {
        String alias = getAlias(keyType);

        byte[] certBytes = null;

        if (alias != null)
        {
            try
            {
                if (pkcs12.getCertificate(alias) != null)
                    certBytes = pkcs12.getCertificate(alias).getEncoded();
            }
            catch (CertificateEncodingException ce)
            {
                throw new SGPKCS12Exception(ce);
            }
        }

        return certBytes;
    }

    /**
     * get certificateChain of NPKI CertificateChain type
     * @param keyType constant value to classify keyType
     * @return Certificate chain of NPKI Certificate type
     */
    public SGCertificate[] getCertificateChain(int keyType) throws SGCertificateException
    {
        String alias = getAlias(keyType);
        SGCertificate[] certChain = null;

        if (alias != null)
        {
            Certificate[] _certChain = pkcs12.getCertificateChain(alias);

            if (_certChain != null)
            {
                // Keeps the stored chain order, with index 0 being the entry's own certificate.
                certChain = new SGCertificate[_certChain.length];
                try
                {
                    for (int i = 0; i < certChain.length; i++)
                    {
                        certChain[i] = new NPKICertificate(_certChain[i].getEncoded());
                    }
                }
                catch (CertificateEncodingException e)
                {
                    throw new SGCertificateException("CertificateEncodingException",e);
                }
            }
        }

        return certChain;
    }

    /**
     * get encoded bytes of pkcs12
     * @param password password to encode pkcs12
     * @return encoded bytes of pkcs12
     */
    public byte[] getEncoded(String password) throws IOException
    {
        // Same output as encode.
        return pkcs12.encode(password.toCharArray());
    }

    /**
     * Returns the  private key object in NPKI private key type from pkcs12.
     *
     * @param keyType constant value to classify keyType
     * @param password password to import privatekey
     *
     * @return private key type in NPKI private type
     */
    public SGPrivateKey getPrivateKey(int keyType, String password) throws SGCryptoException
    {
        byte[] encPrivKey = getPrivateKeyBytes(keyType, password);

        // The returned key is encrypted under password, and keyType is passed on unchanged.
        return (encPrivKey == null) ? null : new NPKIPrivateKey(encPrivKey, keyType, password);
    }

    /**
     * Returns the encoded bytes of private key object from pkcs12.
     *
     * @param keyType constant value to classify keyType
     * @param password password to import privatekey
     *
     * @return encoded private key bytes
     */
    public byte[] getPrivateKeyBytes(int keyType, String password) throws SGCryptoException
    {
        // password is used only to encrypt the returned bytes. The entry is read by alias without
        // it.
        PrivateKey privKey = getPrivateKey(keyType);

        return (privKey == null) ? null : toEncryptedPrivateKey(privKey, password);
    }

    /**
     * load pkcs12 file to pkcs12 object
     *
     * @param password password to import privatekey
     */
    public void load(String pkcs12FileName, String password) throws IOException
    {
        doDecode(SGFile.readBytes(pkcs12FileName), password);
    }

    /**
     * update certificate and private key of appointed type to PKCS12
     *
     * @param keyType constant value to classify keyType
     */
    public void setCertificate(int keyType, SGCertificate nCert, SGPrivateKey nPriKey)
        throws SGPKCS12Exception,SGCryptoException,SGException
    {
        String alias = null;

        // Each type always uses the same alias.
        if (keyType == 0){
			alias = "02000000";
		}else if (keyType == 1){
			alias = "01000000";
		}else{
			throw new IllegalArgumentException("Illegal Certificate Type: type(" + keyType + ")");
		}

		try
		{
		    List certs = new ArrayList();
		    certs.add(nCert.getX509Certificate());
		
		    // nCert must be an NPKICertificate. Otherwise ClassCastException propagates uncaught.
		    NPKICertificate _cert = (NPKICertificate) nCert;
		
		    // Adds issuers until one has issuer equal to subject. Each issuer must be found by
		    // getIssuerCert, or SGCertificateException is wrapped below. Because the body runs at
		    // least once, leaf→subCA→root gives 3 entries, and a self-issued nCert is listed
		    // twice.
		    do
		    {
		        _cert = (NPKICertificate) _cert.getExtension().getIssuerCert();
		        certs.add(_cert.getX509Certificate());
		
		    }
		    while (!_cert.getIssuerDN().equals(_cert.getSubjectDN()));
		
		    Certificate[] xCerts = new Certificate[certs.size()];
		    certs.toArray(xCerts);
		
		    // The key is stored as its encoded bytes under the key's own password, not the file
		    // password.
		    pkcs12.setKeyEntry(alias, nPriKey.getEncoded(), nPriKey.getPassword(), xCerts);
		}
		catch (KeyStoreException e)
		{
		    throw new SGPKCS12Exception(e);
		}
		catch(SGCertificateException e)
		{
		    throw new SGPKCS12Exception(e);			
		}
    }

    /**
     * convert whole information of pkcs12 object to pkcs12 file and store
     * @param fileName filename to store
     * @param password password to encode pkcs12 object
     */
    public void store(String fileName, String password) throws IOException
    {
        pkcs12.store(fileName, password.toCharArray());
    }

    /**
     * Always returns null, whatever the input.
     */
    public String toString(byte[] bytes)
    {
        return null;
    }
}
