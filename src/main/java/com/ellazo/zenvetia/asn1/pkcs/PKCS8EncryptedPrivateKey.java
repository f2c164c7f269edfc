/*
 * Converts between an RSA private key and its password-encrypted PKCS#8 form, in both directions.
 * One constructor takes a live key to be encrypted, and the other parses an encrypted encoding to
 * be decrypted. Both set up the HMAC-SHA1 instance that the PBKDF2 helpers share. decrypt chooses
 * its path from the encryption algorithm OID and leaves the result in priv and randomNum; encrypt
 * builds a PrivateKeyInfo from priv and replaces epki. getEncoded and getKeyEncAlgorithm read
 * epki, so they need the parsing constructor or a prior encrypt call.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.crypto.rsa.RawRSAPrivateCrtKey;
import com.sg.welleza.api.crypto.SGRandom;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import zenvetia.core.provider.pbe.PBEKey;
import zenvetia.core.provider.pbe.PBEKeyDerivation;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;
import zenvetia.crypto.util.GpkiKeyUtil;

/**
 * <small>
 *
 * 내용 : PKCS#8 형식으로 암호화된 개인키를 암호화/복호화한다.
 */
public class PKCS8EncryptedPrivateKey {

    /**
     * 변수
     */
    private EncryptedPrivateKeyInfo epki = null;
    /**
     * Set by the key constructor or by a successful decrypt; encrypt reads it as the key to wrap.
     */
    private RSAPrivateCrtKey priv = null;
    /**
     * Random attribute carried in PrivateKeyInfo; decrypt sets it, encrypt updates it only when a
     * random value is passed in.
     */
    private byte[] randomNum;
    /**
     * Raw encoding kept so the branch handled by GpkiKeyUtil in decrypt can reparse the whole
     * structure.
     */
    private byte[] tempencoded = null;
    /**
     * Iteration count written by encrypt into the PBE parameters; decrypt reads the count from the
     * encoding instead.
     */
    private int ITERATION_COUNT = 1024;
    /**
     * encrypt uses the first 8 of 20 random bytes as salt.
     */
    private int SALT_LENGTH = 8;
    /**
     * Shared PRF for pbkdf2Block; each use begins with init(pw), so no state carries over between
     * blocks.
     */
    private Mac hMac;


    /**
     * Any key that is not this RSAPrivateCrtKey type fails here with ClassCastException.
     */
    public PKCS8EncryptedPrivateKey(PrivateKey key) {
        hMac = new HMac(new SHA1Digest());
        priv = (RSAPrivateCrtKey) key;
    }

    public PKCS8EncryptedPrivateKey(byte[] encoded)  throws Asn1Exception {

        hMac = new HMac(new SHA1Digest());
        tempencoded = encoded;
        // 입력값이 ASN.1 SEQUENCE 인지 확인한다.
        Sequence seq  = (Sequence)Asn1.decode(encoded);
        seq.getComponents();
        try {

            // Structural cast failures while parsing the fields are turned into
            // IllegalArgumentException.
            epki = new EncryptedPrivateKeyInfo(encoded);
        } catch (ClassCastException cf){
            throw new IllegalArgumentException("Invalid encrypted private key encoding.", cf);

        }
    }

