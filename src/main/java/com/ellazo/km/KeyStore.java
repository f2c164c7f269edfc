/*
 * Loads certificate and private key pairs from configuration and uses them to protect secret keys
 * for one process. initStore builds the single instance. The constructor runs init first: it fills
 * certMap and ordering, the first listed certificate becomes the default, and the HMAC key is
 * derived from that certificate's signing key. It then runs initCipher: it makes a random ARIA
 * session key and wraps that key with RSA under the default KM certificate. transform(SGSecretKey)
 * returns a DER pair holding the ARIA-encrypted key and the wrapped session key, and
 * transform(KMSecretKey) reverses it.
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
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGHMac;
import com.sg.welleza.api.crypto.SGRandom;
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

/**
 * Process-wide key holder built on the inherited digest, RSA and block-cipher helpers; the fields
 * below are written only during construction.
 */
final class KeyStore extends CipherFunctions{
  public static final int SIGN_CERT = 0;
  public static final int KM_CERT = 1;
  /**
   * Digested in place of a signing key when no certificate was loaded, so the HMAC still gets a
   * key.
   */
  static final byte[] salt =
      { 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0,
        0, 0, 0, 0, 0};

  /**
   * Separate cipher objects for each direction, both initialised with the same session key in
   * initCipher.
   */
  SGBlockCipher encrypter = null;
  SGBlockCipher decrypter = null;
  SGHMac kmMac = null;
  /**
   * Certificate ids in configuration order; index 0 is the default used by every no-argument
   * getter. A duplicate id is added twice here, while certMap keeps only the last set loaded for
   * it.
   */
  ArrayList ordering = new ArrayList();
  HashMap certMap = new HashMap();
  /**
   * The session key RSA-encrypted under the default KM certificate; it stays null when no
   * certificate is configured, and encrypt then refuses to run.
   */
  byte[] encryptedKmKeyInfo;

  /**
   * Throws IllegalStateException until initStore has succeeded once.
   */
  public static KeyStore getInstance(){
    if(instance == null){
      throw new IllegalStateException("Key manager is not initialized!");
    }
    return instance;
  }

  /**
   * Synchronized so only one instance is built; later calls are ignored even if they pass a
   * different configuration.
   */
  protected static synchronized void initStore(CryptoConfig cryptoConfig) throws ConfigException,
      SGCryptoException, IOException{
    if(instance == null){
      instance = new KeyStore(cryptoConfig);
    }
  }

  /**
   * init must come first because initCipher reads ordering and the loaded KM certificate.
   */
  private KeyStore(CryptoConfig cryptoConfig) throws ConfigException, SGCryptoException, IOException{
    init(cryptoConfig);
    initCipher();
  }

  /**
   * Returns null for an unknown id; any type other than SIGN_CERT selects the KM certificate.
   */
  public SGCertificate getCertificate(String certId, int certType){
    SGCertificateSet certSet = (SGCertificateSet) certMap.get(certId);
    if(certSet == null){
      return null;
    }
    return certType == SIGN_CERT?certSet.getSignCertificate():certSet.getKmCertificate();
  }

  /**
   * With no certificates loaded, ordering.get(0) throws IndexOutOfBoundsException.
   */
  public SGCertificate getCertificate(int certType){
    return getCertificate( (String) ordering.get(0), certType);
  }

  /**
   * Does not check that the id exists; it only encodes an alias such as "main_1", which is
   * resolved later by transform and yields null for an unknown id.
   */
  public KMPrivateKey getPrivateKey(String certId, int certType){
    return new KMPrivateKey(new Alias(certId, certType).toString());
  }

  public KMPrivateKey getPrivateKey(int certType){
    return getPrivateKey( (String) ordering.get(0), certType);
  }

  public SGPrivateKey transform(KMPrivateKey kmPrivateKey){
    return getPrivateKey(kmPrivateKey.getAlias());
  }

  /**
   * The stored key length limits how many decrypted bytes become the key.
   */
  public SGSecretKey transform(KMSecretKey kmSecretKey){
    return SGSecretKeyFactory.getInstance().generate(
      decrypt(kmSecretKey.getEncoded()),
      0, kmSecretKey.getKeyLength());
  }

  /**
   * Only the key bytes are encrypted; the IV is carried in the clear alongside the raw key length.
   */
  public KMSecretKey transform(SGSecretKey secretKey){
    return new KMSecretKey(
      encrypt(secretKey.getEncoded()),
      secretKey.getIv(), secretKey.getKey().length);
  }

