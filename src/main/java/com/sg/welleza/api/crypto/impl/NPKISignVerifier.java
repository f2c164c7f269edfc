/*
 * Verifies signatures through a JCA Signature from a fixed named provider. engineInit binds a
 * public key, given directly or taken from a certificate, in verify mode; engineUpdate feeds the
 * signed content; engineVerify checks it against the given signature bytes. The sign field is
 * shared state created anew by each engineInit, so init must come before update and verify.
 * Failures are wrapped in SGCryptoException or SGException.
 */
package com.sg.welleza.api.crypto.impl;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SignVerifierSPI;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.common.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;

import java.security.Signature;

public class NPKISignVerifier extends SignVerifierSPI {

    /**
     * Holds this class once resolved by classForName, so the logger lookup below resolves it by
     * name only while the field is still null.
     */
    static Class      cachedClass;
    private static Logger log = LoggerFactory.getInstance().getLogger(
                        cachedClass == null ? (cachedClass = classForName("com.sg.welleza.api.crypto.impl.NPKISignVerifier")) : cachedClass);
    protected Signature               sign = null;
    protected String                 algorithm = "SHA1withRSA";

    public NPKISignVerifier(String algorithm) { 
        this.algorithm = algorithm;
    }

    /**
     * Accepts only NPKICertificate; any other certificate type causes a ClassCastException that
     * the generic catch reports as failInit.
     */
    public void engineInit(SGCertificate cert) throws SGException {
        try {
            NPKICertificate  NPKICert = (NPKICertificate)cert;
            PublicKey        certPublicKey = NPKICert.getPublicKey();

            sign = Signature.getInstance(algorithm, "ZenveTia_advance");
            sign.initVerify(certPublicKey);
        } catch (NoSuchProviderException e) {
            throw new SGCryptoException("sg.common.noSuchProvider", e);
        } catch (InvalidKeyException e) {
            throw new SGCryptoException("sg.common.invalidKey", e);
        } catch (Exception e) {
            throw new SGException("sg.verifier.failInit", e);
        }
    }

    public void engineInit(PublicKey pubKey) throws SGException {
        try {
            sign = Signature.getInstance(algorithm, "ZenveTia_advance");
            sign.initVerify(pubKey);
        } catch (NoSuchProviderException e) {
            throw new SGCryptoException("sg.common.noSuchProvider", e); 
        } catch (InvalidKeyException e) {
            throw new SGCryptoException("sg.common.invalidKey", e);
        } catch (Exception e) {
            throw new SGException("sg.verifier.failInit", e);
        } 
    }

    /**
     * A null input is ignored instead of being passed to the Signature.
     */
    public void engineUpdate(byte[] input) throws SGException {
        if ( input == null ) return;
        try {
            sign.update(input);
        } catch (SignatureException e) {
            throw new SGCryptoException("sg.verifier.failUpdate", e);
        } catch (Exception e) {
            throw new SGException(e);
        }
    }

    public void engineUpdate(byte[] input, int offset, int len) throws SGException {
        try {
            sign.update(input, offset, len);
        } catch (SignatureException e) {
            throw new SGCryptoException("sg.verifier.failUpdate",  e);
        } catch (Exception e) {
            throw new SGException(e);
        }
    }

    /**
     * Signature.verify also resets the object to its freshly initialised state, so the same key
     * can check another message after new updates; at debug level the signature is logged in
     * Base64.
     */
    public boolean engineVerify(byte[] signedData) throws SGException {
        boolean isVerified=false;
        try {
            isVerified = sign.verify(signedData);
        } catch (Exception e) {
            throw new SGException("sg.verifier.failVerify", e);
        }
        if (log.isDebugEnabled()) {
            log.debug("signedData : " + Base64.encode(signedData));
            log.debug("isVerified : " + isVerified); 
        }
        return isVerified;
    }

    /**
     * Relies on that reset side effect of verify: checking an empty signature discards buffered
     * data, and its result or any exception is dropped.
     */
    public void engineReset() {
        try {
            sign.verify("".getBytes());
        } catch (Exception e) {}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error usable inside the static
     * initialiser.
     */
    static Class classForName(String n) {
      try {
        return Class.forName(n);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
} /* end of class NPKISignVerifier */
