/*
 * Picks and builds the block cipher suite for a TLS handshake. writeCipherSuites writes the
 * offered codes as a two-byte byte count followed by two-byte entries. The two getCipherSuite
 * overloads match either the peer's list or a single chosen code, then hand off to a SEED or
 * DESede builder, each returning a TlsBlockCipherCipherSuite with SHA1 digests. When nothing
 * matches, a fatal handshake failure is reported through the protocol and null is returned. The
 * class keeps no mutable state, so its static methods can be called in any order.
 */
package com.ellazo.tls;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.exception.SGCryptoException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The TlsCipherSuite Manager.
 *
 */
public class TlsCipherSuiteManager {
	static final Logger log = LoggerFactory.getInstance().getLogger(TlsProtocol.class);
	
    /**
     * Cipher suite codes; each case label below must match the value exchanged in the handshake,
     * since the switches compare the raw int.
     */
    private static final int TLS_RSA_WITH_3DES_EDE_CBC_SHA = 0x000a;
    private static final int TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA = 0x0013;
    private static final int TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA = 0x0016;
    private static final int TLS_RSA_WITH_AES_128_CBC_SHA = 0x002f;
    private static final int TLS_DHE_DSS_WITH_AES_128_CBC_SHA = 0x0032;
    private static final int TLS_DHE_RSA_WITH_AES_128_CBC_SHA = 0x0033;
    private static final int TLS_RSA_WITH_AES_256_CBC_SHA = 0x0035;
    private static final int TLS_DHE_DSS_WITH_AES_256_CBC_SHA = 0x0038;
    private static final int TLS_DHE_RSA_WITH_AES_256_CBC_SHA = 0x0039;
    private static final int TLS_RSA_WITH_SEED_CBC_SHA = 0x0096;
    private static final int TLS_DH_DSS_WITH_SEED_CBC_SHA = 0x0097;
    private static final int TLS_DH_RSA_WITH_SEED_CBC_SHA = 0x0098;
    private static final int TLS_DHE_DSS_WITH_SEED_CBC_SHA = 0x0099;
    private static final int TLS_DHE_RSA_WITH_SEED_CBC_SHA = 0x009a;
    private static final int TLS_DH_anon_WITH_SEED_CBC_SHA = 0x009b;
    
    /**
     * Return binary form of suitable cipher suite.
     * @param os
     * @throws IOException
     */
    protected static void writeCipherSuites(OutputStream os) throws IOException {
        // Offer order is the array order; seven entries give a length field of 14 followed by 14
        // bytes, 16 bytes in all.
        int[] listSuitableCipher = new int[] {
        		TLS_RSA_WITH_3DES_EDE_CBC_SHA,
                TLS_RSA_WITH_SEED_CBC_SHA,
                TLS_DH_DSS_WITH_SEED_CBC_SHA,
                TLS_DH_RSA_WITH_SEED_CBC_SHA,
                TLS_DHE_DSS_WITH_SEED_CBC_SHA,
                TLS_DHE_RSA_WITH_SEED_CBC_SHA,
                TLS_DH_anon_WITH_SEED_CBC_SHA
        };
        // write length(2bytes)
        TlsUtils.writeUint16(listSuitableCipher.length*2, os);
        for (int i=0;i<listSuitableCipher.length;i++)
        {
            // write read cipher
            TlsUtils.writeUint16(listSuitableCipher[i], os);
        }
    }

    /**
     * Scans the peer's list in its own order and takes the first RSA SEED entry, e.g. {0x000a,
     * 0x0096} picks index 1; every other code is skipped, and with no match the handshake fails
     * and null is returned.
     */
    protected static TlsCipherSuite getCipherSuite(int[] ciphers, TlsProtocol protocol) throws IOException {
        for (int i=0;i<ciphers.length;i++)
        {
            switch (ciphers[i])
            {
            	case TLS_RSA_WITH_SEED_CBC_SHA: // only suite accepted here
            		return createSEEDCipherSuite(16, (short)1, (short)ciphers[i]);
            }
        }
        // fatal (2), handshake_failure (40)
        protocol.failWithError((short)2, (short)40);
        return null;
    }

    /**
     * Maps one suite code onto a suite; only four codes are recognised, and any other takes the
     * failure path, so callers must handle a null result.
     */
    protected static TlsCipherSuite getCipherSuite(int cipherNo, TlsProtocol protocol) throws IOException {
    	
    	if (log.isDebugEnabled())
    		log.debug("Request Algorithm Number: " + cipherNo);
        switch(cipherNo)
        {
        	case TLS_RSA_WITH_3DES_EDE_CBC_SHA:
        		// DESede is built with a 24-byte key, SEED with a 16-byte one.
        		return createDESedeCipherSuite(24, (short)1, (short)cipherNo);
            case TLS_RSA_WITH_SEED_CBC_SHA:
                return createSEEDCipherSuite(16, (short)1, (short)cipherNo);
            case TLS_DH_DSS_WITH_SEED_CBC_SHA:
            	return createSEEDCipherSuite(16, (short)3, (short)cipherNo);
            case TLS_DHE_RSA_WITH_SEED_CBC_SHA:
            	return createSEEDCipherSuite(16, (short)5, (short)cipherNo);
            default:
            	// fatal (2), handshake_failure (40)
            	protocol.failWithError((short)2, (short)40);
            	return null;
        }
    }
    
    /**
     * Builds separate cipher and digest objects for each direction, so reading and writing keep
     * their own state; keyLen is the key size in bytes used when the expanded key block is sliced.
     */
    private static TlsCipherSuite createSEEDCipherSuite(int keyLen, short keyExchangeAlgo, short cipherSuite) {
        try {
            SGBlockCipher writeCipher = new SGBlockCipher("SEED/CBC/NoPadding");
            SGBlockCipher readCipher = new SGBlockCipher("SEED/CBC/NoPadding");
            SGMessageDigest writeDigest = new SGMessageDigest("SHA1");
            SGMessageDigest readDigest = new SGMessageDigest("SHA1");
            return new TlsBlockCipherCipherSuite(writeCipher, readCipher, writeDigest, readDigest, keyLen, keyExchangeAlgo, cipherSuite);
        } catch (SGCryptoException e) {
        	log.error("CreateSEEDCipherSuite error: ", e);
        	throw new IllegalStateException("SGCryptoException: " + e.getMessage());
        }
    }
    
    /**
     * Same as the SEED builder, but the failure is rethrown without being logged first.
     */
    private static TlsCipherSuite createDESedeCipherSuite(int keyLen, short keyExchangeAlgo, short cipherSuite) {
    	try {
    		SGBlockCipher writeCipher = new SGBlockCipher("DESede/CBC/NoPadding");
    		SGBlockCipher readCipher = new SGBlockCipher("DESede/CBC/NoPadding");
    		SGMessageDigest writeDigest = new SGMessageDigest("SHA1");
    		SGMessageDigest readDigest = new SGMessageDigest("SHA1");
    		return new TlsBlockCipherCipherSuite(writeCipher, readCipher, writeDigest, readDigest, keyLen, keyExchangeAlgo, cipherSuite);
    	} catch (SGCryptoException e) {
    		throw new IllegalStateException("SGCryptoException: " + e.getMessage());
    	}
    }
}