  /**
   * Synchronized because the single kmMac is shared, and update and digest must not interleave
   * across threads.
   */
  public synchronized byte[] digest(byte[] contentBytes){
    kmMac.update(contentBytes);
    return kmMac.digest();
  }

  /**
   * A password file name takes precedence over inline text. The encode type is compared
   * case-insensitively: "encpasswd" is decrypted, "plain" is returned unchanged, and anything else
   * is rejected. File bytes are decoded with the platform default charset.
   */
  public String getPassword(CertificateInfo.Certificate certificate) throws ConfigException, IOException{
    String password = null;

    if (certificate.getPassword().getFileName() != null) {
      /** get certificate password from file **/
      password = new String(SGFile.readBytes(certificate.getPassword().getFileName()));
    }
    else{
      password = certificate.getPassword().getTextData();
    }

    if(password == null){
      throw new ConfigException(
        new StringBuffer("cannot find password in '").append(certificate.getId())
        .append("' certficate").toString());
    }

    String passwordType = certificate.getPassword().getEncodeType();
    if(passwordType.equalsIgnoreCase("encpasswd")){
      try {
        password = SGEnvCipher.decrypt(password);
      }
      catch (Exception ex) {
        throw new ConfigException("password decrypt failure:", ex);
      }

    }
    else if (!passwordType.equalsIgnoreCase("plain")) {
      throw new ConfigException(new StringBuffer("Unknown password type in '")
      .append(certificate.getId()).append("' certficate !").toString());
    }

    return password;
  }

  /**
   * For each configured id it reads four files from the certificate's directory: the signing
   * certificate and key, and the KM certificate and key. Both private keys are opened with the
   * same password. Any read or parse failure stops the whole load.
   */
  void init(CryptoConfig cryptoConfig)
      throws ConfigException, SGCryptoException, IOException{
    byte[] macKeyOctets = null;

    if(cryptoConfig.getCertificateInfo() != null){
      SGCertificate signCert, kmCert;
      SGPrivateKey signPrivateKey, kmPrivateKey;
      CertificateInfo.Certificate certificate;
      String certId;
      SGCertificateSet certificateSet;
      List certIds = cryptoConfig.getCertificateInfo().getCertificateIds();
      for(int i=0;i<certIds.size();i++){
        certId = (String)certIds.get(i);

        log.info(new StringBuffer("Loading Certificate: id=").append(certId).toString());
        certificate =
            cryptoConfig.getCertificateInfo().getCertificate(certId);

          /* SIGN certificate*/
        signCert =
            SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(
            new StringBuffer().append(certificate.getDir()).append(SGFile.separator).
            append(certificate.getSignCertFileName()).toString()));

        signPrivateKey =
            SGKeyFactory.getInstance().generatePrivate(0,
            SGFile.readBytes(
                  new StringBuffer().append(certificate.getDir())
                  .append(SGFile.separator)
                  .append(certificate.getSignKeyFileName())
                  .toString()),
            getPassword(certificate));

        log.info("Loading Certificate: Sign Certificate loaded!");

          /* KM certificate */
        kmCert =
            SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(
            new StringBuffer().append(certificate.getDir()).append(SGFile.separator).
            append(certificate.getKmCertFileName()).toString()));

        kmPrivateKey =
            SGKeyFactory.getInstance().generatePrivate(0,
            SGFile.readBytes(
                  new StringBuffer().append(certificate.getDir())
                  .append(SGFile.separator)
                  .append(certificate.getKmKeyFileName())
                  .toString()),
            getPassword(certificate));

        log.info("Loading Certificate: Km Certificate loaded!");

        certificateSet = new SGCertificateSet();

        certificateSet.setSignCertificate(signCert);
        certificateSet.setSignPrivateKey(signPrivateKey);
        certificateSet.setKmCertificate(kmCert);
        certificateSet.setKmPrivateKey(kmPrivateKey);

        ordering.add(certificate.getId());

        certMap.put(certificate.getId(), certificateSet);
      }

