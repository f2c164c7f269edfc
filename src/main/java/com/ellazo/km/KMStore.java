/*
 * Keeps, for each configured certificate id, a signing certificate and key plus a KM certificate
 * and key, and treats the first loaded id as the default. Construction runs init, which fills
 * certMap and ordering and keys an HMAC from the default signing key, then initCipher, which needs
 * those sets to wrap a fresh random ARIA session key under the default KM certificate. encrypt and
 * decrypt carry data in a two-part ASN.1 structure of ciphertext plus wrapped session key, and the
 * transform methods build on them.
 */
package com.ellazo.km;

import com.ellazo.crypto.config.CertificateInfo;
import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.km.kd.KDParamsGeneratorFactory;
import com.ellazo.km.kd.KeyParameter;
import com.ellazo.km.kd.ParametersWithIV;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGHMac;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGEnvCipher;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

import zenvetia.core.provider.random.ZenveTiaRandom;

final class KMStore extends CipherFunctions
{
    /**
     * Purpose codes, also used as the numeric suffix of alias strings; any value other than
     * SIGN_CERT selects the KM certificate or key.
     */
    public final static int SIGN_CERT = 0;
    public final static int KM_CERT = 1;
    private static Logger log = LoggerFactory.getInstance().getLogger(KMStore.class);

    /**
     * Set only by initStore; getInstance returns null until then.
     */
    private static KMStore instance = null;

    SGBlockCipher encrypter = null;
    SGBlockCipher decrypter = null;
    SGHMac kmMac = null;

    /**
     * The session key after encryptRSA with the default KM certificate; every encrypt output
     * carries it, and decrypt compares incoming data against it to choose its path.
     */
    byte encryptedKmKeyInfo[];

    /**
     * Certificate ids in load order; index 0 is the default for every purpose-only lookup, and a
     * repeated id appears twice here while certMap keeps only its last set.
     */
    ArrayList ordering = new ArrayList();

    HashMap certMap = new HashMap();

    private KMStore(CryptoConfig config)
    throws IOException, SGCryptoException, ConfigException
    {
        // init must come first: initCipher reads the default KM certificate through ordering,
        // which init fills.
        init(config);
        initCipher();
    }

    public static KMStore getInstance()
    {
        return instance;
    }

    /**
     * Each call derives a new session key from 32 fresh random bytes, so every instance has its
     * own key and its own encryptedKmKeyInfo; one key and IV set up separate ciphers for each
     * direction.
     */
    private void initCipher() throws SGCryptoException
    {
        ParametersWithIV derivedParameter;
        byte[] rnd = null;
        try
        {
            KDParamsGeneratorFactory factory = KDParamsGeneratorFactory.getInstance();

            rnd = ZenveTiaRandom.genRandG(32);

            KDParamsGeneratorFactory.DerivationParameters genSpec = new KDParamsGeneratorFactory.DerivationParameters(null, rnd, 1024);

            derivedParameter = (ParametersWithIV) factory.getParameterGenerator(0, "SHA1", genSpec).generateDerivedParameters(16, 16);
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new SGCryptoException(e);
        }
        catch(NoSuchProviderException e)
        {
            throw new SGCryptoException(e);
        }

        SGSecretKey newSecretKey = new SGSecretKey(((KeyParameter)derivedParameter.getParameters()).getKey(), derivedParameter.getIV());

        encrypter = new SGBlockCipher("ARIA/CBC/PKCS5");
        encrypter.init(Cipher.ENCRYPT_MODE, newSecretKey);

        decrypter = new SGBlockCipher("ARIA/CBC/PKCS5");
        decrypter.init(Cipher.DECRYPT_MODE, newSecretKey);

        encryptedKmKeyInfo = encryptRSA(getCertificate(KM_CERT), newSecretKey.getEncoded());

        System.gc();
    }

    private void initMac(SGSecretKey skey) throws SGCryptoException
    {
        kmMac = new SGHMac("HMACwithSHA1");
        kmMac.init(skey);
    }

