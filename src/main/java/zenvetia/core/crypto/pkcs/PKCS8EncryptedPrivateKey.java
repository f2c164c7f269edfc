/*
 * Reads a DER-encoded encrypted private key, decrypts it with a password-based cipher chosen from
 * its encryption algorithm OID, and rebuilds an RSA CRT private key from the decrypted
 * PrivateKeyInfo. The byte[] constructor parses the outer structure into an
 * EncryptedPrivateKeyInfo. decrypt then reads its algorithm and parameters, runs the cipher, and
 * stores the resulting key and random bytes in fields that the getters return. The PrivateKey
 * constructor only stores a key, so decrypt and getKeyEncAlgorithm need an instance made from
 * bytes.
 */
package zenvetia.core.crypto.pkcs;

import java.security.AlgorithmParameters;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.AlgorithmId;
import javax.crypto.Cipher;
import javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.provider.pbe.PBEKey;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

/**
 * PKCS8에 의해 암호화된 PrivateKey의 부호화 정보에 관한 클래스
 * @see PrivateKey ,AlgorithmId
 */

public class PKCS8EncryptedPrivateKey
{
	/**
	 * Set only by the byte[] constructor; stays null when the object is built from a PrivateKey.
	 */
	private EncryptedPrivateKeyInfo encryptedKeyInfo = null;
    /**
     * Holds the caller's key, or the key rebuilt by a successful decrypt.
     */
    private PrivateKey privateKey = null;
    /**
     * Copied from the decrypted PrivateKeyInfo; null until decrypt succeeds.
     */
    private byte[] random; 
    private int keyLength = 1024;
    private int saltLength = 8;
    /**
     * Lazily filled cache of the PBEParameterSpec class, shared by all instances and used to ask
     * AlgorithmParameters for that spec type.
     */
    static Class paramSpecClass;
            
    /**
	 * 생성자.
	 * PrivateKey를 생성할 경우에 사용한다. 
	 * @param privateKey DER 방식으로 부호화된 RSA형태의 개인키
	 */	
    public PKCS8EncryptedPrivateKey(PrivateKey privateKey)
    {
        this.privateKey = privateKey;
    }
    
    /**
	 * 생성자.
	 * PrivateKey를 디코딩할 경우에 사용한다. 
	 * @param code DER 방식으로 부호화된 PKCS8 형태의 개인키
	 */	
    public PKCS8EncryptedPrivateKey(byte[] code)
    {
        Sequence ci;
        // The parse and cast sit outside the try, so an encoding whose top level is not a SEQUENCE
        // fails here with a ClassCastException rather than the IllegalArgumentException below.
        ci = (Sequence)Asn1.parse(code);        

        ci.getChildren();

        try {
            encryptedKeyInfo = new EncryptedPrivateKeyInfo(code);
        } catch(ClassCastException e) {
            throw new IllegalArgumentException("Invalid encrypted private key encoding.", e);
        }
    }
    
	/**
	 * PrivateKey를 복호화 한다. 
	 * 암호화된 Private를 복호화한다.
	 * @param password 복호화를 위한 패스워드
	 * @exception Exception 복호화 오류.
	 */	
    public void decrypt(String password) throws Exception {
        // String.getBytes() uses the platform default charset, so the same password text can give
        // different key bytes on differently configured systems.
        decrypt(password.getBytes());
    }

