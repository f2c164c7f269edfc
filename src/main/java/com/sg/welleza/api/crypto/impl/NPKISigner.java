/*
 * Produces signatures through a JCA Signature from a fixed named provider, after unwrapping
 * SGPrivateKey wrappers to a JCA PrivateKey. Every engineInit path ends in engineInit(PrivateKey),
 * which checks that the algorithm matches the key, creates a fresh Signature and calls initSign.
 * engineUpdate then feeds data and engineSign returns the signature. The sign field is the only
 * per-instance state, and engineReset clears it, so a new engineInit is needed afterwards.
 */
package com.sg.welleza.api.crypto.impl;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SignerSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;
import com.sg.welleza.common.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;

import java.security.Signature;

public class NPKISigner extends SignerSPI {

    static Class      cachedClass;
    private static Logger log = LoggerFactory.getInstance().getLogger(
                        cachedClass == null ? (cachedClass = classForName("com.sg.welleza.api.crypto.impl.NPKISigner")) : cachedClass);
    protected Signature               sign = null;
    protected String                  algorithm = "SHA1withRSA";

    public NPKISigner(String algorithm) {
        this.algorithm = algorithm;
    }

    public void engineInit(SGPrivateKey privKey) throws SGCryptoException {
        // Only NPKIPrivateKey and RAWPrivateKey are accepted; other types fail with their key type
        // in the message.
        if (privKey instanceof NPKIPrivateKey) {
            NPKIPrivateKey npKIPrivateKey = (NPKIPrivateKey) privKey;
            engineInit(npKIPrivateKey.getPrivateKey());
        } else if (privKey instanceof RAWPrivateKey) {
            RAWPrivateKey rawPrivateKey = (RAWPrivateKey) privKey;
            engineInit(rawPrivateKey.getPrivateKey());
        } else { 
            throw new SGCryptoException("invalid PrivateKey Object keyType: " + privKey.getKeyType()); 
        }   
    }

    /**
     * The certificate is not used; signing depends only on the private key.
     */
    public void engineInit(SGPrivateKey privKey, SGCertificate cert) throws SGCryptoException {
        engineInit(privKey);
    }

    public void engineInit(PrivateKey privateKey) throws SGCryptoException {
        // Runs before the Signature is fetched, and its IllegalArgumentException is thrown outside
        // the try blocks, so it reaches the caller unwrapped.
        checkAlgorithm(privateKey);
        try {
            sign = Signature.getInstance(algorithm, "ZenveTia_advance");
        } catch (NoSuchProviderException e) {
            throw new SGCryptoException("sg.common.noSuchProvider", e);
        } catch (Exception e) {
            // Any other failure, such as an unknown algorithm, is reported as noSuchAlgorithm with
            // a new exception naming the algorithm and provider as its cause, in place of the
            // original one.
            throw new SGCryptoException("sg.common.noSuchAlgorithm", new NoSuchProviderException("cannot find algorithm '" + algorithm + "' with privider '" + "ZenveTia_advance" + "'."));
        }

        try {
            sign.initSign(privateKey);
        } catch (InvalidKeyException e) {
            throw new SGCryptoException("sg.common.invalidKey", e);
        }
    }

    /**
     * Matches by substring: "SHA256withRSA" contains an RSA key's "RSA" and passes, while
     * "SHA256withECDSA" with an RSA key throws.
     */
    private void checkAlgorithm(PrivateKey privateKey) {
        if (algorithm == null || algorithm.length() < 1) throw new IllegalArgumentException("illegal signature algorithm!");
        if (algorithm.indexOf(privateKey.getAlgorithm()) == -1)
            throw new IllegalArgumentException("'" + algorithm + "' algorithm is not matched with private key algorithm '" + privateKey.getAlgorithm() + "'.");
    }

    /**
     * After this, update and sign calls fail until engineInit is called again.
     */
    public void engineReset() {
        sign = null;
    }

    public byte[] engineSign() throws SGCryptoException {
        byte[] transformed = null;
        try {
            // Signature.sign also returns the object to its post-initSign state, so the same key
            // can sign another message.
            transformed = sign.sign();
        } catch (SignatureException e) {
            throw new SGCryptoException("sg.signer.failSign", e);
        } catch (Exception e) {
            throw new SGCryptoException(e);
        }
        if (log.isDebugEnabled())
            log.debug("signedData : " +  Base64.encode(transformed));
        return transformed;
    }

    public void engineUpdate(byte[] input) throws SGCryptoException {
        if (log.isDebugEnabled())
            log.debug("Data Length : " + input.length);
        try {
            sign.update(input);
        } catch (SignatureException e) {
            throw new SGCryptoException("sg.signer.failUpdate", e);
        } catch (Exception e) {
            throw new SGCryptoException(e);
        }
    }

    public void engineUpdate(byte[] input, int offset, int len) throws SGCryptoException {
        if (log.isDebugEnabled())
            log.debug("Data Length : " + len);
        try {
            sign.update(input, offset, len);
        } catch (SignatureException e) {
            throw new SGCryptoException("sg.signer.failUpdate",  e);
        } catch (Exception e) {
            throw new SGCryptoException(e);
        }
    }

    /**
     * Uses that reset side effect: the signature is computed and dropped, clearing buffered data,
     * and any exception is ignored.
     */
    public void engineDoFinal() {
        try {
            sign.sign();
        } catch (Exception e) {}
    }

    static Class classForName(String n) {
      try {
        return Class.forName(n);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

} /* end of class NPKISigner */