    /**
     * Synchronized so concurrent callers create one instance; once it is set, later calls ignore
     * their config.
     */
    static protected synchronized void initStore(CryptoConfig config) throws IOException, ConfigException, SGCryptoException
    {
        if (instance == null)
        {
            instance = new KMStore(config);
        }
    }

    /**
     * If the wrapped key in the data equals encryptedKmKeyInfo, the cached decrypter is used;
     * otherwise, or if that throws SGCryptoException, the embedded wrapped key is unwrapped with
     * decryptRSA and the default KM private key. This lets data from an earlier instance, with
     * another session key, be read while the KM key pair is unchanged.
     */
    byte[] decrypt(byte[] data)
    {
        EncryptedKey encryptedKey = new EncryptedKey(data);

        byte[] decryptedData = null;

        try
        {
            if (!Arrays.equals(encryptedKey.getSystemKey(), encryptedKmKeyInfo))
            {
                // Throwing here sends control to the unwrap path in the catch block below.
                throw new SGCryptoException(new IllegalArgumentException("SystemKey mismatch"));
            }
            decryptedData = decrypt(decrypter, encryptedKey.getSecretKey());
        }
        catch(SGCryptoException e)
        {
            SGSecretKey newDecrypter = SGSecretKeyFactory.getInstance().generate(decryptRSA(getDefaultPrivateKey(KMStore.KM_CERT), encryptedKey.getSystemKey()));
            try
            {
                decryptedData = decrypt(newDecrypter, encryptedKey.getSecretKey());
            }
            catch(SGCryptoException e1)
            {
                throw new IllegalArgumentException("SecretKey Decryption Failure: " + e1.getMessage());
            }
        }

        return decryptedData;
    }

    /**
     * Synchronized: update and digest are two steps on the one shared kmMac.
     */
    public synchronized byte[] digest(byte[] data)
    {
        byte[] ret = null;

        kmMac.update(data);
        ret = kmMac.digest();

        return ret;
    }

    /**
     * The output carries the current encryptedKmKeyInfo, so decrypt on this same instance takes
     * the cached-decrypter path.
     */
    byte[] encrypt(byte data[])
    {
        try
        {
            return new EncryptedKey(encrypt(encrypter, data), encryptedKmKeyInfo).encode();
        }
        catch(SGCryptoException e)
        {
            throw new IllegalStateException(
                    "SystemKey Encryption Failure: " + e.getMessage());
        }
    }

    /**
     * Uses the first loaded id; with no certificates loaded, ordering.get(0) throws
     * IndexOutOfBoundsException.
     */
    public SGCertificate getCertificate(int purpose)
    {
        return getCertificate((String) ordering.get(0), purpose);
    }

    /**
     * Returns null for an unknown id; SIGN_CERT selects the signing certificate and any other
     * purpose the KM certificate.
     */
    public SGCertificate getCertificate(String id, int purpose)
    {
        SGCertificateSet certSet = (SGCertificateSet) certMap.get(id);

        return (certSet == null) ? null : ((purpose == SIGN_CERT) ? certSet.getSignCertificate() : certSet.getKmCertificate());
    }

    /**
     * Unlike getCertificate, there is no null check: it relies on ordering.get(0) having an entry
     * in certMap, which init ensures by adding both together.
     */
    SGPrivateKey getDefaultPrivateKey(int purpose)
    {
        SGCertificateSet certSet = (SGCertificateSet) certMap.get(ordering.get(0));

        return (purpose == SIGN_CERT) ? certSet.getSignPrivateKey() : certSet.getKmPrivateKey();
    }

