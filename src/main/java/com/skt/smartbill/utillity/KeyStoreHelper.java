/*
 * Protects secret strings by encrypting them with AES256Cipher. The key text comes from an Android
 * KeyStore entry under a fixed alias, which is created on first use. encryptString and
 * decryptString are the core pair. The TbAddInfo variants wrap them with a marker prefix so
 * encrypted values can be recognised, and the three getters read a plain preference and, on API 23
 * and up, prefer a decrypted value from a second preference. Empty input or an empty key yields an
 * empty string, while crypto and keystore failures are thrown to the caller.
 */
package com.skt.smartbill.utillity;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.skt.smartbill.trace.CLOG;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class KeyStoreHelper {

    /**
     * Marker placed in front of encrypted TbAddInfo values. isEncryptedTbAddInfo tests for its
     * presence anywhere in a string.
     */
    public final static String PREFIX_TB_ADD_INFO = "!@#TBADDINFOENCRYPT";

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String getKeyStoreSecretKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableEntryException, CertificateException {

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance has to be loaded, here with null, before any alias lookup.
        keyStore.load(null);
        // The key is generated once per alias and later calls reuse that entry, so values
        // encrypted earlier stay decryptable while the entry exists.
        if (!keyStore.containsAlias("com.skt.smartbill")) {
            KeyGenerator keyGenerator =
                    KeyGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The entry is declared for GCM with no padding, but it is never used as a Cipher key
            // here; only its string form is used.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("com.skt.smartbill",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
            keyGenerator.generateKey();
        }

        KeyStore.Entry entry = keyStore.getEntry("com.skt.smartbill", null);
        if (entry == null) return null;
        SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        if (secretKey == null) return null;

        // Returns toString() of the key object, not raw key bytes. AES256Cipher then takes its
        // first 16 characters as the IV and its first 16 UTF-8 bytes as the key.
        return secretKey.toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String encryptString(String strText) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CLOG.debug("KeyStore", "encryptString : "+strText);
        String key = getKeyStoreSecretKey();
        // An empty key or empty text returns "" without encrypting, so an empty result looks the
        // same for both causes.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(strText)) {
            return "";
        }
        return new AES256Cipher(key).aesEncode(strText);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String decryptString(String strText) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CLOG.debug("KeyStore", "decryptString : "+strText);
        String key = getKeyStoreSecretKey();
        // Same empty-input rule as encryptString. The input is expected to be Base64 ciphertext
        // produced by encryptString.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(strText)) {
            return "";
        }
        return new AES256Cipher(key).aesDecode(strText);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String encryptTbAddInfoString(String strText) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CLOG.debug("KeyStore", "encryptTbAddInfoString : "+strText);
        // Example: "abc" becomes the marker followed by its Base64 ciphertext. If encryptString
        // returns "", the result is the marker alone.
        if (TextUtils.isEmpty(strText)) {
            return "";
        }

        return PREFIX_TB_ADD_INFO + encryptString(strText);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String decryptTbAddInfoString(String strText) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CLOG.debug("KeyStore", "decryptTbAddInfoString : "+strText);
        if (TextUtils.isEmpty(strText)) {
            return "";
        }

        // replace removes every occurrence of the marker, not only a leading one, before
        // decrypting.
        return decryptString(strText.replace(PREFIX_TB_ADD_INFO, ""));
    }

    public static boolean isEncryptedTbAddInfo(String strText) {
        CLOG.debug("KeyStore", "isEncryptedTbAddInfo : "+strText);
        if (TextUtils.isEmpty(strText)) {
            return false;
        }

        // indexOf finds the marker at any position, so any string that contains it counts as
        // encrypted.
        int nIdx = strText.indexOf(PREFIX_TB_ADD_INFO);
        if (nIdx > -1) {
            return true;
        } else {
            return false;
        }
    }

    public static String getSMMSecretKey(Context context) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SB_SharedPrefManager prefManager = SB_SharedPrefManager.getInstance(context);
        // The plain preference, or the fixed default when it is unset, is the fallback on every
        // API level.
        String strKey = prefManager.getSharedValueByString("SP_KEY_OF_SMM_KEY", "YOUR_SMM_SECRET_KEY");

        // From API 23 the encrypted preference wins when it decrypts to a non-empty string. An
        // unset preference reads as "", decrypts to "" and keeps the fallback, while an
        // undecryptable value throws.
        if (Build.VERSION.SDK_INT >= 23) {
            String data = prefManager.getSharedValueByString("SP_KEY_OF_ENCRYPT_SMM_KEY", "");
            String decKey = KeyStoreHelper.decryptString(data);
            if (!TextUtils.isEmpty(decKey)) {
                strKey = decKey;
            }
        }

        CLOG.debug("KeyStore", "getSMMSecretKey");
        return strKey;
    }


    public static String getPMSecretKey(Context context) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SB_SharedPrefManager prefManager = SB_SharedPrefManager.getInstance(context);
        // Same lookup as getSMMSecretKey, using the PM preference pair.
        String strKey = prefManager.getSharedValueByString("SP_KEY_OF_PM_KEY", "YOUR_PM_SECRET_KEY");

        if (Build.VERSION.SDK_INT >= 23) {
            String data = prefManager.getSharedValueByString("SP_KEY_OF_ENCRYPT_PM_KEY", "");
            String decKey = KeyStoreHelper.decryptString(data);
            if (!TextUtils.isEmpty(decKey)) {
                strKey = decKey;
            }
        }

        CLOG.debug("KeyStore", "getPMSecretKey");
        return strKey;
    }

    public static String getScrapSecretKey(Context context) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SB_SharedPrefManager prefManager = SB_SharedPrefManager.getInstance(context);
        // Same lookup as getSMMSecretKey, using the scrap preference pair.
        String strKey = prefManager.getSharedValueByString("SP_KEY_OF_SCRAP_KEY", "YOUR_SCRAP_SECRET_KEY");

        if (Build.VERSION.SDK_INT >= 23) {
            String data = prefManager.getSharedValueByString("SP_KEY_OF_ENCRYPT_SCRAP_KEY", "");
            String decKey = KeyStoreHelper.decryptString(data);
            if (!TextUtils.isEmpty(decKey)) {
                strKey = decKey;
            }
        }
        CLOG.debug("KeyStore", "getScrapSecretKey");
        return strKey;
    }

}
