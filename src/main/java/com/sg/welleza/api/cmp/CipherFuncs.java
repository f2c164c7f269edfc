/*
 * Static helpers for the RSA and DES-OFB operations used in CMP processing. RSA decryption goes
 * through SGRsaCipher with an SGPrivateKey, and RSA encryption goes through the JCE Cipher with a
 * named provider. The DES pair build the same IV in the same way, so data encrypted by one can be
 * decrypted by the other with the same key.
 */
package com.sg.welleza.api.cmp;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CipherFuncs {

	/**
	 * RSA를 이용하여 데이터를 복호화 한다.
	 * @param key	복호에 사용할 개인키
	 * @param data	복호화 할 데이터
	 * @return
	 * @throws SGCryptoException 
	 */
	public static byte[] decryptRSA(SGPrivateKey key, byte[] data) throws SGCryptoException {
		SGRsaCipher cipher = new SGRsaCipher("RSA");
		cipher.init(key);
		return cipher.doFinal(data);
	}
	
	/**
	 * Each checked JCE failure (missing algorithm, padding or provider, bad key, block size or
	 * padding) is printed and then ends in an IllegalStateException, so callers never get null and
	 * have no checked exceptions to handle.
	 */
	public static byte[] encryptRSA(PublicKey key, byte[] data) {
		Cipher c = null;
		try {
			// The transformation is requested from one named provider; if that provider is not
			// registered, NoSuchProviderException is thrown.
			c = Cipher.getInstance("RSA", "ZenveTia_advance");
			
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		throw new IllegalStateException("RSA encryption failed");
	}
	
	public static byte[] decryptDES_OFB(byte[] symkey, byte[] data) throws SGCryptoException {
		// This IV must be built the same way as in encryptDES_OFB, or the two methods will not
		// round-trip.
		byte[] iv = "012345678901245".getBytes();
		SGBlockCipher cipher = new SGBlockCipher("DES/OFB/PKCS5");
		// 2: decrypt mode
		cipher.init(SGBlockCipher.DECRYPT_MODE, new SGSecretKey(symkey,iv));
		return cipher.doFinal(data);
	}
	
	public static byte[] encryptDES_OFB(byte[] symkey, byte[] data) throws SGCryptoException {
		byte[] iv = "012345678901245".getBytes();
		SGBlockCipher cipher = new SGBlockCipher("DES/OFB/PKCS5");
		// 1: encrypt mode
		cipher.init(SGBlockCipher.ENCRYPT_MODE, new SGSecretKey(symkey,iv));
		return cipher.doFinal(data);
	}
}