    /**
     * PBKDF2 블록 함수 (HMAC 반복 후 XOR 누적)
     */
    private void pbkdf2Block(byte[] pw, byte[] salt, int count, byte[] blockNumber, byte[] buffer, int bufferOffset)
    {
        // Computes one PBKDF2 block, U1 xor U2 xor ... xor Ucount, directly into buffer at
        // bufferOffset; U1 = HMAC(pw, salt || blockNumber).
        byte[]  initialBlock = new byte[hMac.getMacSize()];

        hMac.init(pw);

        // A null salt is skipped, so U1 then covers only the block number.
        if (salt != null)
        {
            hMac.update(salt, 0, salt.length);
        }

        hMac.update(blockNumber, 0, blockNumber.length);
        hMac.doFinal(initialBlock, 0);

        // U1 seeds the output slot, so a count of 1 leaves U1 alone.
        System.arraycopy(initialBlock, 0, buffer, bufferOffset, initialBlock.length);

        // Each pass MACs the previous U and XORs it in; with count 3, U2 and U3 are folded into
        // U1.
        for (int i = 1; i != count; i++)
        {
            hMac.init(pw);
            hMac.update(initialBlock, 0, initialBlock.length);
            hMac.doFinal(initialBlock, 0);

            for (int j = 0; j != initialBlock.length; j++)
            {
                buffer[bufferOffset + j] ^= initialBlock[j];
            }
        }
    }

    /**
     * PBKDF2 over the salt and iteration count stored in epki's PBES2 parameters, so it needs the
     * parsing constructor.
     */
    private byte[] generateDerivedKey(int keySize, byte[] password)
    {
        AlgorithmIdPBES2 ai = epki.getAlgorithmIdPBES2();
        byte[] salt = ai.getSalt();
        int iterationCount = ai.getIterationCount();

        int hLen = hMac.getMacSize();
        // Block count rounded up: keySize 16 and hLen 20 give l = 1 and a 20-byte buffer.
        int l = (keySize + hLen - 1) / hLen;
        byte[] iBuf = new byte[4];
        byte[] outBytes = new byte[l * hLen];

        // Block indices start at 1 and are written big-endian, as PBKDF2 requires.
        for (int i = 1; i <= l; i++)
        {
            // Increment the value in 'iBuf'
            intToOctet(iBuf, i);
            pbkdf2Block(password, salt, iterationCount, iBuf, outBytes, (i - 1) * hLen);
        }
        // Trims the last block to keySize; in the 16/20 case the final 4 bytes are dropped.
        byte[] retVal = new byte[keySize];
        System.arraycopy(outBytes, 0, retVal, 0, retVal.length);
        return retVal;

    }


    /**
     * 내용 : 주어진 salt 와 반복 횟수로 PBKDF2 키를 유도한다.
     */
    private byte[] generateDerivedKey(int keySize, byte[] password, byte[] salt, int iteration)
    {
        int hLen = hMac.getMacSize();
        int l = (keySize + hLen - 1) / hLen;
        byte[] iBuf = new byte[4];
        byte[] outBytes = new byte[l * hLen];

        for (int i = 1; i <= l; i++)
        {
            // Increment the value in 'iBuf'
            intToOctet(iBuf, i);
            pbkdf2Block(password, salt, iteration, iBuf, outBytes, (i - 1) * hLen);
        }
        byte[] retVal = new byte[keySize];
        System.arraycopy(outBytes, 0, retVal, 0, retVal.length);
        return retVal;

    }

    /**
     * Big-endian 32-bit write; v = 1 gives 00 00 00 01.
     */
    private void intToOctet(byte[] buffer, int v)
    {
        buffer[0] = (byte)(v >>> 24);
        buffer[1] = (byte)(v >>> 16);
        buffer[2] = (byte)(v >>> 8);
        buffer[3] = (byte)v;
    }



    /**
     * 내용 : 패스워드로 암호화된 개인키를 복호화한다.
     *
     * @param password : String : 패스워드값
     * @exception InvalidKeySpecException, Exception
     */
    public void decrypt(String password) throws InvalidKeySpecException, Exception {
        // Password bytes come from the platform default charset.
        decrypt(password.getBytes());
    }

