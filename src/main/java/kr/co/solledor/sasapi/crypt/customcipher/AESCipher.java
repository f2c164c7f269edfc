package kr.co.solledor.sasapi.crypt.customcipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES in the given transformation with a set key and IV. */
public class AESCipher {
	private final String transformation;
	private byte[] key;
	private byte[] iv;

	public AESCipher(String transformation) {
		this.transformation = transformation;
	}

	public void setKey(byte[] key) {
		this.key = key.clone();
	}

	public void setIV(byte[] iv) {
		this.iv = iv.clone();
	}

	private byte[] run(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, data);
	}
}