    /**
     * A named password file wins over inline text and is turned into a String with the platform
     * default charset. The encode type, compared ignoring case, is encpasswd, decrypted through
     * SGEnvCipher, or plain, used as is; any other value raises ConfigException.
     */
    public String getPassword(CertificateInfo.Certificate cert) throws IOException, ConfigException
    {
        String password = null;

        if (cert.getPassword().getFileName() != null )
        {
            password = new String(SGFile.readBytes(cert.getPassword().getFileName()));
        }
        else
        {
            password = cert.getPassword().getTextData();
        }

        if (password == null)
        {
            throw new ConfigException("cannot find password in '" + cert.getId() + "' certficate");
        }

        String encodeType = cert.getPassword().getEncodeType();

        if (encodeType.equalsIgnoreCase("encpasswd"))
        {
            try
            {
                password = SGEnvCipher.decrypt(password);
            }
            catch(Exception e)
            {
                throw new ConfigException("password decrypt failure:", e);
            }
        }
        else if (!encodeType.equalsIgnoreCase("plain"))
        {
            throw new ConfigException("Unknown password type in '" + cert.getId() + "' certficate !");
        }

        return password;
    }

    public KMPrivateKey getPrivateKey(int purpose)
    {
        return getPrivateKey((String)ordering.get(0), purpose);
    }

    /**
     * Only builds an alias string, for example id "srv" with KM_CERT gives "srv_1"; no lookup
     * happens here, so an unknown id shows up only when transform resolves the alias and gets
     * null.
     */
    public KMPrivateKey getPrivateKey(String id, int purpose)
    {
        return new KMPrivateKey(new Alias(id, purpose).toString());
    }

    SGPrivateKey getPrivateKey(String aliasString)
    {
        log.info("[" + aliasString + "] PrivateKey is used !");

        Alias alias = new Alias(aliasString);

        SGCertificateSet certSet = (SGCertificateSet) certMap.get(alias.getId());

        return (certSet == null) ? null : ((alias.getType() == SIGN_CERT) ? certSet.getSignPrivateKey() : certSet.getKmPrivateKey());
    }

    /**
     * Loads every configured id in list order; any read, parse or password failure aborts the
     * whole load with the thrown exception.
     */
    void init(CryptoConfig config)
    throws ConfigException, IOException, SGCryptoException
    {
        List certIds = config.getCertificateInfo().getCertificateIds();

        for (int i = 0; i < certIds.size(); i++)
        {
            String id = (String) certIds.get(i);

            log.info("Loading Certificate: id=" + id);

            CertificateInfo.Certificate cert = config.getCertificateInfo().getCertificate(id);

            SGCertificate signCertificate = SGCertificateFactory.getInstance()
                                                            .generateCertificate(SGFile.readBytes(cert.getDir() + SGFile.separator
                                                                    + cert.getSignCertFileName()));

            // getPassword runs once for each key, so the same password opens both private keys and
            // a password file is read twice per certificate.
            SGPrivateKey signPrivateKey = SGKeyFactory.getInstance()
                                                            .generatePrivate(0,
                                                                             SGFile.readBytes(cert.getDir()
                                                                                             + SGFile.separator + cert.getSignKeyFileName()),
                                                                                             getPassword(cert));
            log.info("Loading Certificate: Sign Certificate loaded!");

            SGCertificate kmCertificate = SGCertificateFactory.getInstance()
                                                            .generateCertificate(SGFile.readBytes(cert.getDir() + SGFile.separator
                                                                    + cert.getKmCertFileName()));


            SGPrivateKey kmPrivateKey = SGKeyFactory.getInstance()
                                                        .generatePrivate(0,
                                                                         SGFile.readBytes(cert.getDir()
                                                                                         + SGFile.separator + cert.getKmKeyFileName()),
                                                                                         getPassword(cert));
            log.info("Loading Certificate: Km Certificate loaded!");

            SGCertificateSet certSet = new SGCertificateSet();

            certSet.setSignCertificate(signCertificate);
            certSet.setSignPrivateKey(signPrivateKey);

            certSet.setKmCertificate(kmCertificate);
            certSet.setKmPrivateKey(kmPrivateKey);

            ordering.add(cert.getId());

            certMap.put(cert.getId(), certSet);
        }


        //----- MAC 초기화 (기본 서명 개인키의 SHA1 다이제스트로 key를 생성한다.) -----//
    
        byte[] macKey = null;

        try
        {
            SGPrivateKey privateKey = getDefaultPrivateKey(KMStore.SIGN_CERT);

            // For an NPKIPrivateKey the encoding of its inner private key is hashed rather than
            // the wrapper's own encoding.
            if (privateKey instanceof NPKIPrivateKey)
            {
                macKey = getSHA1Digest(((NPKIPrivateKey) privateKey).getPrivateKey().getEncoded());
            }
            else
            {
                macKey = getSHA1Digest(privateKey.getEncoded());
            }
        }
        catch(SGException e)
        {
            throw new IllegalStateException("Asn1Exception: " + e.getMessage());
        }

        // The digest is copied to the front of a 32-byte buffer; a 20-byte SHA-1 digest leaves the
        // last 12 bytes zero, and a digest longer than 32 bytes would make arraycopy throw.
        byte[] bytes = new byte[32];

        System.arraycopy(macKey, 0, bytes, 0, macKey.length);

        SGSecretKey skey = SGSecretKeyFactory.getInstance().generate(bytes);

        initMac(skey);
    }