    /**
     * The derivation type decides only the password bytes: the default charset for PKCS5, or
     * UTF-16 big-endian plus a two-byte zero terminator for PKCS12.
     */
    public void decrypt(String password, PBEKeyDerivation keyDeriv)
    throws InvalidKeySpecException, Exception
    {
        if (keyDeriv instanceof PKCS5KeyDerivation)
            decrypt(password.getBytes());
        else if (keyDeriv instanceof PKCS12KeyDerivation) {
            try {
                byte []pwdata = password.getBytes("UnicodeBigUnmarked");
                // For "ab" this gives 00 61 00 62 00 00; the new array is already zero-filled.
                byte []temp = new byte[pwdata.length+2];
                System.arraycopy(pwdata, 0, temp, 0, pwdata.length);
                temp[pwdata.length] = temp[pwdata.length+1] = 0;
                decrypt(temp);
            } catch (UnsupportedEncodingException use) {
                // If the charset is missing, the error is printed and the method returns with priv
                // unchanged.
                use.printStackTrace();
            }
        } else throw new IllegalArgumentException("Unsupported PBEKeyDerivation");
    }

    public void decrypt(byte[] password)
    throws InvalidKeySpecException, Exception
    {
      // Any OID other than the one handled by the PBES2 branch goes through the table of legacy
      // PBE ciphers.
      if(!epki.getEncryptionAlgorithm().getOid().equals("1.2.840.113549.1.5.13")) {
        try {
            byte[] encryptedKey = epki.getEncryptedKey();
            AlgorithmId epks = epki.getEncryptionAlgorithm();     // 알고리즘 식별자를 반환한다.

            byte decryptedKeyInfo[] = null;
            Cipher pbeCipher = null;

                // Maps the OID to a provider cipher name; two SEED OIDs share one name, and an
                // unknown OID ends in the outer catch.
                if(epks.getOid().equals("1.2.410.200004.1.15"))
                    pbeCipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC2","ZenveTia_advance");
                else if (epks.getOid().equals("1.2.840.113549.1.5.3"))
                    pbeCipher = Cipher.getInstance("PBEwithMD5andDES-CBC","ZenveTia_advance");
                else if(epks.getOid().equals("1.2.840.113549.1.12.1.3"))
                    pbeCipher = Cipher.getInstance("PBEwithSHAandDESede-CBC","ZenveTia_advance");
                else if(epks.getOid().equals("1.2.410.200004.1.4"))
                    pbeCipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC","ZenveTia_advance");
                else if(epks.getOid().equals("1.2.410.200004.1.4.2"))
                    pbeCipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC","ZenveTia_advance");
                else{
                    throw new InvalidKeySpecException("Unknown encryption algorithm!!");
                }

                // Salt and count are tried in turn from the parameters object, then from getp()
                // decoded as SEQUENCE { OCTET STRING salt, INTEGER count }, then from component 1
                // of the identifier itself.
                PBEParameterSpec pbeps = null;
                try {
                    pbeps = epks.getParams().getParameterSpec(PBEParameterSpec.class);
                }
                catch (Exception e) {

                try {
                        Sequence seq  = (Sequence)Asn1.decode(epks.getp());
                         OctetString oc = (OctetString)seq.getComponents().elementAt(0);
                         com.ellazo.zenvetia.asn1.Integer in = (com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(1);
                         pbeps = new PBEParameterSpec(oc.getContents(), in.getInt());
                }
                catch (Exception e2) {
                    Sequence seq  = (Sequence)epks.getComponents().elementAt(1);
                         OctetString oc = (OctetString)seq.getComponents().elementAt(0);
                         com.ellazo.zenvetia.asn1.Integer in = (com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(1);
                         pbeps = new PBEParameterSpec(oc.getContents(), in.getInt());


                }}

                // This OID skips pbeCipher; GpkiKeyUtil decrypts from the full stored encoding,
                // with the password rebuilt as a default-charset String.
                if (epks.getOid().equals("1.2.410.200004.1.4.2")) {
                    GpkiKeyUtil gp = new GpkiKeyUtil(tempencoded);
                    decryptedKeyInfo = gp.getPrivateKey(new String(password)).getKey();

                } else {
                    pbeCipher.init(Cipher.DECRYPT_MODE,new PBEKey(password),pbeps);
                    decryptedKeyInfo = pbeCipher.doFinal(encryptedKey);

                }

                // randomNum becomes null when the decrypted structure has no random attribute.
                PrivateKeyInfo pki = new PrivateKeyInfo(decryptedKeyInfo);

                randomNum = pki.getRandom();
                try {
                     priv = new RSAPrivateCrtKey(pki.getEncodedKey());          // RSA-PrivateKey를 변수에 셋팅한다.
                } catch (Exception e) {
                    // This message never reaches the caller; the outer catch replaces it with the
                    // password message.
                    throw new IllegalStateException("private key is not rsa key.");
                }
        } catch (Exception e) {
            // Every failure, wrong password or bad structure, ends in the same generic message, so
            // the cause shows only in the printed trace.
            e.printStackTrace();
            throw new Exception("private key decoding failed. please check password.");
        }
      } else if (epki.getEncryptionAlgorithm().getOid().equals("1.2.840.113549.1.5.13")) {
        try {
            // A 16-byte SEED key from PBKDF2-HMAC-SHA1; salt, count, IV and ciphertext all come
            // from epki's PBES2 structure.
            byte[] derivedKey = this.generateDerivedKey(16, password);
            AlgorithmIdPBES2 pbes2 = epki.getAlgorithmIdPBES2();
            Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "ZenveTia_advance");
            SecretKeySpec keySpec = new SecretKeySpec(derivedKey, "SEED" );
            SecretKeyFactory kf = SecretKeyFactory.getInstance("SEED","ZenveTia_advance");
            SecretKey k = kf.generateSecret(keySpec);
            byte[] iiv = pbes2.getIV();                          // IV 값을 반환한다.
            cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(iiv));
            byte[] decryptedKeyInfo = cipher.doFinal(pbes2.getEncryptedKey());
            PrivateKeyInfo pki = new PrivateKeyInfo(decryptedKeyInfo);
            randomNum = pki.getRandom();

            // A null or any other value of this second OID means the inner key is parsed as RSA.
            String txt_type = pki.getAlgorithmId().getOid2();
            if(txt_type == null || !txt_type.equals("1.2.840.10045.3.0.1"))
            {
                priv = new RSAPrivateCrtKey(pki.getEncodedKey());          // RSA-PrivateKey를 변수에 셋팅한다.
            }
            else if(txt_type.equals("1.2.840.10045.3.0.1"))
            {
                int[] oid1 = new int[7];
                oid1[0]=1;
                oid1[1]=2;
                oid1[2]=840;
                oid1[3]=10045;
                oid1[4]=3;
                oid1[6]=1;

                OctetString oct = new OctetString(pki.getEncodedKey());
                Sequence seq  = (Sequence)Asn1.decode(oct.getContents());
                Vector v1 = seq.getComponents();
                int ver1= ((com.ellazo.zenvetia.asn1.Integer)v1.elementAt(0)).getInt();
                byte[] prk = ((OctetString)v1.elementAt(1)).getContents();
                BigInteger prk2 = new BigInteger(prk);

                Explicit exp = (Explicit)v1.elementAt(2);
                Oid oid = (Oid)exp.getComponents().elementAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("private key decoding failed. please check password.");
        }
      } else {
        throw new Exception("Unknown private key type. please check private key file.");
      }
    }

    /**
     * 내용	: 보관 중인 RSA 개인키를 패스워드로 암호화하여 PKCS#8 EncryptedPrivateKeyInfo 를 만든다.
     *
     * @param password : String : 패스워드값
     */
    public void encrypt (String password) {
        // Default charset password, PKCS5 derivation, no random attribute.
        encrypt(password.getBytes(), null, new PKCS5KeyDerivation());
    }

    public void encrypt(String password, byte[] rannum) {
        encrypt(password.getBytes(), rannum, new PKCS5KeyDerivation());
    }

    public void encrypt (byte[] password) {
        encrypt(password, null, new PKCS5KeyDerivation());
    }

    public void encrypt(byte[] password, byte[] rannum) {
        encrypt(password, rannum, new PKCS5KeyDerivation());
    }

    /**
     * salt and iteration count go into one spec that configures both the cipher and the
     * AlgorithmParameters embedded in the output, so decrypt can read them back.
     */
    public void encrypt(byte[] password, byte[] rannum, PBEKeyDerivation keyDeriv)
    {
        Cipher pbeCipher = null;
        PBEKey pbeKey = null;
        AlgorithmParameters pkcs5params = null;
        PrivateKeyInfo pki = null;
        try {

            // Fresh random salt per call, so encrypting the same key twice gives different output.
            byte[] salt = SGRandom.generateRandom(20);
            byte[] realsalt = new byte[SALT_LENGTH];
            System.arraycopy(salt, 0, realsalt, 0, SALT_LENGTH);
            pbeKey = new PBEKey(password);
            PBEParameterSpec pbeps = new PBEParameterSpec(realsalt, ITERATION_COUNT);

            // The derivation type picks the cipher pair; any other type is rejected before
            // anything is encrypted.
            if (keyDeriv instanceof PKCS5KeyDerivation) {
                // Cipher 생성시 사용될 알고리즘
                pkcs5params = AlgorithmParameters.getInstance("PBEwithSHA1andSEED-CBC", "ZenveTia_advance");
                pbeCipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC","ZenveTia_advance");
            }
            else if (keyDeriv instanceof PKCS12KeyDerivation) {
                pkcs5params = AlgorithmParameters.getInstance("PBEwithSHAand3-KeyTripleDES-CBC", "ZenveTia_advance");
                pbeCipher = Cipher.getInstance("PBEwithSHAand3-KeyTripleDES-CBC", "ZenveTia_advance");
            } else
                throw new Exception("Unsupported PBEKeyDerivation style");
            pkcs5params.init(pbeps);
            pbeCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeps);
            byte[] encrypted = null;

            // With no random value, randomNum keeps its previous value; otherwise the attribute is
            // appended and randomNum is refreshed from it.
            if(rannum == null) {
                pki = new PrivateKeyInfo(
                    new AlgorithmId("1.2.840.113549.1.1.1", null),
                        new RawRSAPrivateCrtKey(priv).getEncoded());
                encrypted = pbeCipher.doFinal(pki.encode());
            } else {
                pki = new PrivateKeyInfo(
                    new AlgorithmId("1.2.840.113549.1.1.1", null),
                        new RawRSAPrivateCrtKey(priv).getEncoded(), rannum);
                encrypted = pbeCipher.doFinal(pki.encode());
                randomNum = pki.getRandom();
            }

            // The OID chosen here has an entry in decrypt's cipher table.
            epki = new EncryptedPrivateKeyInfo(new AlgorithmId(keyDeriv instanceof PKCS12KeyDerivation ? "1.2.840.113549.1.12.1.3" : "1.2.410.200004.1.4", pkcs5params), encrypted);

        } catch (Exception e) {
            // epki is assigned last, so on any failure it keeps its previous value.
            throw new IllegalStateException("private key encryption failed.", e);
        }
    }

    /**
     * @return encoded : byte[] : 인코딩된 암호화 개인키 정보
     */
    public byte[] getEncoded() {
        // Re-encodes epki, taken from the parsing constructor or from the last encrypt.
        return epki.encode();
    }

    /**
     * @return String : 개인키 암호화 알고리즘 OID를 반환한다.
     */
    public String getKeyEncAlgorithm() {
       // OID of the current epki, the value decrypt branches on.
       return epki.getEncryptionAlgorithm().getOid();
    }

    /**
     * @return PrivateKey : rsa 개인키
     */
    public PrivateKey getPrivateKey(){
    // null until the key constructor runs or a decrypt succeeds.
    return priv;
  }

    public byte[] getRandom(){
    // null when no random attribute was read or supplied.
    return randomNum;
  }

}