    /**
	 * PrivateKey를 복호화 한다. 
	 * 암호화된 Private를 복호화한다.
	 * @param password 복호화를 위한 패스워드
	 * @exception Exception 복호화 오류.
	 */	
    public void decrypt(byte[] password) throws Exception { 
        // This one OID is rejected before the try, so it reaches the caller with its own message
        // instead of the generic password message below.
        if(encryptedKeyInfo.getEncryptionAlgorithm().getOid().equals("1.2.840.113549.1.5.13")) {
            throw new Exception("Unknown private key type. please check private key file.");
        }

        try 
        {
            byte[] encryptedPrivateKey = encryptedKeyInfo.getEncryptedData();
            AlgorithmId ai = encryptedKeyInfo.getEncryptionAlgorithm();
            String algName = null;

            // Each accepted OID maps to a cipher name for the provider requested below; any other
            // OID throws, but the catch at the end turns that into the password message too.
            if (ai.getOid().equals("1.2.410.200004.1.15"))
            {
                algName = "PBEwithSHA1andSEED-CBC2";
            }
            else if (ai.getOid().equals("1.2.840.113549.1.5.3"))
            {
                algName = "PBEwithMD5andDES-CBC";
            }
            else if (ai.getOid().equals("1.2.840.113549.1.12.1.3"))
            {
                algName = "PBEwithSHAandDESede-CBC" ;
            }
            else if (ai.getOid().equals("1.2.410.200004.1.4"))
            {
                algName = "PBEwithSHA1andSEED-CBC";
            }
            else
            {
                throw new InvalidKeySpecException("Unknown encryption algorithm!!");
            }

			Cipher cipher = Cipher.getInstance(algName, "ZenveTia_advance");

            PBEParameterSpec pkcsParam = null;
            try {
            	// Preferred route: ask the decoded AlgorithmParameters for a PBEParameterSpec; any
            	// failure falls through to the manual parse in the catch.
            	AlgorithmParameters params = ai.getParams();
                Class advParamSpecClass = paramSpecClass;
                if (advParamSpecClass == null) {
                    try {
                        advParamSpecClass = Class.forName("javax.crypto.spec.PBEParameterSpec");
                    } catch (ClassNotFoundException e2) {
                        throw new NoClassDefFoundError(e2.getMessage());
                    }
                    paramSpecClass = advParamSpecClass;
                }
                pkcsParam = (PBEParameterSpec)params.getParameterSpec(advParamSpecClass);
            } catch(Exception e2) {
                
                // The fallback reads the raw parameter bytes as a SEQUENCE whose first child is
                // the salt OCTET STRING and whose second is the iteration count INTEGER, so an
                // 8-byte salt with a count of 2048 gives PBEParameterSpec(salt, 2048).
                Constructed enc = (Sequence)Asn1.parse(ai.getp());
    
                OctetString salt = (OctetString)enc.getChildren().elementAt(0);
                zenvetia.core.crypto.asn1.Integer iterationCount = (zenvetia.core.crypto.asn1.Integer)enc.getChildren().elementAt(1);
    
                pkcsParam = new PBEParameterSpec(salt.getBytes(),iterationCount.getInt());
            }

            // The password bytes become the key, while salt and iteration count come from
            // pkcsParam.
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,new PBEKey(password),pkcsParam);
            byte[] decryptedPrivateKey = cipher.doFinal(encryptedPrivateKey);
            // The plaintext is read as a PrivateKeyInfo, and only its encoded private key is used
            // to build the RSA CRT key, so non-RSA content fails and is reported as a password
            // error.
            PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo(decryptedPrivateKey);                   
            random = privateKeyInfo.getRandom();
            privateKey = new RSAPrivateCrtKey(privateKeyInfo.getEncodedPrivateKey());
        } catch (Exception et) {
        	// The original exception is not attached, so a wrong password, an unsupported
        	// algorithm and a malformed key all look the same to the caller.
        	throw new Exception("private key decoding failed. please check password.");
        }          
    }
    
    /**
	 * 암호화 알고리즘 정보.
	 * @return 암호화 OID
	 */	
    public String getKeyEncAlgorithm()
    {
        return encryptedKeyInfo.getEncryptionAlgorithm().getOid();
    }
    
    /**
	 * PrivateKey 아규먼트의 privateKey를 리턴한다. 
	 * @return privateKey
	 */	
    public PrivateKey getPrivateKey()
    {
        return this.privateKey;
    }

    public byte[] getRandom()
    {
        return this.random;
    }
}
