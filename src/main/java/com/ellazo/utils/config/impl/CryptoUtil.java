/*
 * Encrypts and decrypts strings, with Base64 text on the encrypted side, using one encrypting and
 * one decrypting cipher built when the object is created. The constructor reads the algorithm and
 * a Base64 seed from a property map. It derives a 16-byte key and a 16-byte IV from the seed by
 * repeated SHA-1 hashing, then builds both ciphers from the same key and IV. One instance is
 * shared through getInstance, and recycle drops both ciphers.
 */
package com.ellazo.utils.config.impl;

import com.sg.welleza.common.util.Base64;
import com.ellazo.utils.config.ConfigureException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	
	private Cipher encrypter = null;
	private Cipher decrypter = null;
	private String provider = null;
	private String algorithm = null;
	private String seed = null;
	private byte[] keyBytes = null;
	private byte[] ivBytes = null;
	
	/**
	 * Shared instance; the map given to the first getInstance call fixes the key, IV and algorithm
	 * for every later caller.
	 */
	private static CryptoUtil instance = null;
	
	public static CryptoUtil getInstance(Map propMap) throws ConfigureException {
		
		if(instance == null) instance = new CryptoUtil(propMap);
		
		return instance;
	}
	
	protected CryptoUtil(Map propMap) throws ConfigureException {
		
		// Reads the map keys "Provider", "AlgorithmName" and "AlgorithmSeed"; the seed must be set
		// before generateAlgorithmParam runs.
		setProvider((String)propMap.get("Provider"));
		setAlgorithm((String)propMap.get("AlgorithmName"));
		setSeed((String)propMap.get("AlgorithmSeed"));
		
		// 미리 요청된 Algorithm 파라미터를 생성한다.
		generateAlgorithmParam(seed);

		// 암복화 객체를 하나의 클래스 객체에서 같이 열어주고 각각에 해당되는 메소드에서만 사용한다.
		// : 클래스 내부에서 별도의 Sync를 처리하지 않는다. caller 가 별도의 Sync를 지켜주어야 한다.
		encrypter = generateCipher(Cipher.ENCRYPT_MODE);
		decrypter = generateCipher(Cipher.DECRYPT_MODE);
	}
	
	private Cipher generateCipher(int mode) throws ConfigureException {
		
		ArrayList l = new ArrayList();
		// Splits a transformation such as "AES/CBC/PKCS5Padding" so that the first token, "AES",
		// names the key algorithm.
		StringTokenizer st = new StringTokenizer(getAlgorithm(), "/");
		while(st.hasMoreElements()) l.add(st.nextToken());
		String[] nameTokens = new String[l.size()];
		l.toArray(nameTokens);
		
		try {
			
			// The full transformation string picks the cipher, while only its first token is used
			// to build the secret key.
			Cipher tempCipher = Cipher.getInstance(algorithm, "ZenveTia_advance");
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, nameTokens[0]);
            SecretKey sk = SecretKeyFactory.getInstance(nameTokens[0],"ZenveTia_advance").generateSecret(skeySpec);
			tempCipher.init(mode, sk, new IvParameterSpec(ivBytes));
			return tempCipher;
			
		} catch (NoSuchAlgorithmException ae) {
			throw new ConfigureException("지정한 알고리즘을 지원하지 않습니다.", ae);
		} catch (NoSuchProviderException pe) {
			throw new ConfigureException("지정한 서비스 Provider를 찾을 수 없습니다.", pe);
		} catch (InvalidKeySpecException ke) {
			throw new ConfigureException("지정한 알고리즘의 Key Spec을 지원하지 않습니다.", ke);
		} catch (NoSuchPaddingException pe) {
			throw new ConfigureException("지정한 Padding 형식을 지원하지 않습니다.", pe);
		} catch (InvalidKeyException ke) {
			throw new ConfigureException("잘못된 키데이터가 사용되었습니다.", ke);
		} catch (InvalidAlgorithmParameterException ie) {
			throw new ConfigureException("잘못된 IV데이터가 사용되었습니다.", ie);
		}
	}
	
	private void generateAlgorithmParam(String seed) throws ConfigureException {
		
		byte[] tempBytes = null;
        try {
        	
        	// A seed that is not valid Base64 fails here and is wrapped in ConfigureException.
        	tempBytes = Base64.decode(seed);
            byte[] tempKey = null;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            
            // 1024회 반복호출
            for(int i=0; i<1024; i++) {
                md.update(getPreMaster());
                // digest resets md after each round, so every round hashes the salt followed by
                // the previous 20-byte result.
                tempKey = md.digest(tempBytes);
                tempBytes = tempKey;
            }

            // 16Byte키
            tempKey = tempBytes;
            keyBytes = new byte[16];
            // The key is the first 16 of the final 20 SHA-1 bytes.
            System.arraycopy(tempKey, 0, keyBytes, 0, 16);

            // 16Byte IV (초기화 벡터)
            byte[] temp = new byte[4];
            // Bytes 16 to 19 are the last 4 digest bytes; their SHA-1 hash, cut to 16 bytes,
            // becomes the IV.
            System.arraycopy(tempKey, 16, temp, 0, temp.length);
            byte[] iv = md.digest(temp);
            ivBytes = new byte[16];
            System.arraycopy(iv, 0, ivBytes, 0, 16);
        	
        } catch(Exception e) {
            throw new ConfigureException(e);
        }
	}
	
	public String encrypt(String str) throws ConfigureException {
		
		try {
			// Uses the platform default charset for the input bytes, so decrypt must run with the
			// same charset to get back the same text.
			return new String(Base64.encode((encrypter.doFinal(str.getBytes())), false));
		} catch (Exception e) {
			throw new ConfigureException("암호화 하는 중에 오류가 발생하였습니다.", e);
		}
	}
	
	public String decrypt(String str) throws ConfigureException {

		try {
			// Reverses encrypt: Base64 decode, decrypt, then build a String with the default
			// charset.
			return new String(decrypter.doFinal(Base64.decode(str)));
		} catch (Exception e) {
			throw new ConfigureException("복호화 하는 중에 오류가 발생하였습니다.", e);
		}
	}
	
	// 키 유도에 사용하는 솔트 값
	private byte[] getPreMaster() {
		
		return new byte[] {0,0,0,0,0,0,0,0,};
	}
	
	public void recycle() {
		// After this, encrypt and decrypt throw ConfigureException, because the
		// NullPointerException from the missing cipher is caught as Exception.
		encrypter = null;
		decrypter = null;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getSeed() {
		return seed;
	}
	public void setSeed(String seed) {
		this.seed = seed;
	}
}