      // Default 인증서의 SignKey 값으로 MacKey 생성함.
      if(certIds.size()>0){
        try {
          SGPrivateKey key = this.getDefaultPrivateKey(KeyStore.SIGN_CERT);
          if(key instanceof NPKIPrivateKey){
            macKeyOctets = getSHA1Digest(
                ((NPKIPrivateKey)key).getPrivateKey().getEncoded());
          }
          else{
            macKeyOctets = getSHA1Digest(key.getEncoded());
          }
        }
        catch (SGException ex) {
          // The library's checked exception is rethrown as unchecked, so a bad default key fails
          // construction.
          throw new IllegalStateException("Asn1Exception: "+ex.getMessage());
        }
      }
    }

    // Reached when there is no certificate info or the id list is empty.
    if(macKeyOctets == null){
      macKeyOctets = getSHA1Digest(KeyStore.salt);
    }

    // The digest fills the start of a 32-byte buffer and the remaining bytes stay zero; arraycopy
    // would throw if a digest were longer than 32 bytes.
    byte[] macKeyBytes = new byte[32];
    System.arraycopy(macKeyOctets, 0, macKeyBytes, 0, macKeyOctets.length);

    initMac(SGSecretKeyFactory.getInstance().generate(macKeyBytes));
  }

  private void initMac(SGSecretKey secretKey) throws SGCryptoException{
    kmMac = new SGHMac("HMACwithSHA1");
    kmMac.init(secretKey);
  }

  /**
   * Derives a key and IV, each of size 16, from 32 fresh random bytes. The session key therefore
   * differs in every process, which is why data from an earlier process needs the RSA fallback in
   * decrypt.
   */
  private void initCipher() throws SGCryptoException{
    ParametersWithIV kmKeyParam;
    try {
      kmKeyParam = (ParametersWithIV) KDParamsGeneratorFactory.getInstance().getParameterGenerator(
        0, "SHA1",
        new KDParamsGeneratorFactory.DerivationParameters(null,
          SGRandom.generateRandom(32), 1024))
        .generateDerivedParameters(16, 16);
    }
    catch (NoSuchAlgorithmException ex) {
      throw new SGCryptoException(ex);
    }
    catch (NoSuchProviderException ex) {
      throw new SGCryptoException(ex);
    }

    SGSecretKey kmKey = new com.sg.welleza.api.crypto.SGSecretKey(
        ((KeyParameter) kmKeyParam.getParameters())
        .getKey(), kmKeyParam.getIV());

    encrypter = new SGBlockCipher("ARIA/CBC/PKCS5");
    encrypter.init(1, kmKey);

    decrypter = new SGBlockCipher("ARIA/CBC/PKCS5");
    decrypter.init(2, kmKey);

    // Without certificates, encryptedKmKeyInfo stays null, so decrypt finds no matching system key
    // and encrypt refuses to run.
    if(this.ordering.size()>0){
      encryptedKmKeyInfo = encryptRSA(this.getCertificate(KeyStore.KM_CERT),
          kmKey.getEncoded());
    }

    System.gc();
  }

  /**
   * Uses the first id in ordering; it throws IndexOutOfBoundsException when nothing was loaded.
   */
  SGPrivateKey getDefaultPrivateKey(int keyType){
    SGCertificateSet certificateSet =
        (SGCertificateSet)certMap.get(ordering.get(0));
    return keyType == SIGN_CERT ? certificateSet.getSignPrivateKey() :
        certificateSet.getKmPrivateKey();
  }

  /**
   * Reverses Alias.toString; an id that is not in certMap gives null rather than an exception.
   */
  SGPrivateKey getPrivateKey(String aliasStr){
    Alias alias = new Alias(aliasStr);
    SGCertificateSet certificateSet =
        (SGCertificateSet)certMap.get(alias.getId());
    if(certificateSet == null){
      return null;
    }
    return alias.getType() == SIGN_CERT ? certificateSet.getSignPrivateKey() :
        certificateSet.getKmPrivateKey();
  }

  /**
   * Expects the DER pair that encrypt produces; data that cannot be parsed becomes
   * IllegalArgumentException.
   */
  byte[] decrypt(byte[] encryptedData){
    EncryptedKey encryptedKey = null;
    try {
      encryptedKey = new EncryptedKey(encryptedData);
    }
    catch (IOException ex) {
      throw new IllegalArgumentException(
        new StringBuffer("Illegal EncryptedKey data: ").
        append(ex.getMessage()).toString());
    }

    try{
      // Tries the session key of this process first when the data carries its system key. Data
      // written by an earlier process carries a different random key, so that key is recovered
      // from the system-key field with the default KM private key.
      if(!Arrays.equals(encryptedKey.getSystemKey(), encryptedKmKeyInfo)){
        // Thrown on purpose so that a foreign system key takes the same recovery path as a failed
        // session-key decryption.
        throw new SGCryptoException(new IllegalArgumentException("SystemKey mismatch"));
      }
      return decrypt(decrypter, encryptedKey.getSecretKey());
    }
    catch(SGCryptoException ex1){
      // Unwraps the session key carried with the data using the default KM private key, so the
      // default certificate must be the one that wrapped it.
      SGSecretKey kmKey =
          SGSecretKeyFactory.getInstance().generate(
          decryptRSA(this.getDefaultPrivateKey(KM_CERT), encryptedKey.getSystemKey()));
      try{
        return decrypt(kmKey, encryptedKey.getSecretKey());
      }
      catch(SGCryptoException ex2){
        throw new IllegalArgumentException(
              new StringBuffer("SecretKey Decryption Failure: ").
              append(ex2.getMessage()).toString());
      }
    }
  }

  /**
   * Output is SEQUENCE { encrypted secret key, wrapped session key }; the second element is
   * identical for every call in this process.
   */
  byte[] encrypt(byte[] secretKeyBytes){
    try {
      if (encryptedKmKeyInfo == null) {
        throw new IllegalStateException("the certificate was not registed !");
      }

      byte[] secretKey = encrypt(encrypter, secretKeyBytes);
      return (new EncryptedKey(secretKey, encryptedKmKeyInfo)).getDEREncoded();
    }
    catch (SGCryptoException ex) {
      throw new IllegalStateException(
        new StringBuffer("SystemKey Encryption Failure: ").append(ex.getMessage()).
        toString());
    }
  }

  private static KeyStore instance=null;

  private static Logger log = LoggerFactory.getInstance().getLogger(KeyStore.class);

  /**
   * Serialized key reference of the form id, separator, type.
   */
  static class Alias{
    static final String alias_separator="_";
    String id;
    int type;

    public Alias(String aliasString){
      // lastIndexOf lets ids contain the separator: "app_main_0" gives id "app_main" and type 0. A
      // non-numeric suffix throws NumberFormatException.
      int index = aliasString.lastIndexOf(alias_separator);
      if(index < 0){
        throw new IllegalArgumentException(
          new StringBuffer("Illegal Alias String, value=").
          append(aliasString).toString());
      }

      id = aliasString.substring(0,index);
      type = Integer.parseInt(aliasString.substring(index+1));
    }

    public Alias(String id, int type){
      this.id = id;
      this.type = type;
    }

    public String toString(){
      return new StringBuffer().append(id).append(alias_separator)
          .append(type).toString();
    }

    public String getId(){
      return id;
    }

    public int getType(){
      return type;
    }
  }

  /**
   * Inner class, so it needs an enclosing KeyStore. It holds two OCTET STRINGs: the block-cipher
   * output first, then the RSA-wrapped session key.
   */
  public class EncryptedKey extends ASN1Encodable{
    private ASN1OctetString secretKey;
    private ASN1OctetString systemKey;

    public EncryptedKey(ASN1Sequence kmKey){
      // Exactly two elements are required, in the same order that toASN1Object writes them.
      if(kmKey.size() != 2)
        throw new IllegalArgumentException("Illegal EncryptedKey data!");

      this.secretKey =
          DEROctetString.getInstance(kmKey.getObjectAt(0));
      this.systemKey =
          DEROctetString.getInstance(kmKey.getObjectAt(1));
    }

    public EncryptedKey(byte[] encoded) throws IOException{
      this(DERSequence.getInstance(ASN1Object.fromByteArray(encoded)));
    }

    public EncryptedKey(byte[] secretKey,byte[] systemKey){
      this(new DEROctetString(secretKey),new DEROctetString(systemKey));
    }

    public EncryptedKey(ASN1OctetString secretKey, ASN1OctetString systemKey){
      this.secretKey = secretKey;
      this.systemKey = systemKey;
    }

    public byte[] getSecretKey(){
      return this.secretKey.getOctets();
    }

    public byte[] getSystemKey(){
      return this.systemKey.getOctets();
    }

    /**
     * Element order must match the indexes read by the sequence constructor, or secretKey and
     * systemKey would be swapped on parsing.
     */
    public DERObject toASN1Object(){
      ASN1EncodableVector encKeyVector = new ASN1EncodableVector();

      encKeyVector.add(secretKey);
      encKeyVector.add(systemKey);

      return new DERSequence(encKeyVector);
    }
  }
}
