/*
 * Encrypts and decrypts strings: the constructor derives a 16-byte AES key and a 16-character IV
 * from one key string, and both methods run AES/CBC/PKCS5Padding with them, exchanging ciphertext
 * as Base64 text.
 */
package com.skt.smartbill.utillity;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
    private String ivString;
    private Key keySpec;

    public AES256Cipher(String key) throws UnsupportedEncodingException {

        // The key must have at least 16 characters or substring throws. The IV is the
        // default-charset bytes of those characters, which come to 16 bytes only for single-byte
        // characters.
        this.ivString = key.substring(0,16);

        // keyBytes is fixed at 16, so the AES key is always 128-bit. Longer keys are truncated,
        // and a shorter UTF-8 byte array leaves trailing zeros.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;

        if (len > keyBytes.length) {
            len = keyBytes.length;
        }

        System.arraycopy(b, 0, keyBytes, 0, len);
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    public String aesEncode(String str)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivString.getBytes()));

        byte[] encrypted = c.doFinal(str.getBytes("UTF-8"));
        // Flag 0 is Base64.DEFAULT, which wraps lines and appends a newline. For example, a 5-byte
        // input pads to one 16-byte block and gives 24 Base64 characters.
        return new String(Base64.encode(encrypted, 0)); // base64 encode

    }

    public String aesDecode(String str)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, this.keySpec, new IvParameterSpec(this.ivString.getBytes()));

        // Decoding uses the same Base64 flags, and a wrong key or IV normally shows up as a
        // BadPaddingException from doFinal.
        byte[] byteStr = Base64.decode(str.getBytes(), 0);

        return new String(c.doFinal(byteStr),"UTF-8");
    }
}
