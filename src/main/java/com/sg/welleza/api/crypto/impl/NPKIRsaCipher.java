/*
 * Wraps a JCA RSA Cipher from a fixed named provider. Initialising with a certificate or public
 * key prepares it for encryption, and initialising with an SGPrivateKey prepares it for
 * decryption. engineUpdate and engineDoFinal then feed data through whichever mode was set last.
 * The cipher field is the only state shared across calls and is replaced on each engineInit, so
 * init must come before update or doFinal. Provider and key errors are turned into
 * SGCryptoException with message keys.
 */
package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.crypto.RsaCipherSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;
import com.sg.welleza.api.util.SGUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NPKIRsaCipher extends RsaCipherSPI {

    /**
     * The two algorithm names this class recognises; only isValidAlgorithm reads it, and only
     * "RSA-OAEPv2_1" gets a translated transformation in the init methods.
     */
    private static final String[] asCipherAlgo = { "RSA", "RSA-OAEPv2_1" };
    protected Cipher              cipher = null;
    /**
     * Passed to Cipher.getInstance unchanged unless it is "RSA-OAEPv2_1"; the no-argument
     * constructor keeps "RSA".
     */
    protected String              algorithm = "RSA";

    public NPKIRsaCipher() {
    }
    
    public NPKIRsaCipher(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Decodes the certificate's encoded form to reach its public key, then delegates to the
     * public-key overload, so the cipher ends in encrypt mode; decoding failures surface as
     * encryptInitFail.
     */
    public void engineInit(SGCertificate cert) throws SGCryptoException {
        try {
            engineInit(SGUtil.getAsn1Decode(cert.getEncoded()).getPublicKey());
        } catch (SGException e) {
            throw new SGCryptoException("sg.cipher.encryptInitFail", e);
        }
    }

    public void engineInit(PublicKey pubKey) throws SGCryptoException {
        try {
            // A new cipher is fetched on every init, dropping the previous one and any input it
            // had buffered.
            // OAEP is selected before init so the key is bound with that padding; plain "RSA"
            // keeps the provider default.
            cipher = Cipher.getInstance(algorithm.equals("RSA-OAEPv2_1") ? "RSA/ECB/OAEP" : algorithm, "ZenveTia_advance");
            	
            // Encrypt mode is fixed for public keys; decryption is only reachable through the
            // private-key overload.
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        } catch (NoSuchAlgorithmException e) {
            Object[] args = { algorithm };
            throw new SGCryptoException("sg.cipher.invalidAlgorithm", args, e);
        } catch (NoSuchProviderException e) {
            throw new SGCryptoException("sg.common.noSuchProvider", e);
        } catch (NoSuchPaddingException e) {
            throw new SGCryptoException("sg.common.noSuchPadding", e);
        } catch (InvalidKeyException e) {
            throw new SGCryptoException("sg.common.invalidPublicKey", e);
        } catch (Exception e) {
            throw new SGCryptoException("sg.cipher.encryptInitFail", e);
        }
    }

    public void engineInit(SGPrivateKey privKey) throws SGCryptoException {
        try {
            PrivateKey privateKey = null;
            // Only the two wrapper types are unwrapped to a JCA PrivateKey. For any other type the
            // exception is thrown inside the try, so it reaches the final catch and the caller
            // sees decryptInitFail with it as the cause.
            if (privKey instanceof NPKIPrivateKey) {
                NPKIPrivateKey npKIPrivateKey = (NPKIPrivateKey) privKey;
                privateKey = npKIPrivateKey.getPrivateKey();
            } else if (privKey instanceof RAWPrivateKey) {
                RAWPrivateKey rawPrivateKey = (RAWPrivateKey) privKey;
                privateKey = rawPrivateKey.getPrivateKey();
            } else {
                throw new SGCryptoException("invalid PrivateKey Object keyType: " + privKey.getKeyType());
            }
            cipher = Cipher.getInstance(algorithm.equals("RSA-OAEPv2_1") ? "RSA/ECB/OAEP" : algorithm, "ZenveTia_advance");
            	
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
        } catch (NoSuchAlgorithmException e) {
            Object[] args = { algorithm };
            throw new SGCryptoException("sg.cipher.invalidAlgorithm", args, e);
        } catch (NoSuchProviderException e) {
            throw new SGCryptoException("sg.common.noSuchProvider", e);
        } catch (NoSuchPaddingException e) {
            throw new SGCryptoException("sg.common.noSuchPadding", e);
        } catch (InvalidKeyException e) {
            throw new SGCryptoException("sg.cipher.invalidPrivateKey", e);
        } catch (Exception e) {
            throw new SGCryptoException("sg.cipher.decryptInitFail", e);
        }
    }

    /**
     * Needs a prior engineInit; without one it fails with moduleInitFail before touching the
     * cipher.
     */
    public byte[]  engineUpdate(byte[] in, int offset, int len) throws SGCryptoException {
        if (cipher == null)
            throw new SGCryptoException("sg.cipher.moduleInitFail");
        byte[] out = null;
        try {
           out = cipher.update(in, offset, len);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SGCryptoException("sg.common.arrayIndexOutOfBounds", e);
        } catch (Exception e) {
            throw new SGCryptoException("sg.cipher.updateFail", e);
        }
        return out;
    }

    /**
     * Completes the current operation and returns the result; block-size and padding errors are
     * mapped to message keys, and any other exception from the cipher propagates as thrown.
     */
    public byte[]  engineDoFinal(byte[] in, int offset, int len) throws SGCryptoException {
        byte[] output = null;
        try {
            output = cipher.doFinal(in, offset, len);
        } catch (IllegalBlockSizeException e) {
            throw new SGCryptoException("sg.cipher.wrongBlockSize", e);
        } catch (BadPaddingException e) {
            throw new SGCryptoException("sg.common.noSuchPadding", e);
        }
        return output;
    }

    /**
     * Compares the algorithm field against each asCipherAlgo entry; "RSA" yields true,
     * "RSA/ECB/PKCS1Padding" false.
     */
    private boolean isValidAlgorithm(String algorithm) {
        boolean result  = false;
        for (int index = 0; index < asCipherAlgo.length; index++)
            if (this.algorithm.equals(asCipherAlgo[index]) == true)
                result = true;
        return result;
    }
} /* end of class NPKIRsaCipher */