    /**
     * Encrypts only the encoded key bytes; the IV and the key length travel in the KMSecretKey
     * unencrypted.
     */
    public KMSecretKey transform(SGSecretKey skey)
    {
        return new KMSecretKey(encrypt(skey.getEncoded()), skey.getIv(), skey.getKey().length);
    }

    public SGSecretKey transform(KMSecretKey kmKey)
    {
        return SGSecretKeyFactory.getInstance().generate(decrypt(kmKey.getEncoded()), 0, kmKey.getKeyLength());
    }

    public SGPrivateKey transform(KMPrivateKey kmKey)
    {
        return getPrivateKey(kmKey.getAlias());
    }

    /**
     * Component 0 is the ciphertext and component 1 the wrapped session key. The decoding
     * constructor fills the fields; the building constructor only adds components, so its getters
     * return null.
     */
    static class EncryptedKey extends Sequence
    {
        private byte[] secretKey;
        private byte[] systemKey;

        public EncryptedKey(byte[] encoded)
        {
            try
            {
                doDecode(encoded);
            }
            catch(Asn1Exception e)
            {
                throw new IllegalArgumentException("Asn1Exception: " + e.getMessage());
            }

            Vector comps = getComponents();

            // Any count other than two is rejected; a component that is not an OctetString fails
            // with ClassCastException on the casts below.
            if (comps.size() != 2)
            {
                throw new IllegalArgumentException("Illegal EncryptedKey data!");
            }

            secretKey = ((OctetString) comps.get(0)).getBytes();
            systemKey = ((OctetString) comps.get(1)).getBytes();
        }

        public EncryptedKey(byte[] secretKey, byte[] systemKey)
        {
            addComponent(new OctetString(secretKey));
            addComponent(new OctetString(systemKey));
        }

        public byte[] getSecretKey()
        {
            return secretKey;
        }

        public byte[] getSystemKey()
        {
            return systemKey;
        }
    }

    /**
     * Alias text is id, underscore, type number; parsing splits at the last underscore, so ids may
     * contain underscores, for example "my_srv_0" gives id "my_srv" and type 0. A non-numeric
     * suffix makes parseInt throw NumberFormatException.
     */
    static class Alias
    {
        static final String alias_separator = "_";

        String id;
        int type;

        public Alias(String aliasString)
        {
            int index = aliasString.lastIndexOf(alias_separator);
            
            if (index < 0)
            {
                throw new IllegalArgumentException("Illegal Alias String, value=" + aliasString);
            }

            this.id = aliasString.substring(0, index);
            this.type = Integer.parseInt(aliasString.substring(index + 1));
        }

        public Alias(String id, int type)
        {
            this.id = id;
            this.type = type;
        }

        public String getId()
        {
            return id;
        }

        public int getType()
        {
            return type;
        }

        public String toString()
        {
            return id + alias_separator + type;
        }
    }
}
