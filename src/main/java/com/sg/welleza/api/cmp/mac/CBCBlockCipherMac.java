package com.sg.welleza.api.cmp.mac;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.DESEngine;

/**
 * A block cipher in CBC mode used as a MAC (BouncyCastle's CBCBlockCipherMac); a key the cipher
 * refuses is reported as InvalidKeyException.
 */
public class CBCBlockCipherMac {
    private final org.bouncycastle.crypto.macs.CBCBlockCipherMac mac;

    protected CBCBlockCipherMac(BlockCipher cipher) {
        this.mac = new org.bouncycastle.crypto.macs.CBCBlockCipherMac(cipher);
    }

    public void init(CipherParameters params) throws InvalidKeyException {
        try {
            mac.init(params);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    public void update(byte[] in) {
        mac.update(in, 0, in.length);
    }

    public int getMacSize() {
        return mac.getMacSize();
    }

    public int doFinal(byte[] out, int outOff) {
        return mac.doFinal(out, outOff);
    }

    /** DES-MAC: CBC-MAC over DES with an 8-byte key. */
    public static class DES_MAC extends CBCBlockCipherMac {
        public DES_MAC() {
            super(new DESEngine());
        }
    }
}
