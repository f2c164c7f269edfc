package com.sg.welleza.api.key;

import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.security.PrivateKey;

/**
 * Turns a plain private key into an NPKI private key, whose getEncoded gives the
 * password-encrypted PKCS#8 form (with the random value, when one is given).
 */
public class SGPrivateKeyGenerator {
    private final PrivateKey privateKey;

    public SGPrivateKeyGenerator(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public SGPrivateKey generate(String password) {
        return generate(password, null);
    }

    public SGPrivateKey generate(String password, byte[] random) {
        return new NPKIPrivateKey(privateKey, password, random);
    }
}
