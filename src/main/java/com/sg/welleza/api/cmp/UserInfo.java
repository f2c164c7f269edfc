package com.sg.welleza.api.cmp;

import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyPair;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * What a CMP exchange knows of the user: the reference number and authorization code the CA gave
 * out of band (they key the password-based MAC), the new signing and key-management key pairs,
 * the certificate and private key in use now (they sign key update and revocation requests), and
 * the password and random value the issued private keys are stored with.
 */
public class UserInfo {
    private String referNumber;
    private String authCode;
    private SGKeyPair signKeyPair;
    private SGKeyPair kmKeyPair;
    private SGCertificate signCert;
    private SGPrivateKey signPriKey;
    private String password;
    private byte[] random;

    public UserInfo(String referNumber, String authCode) {
        this.referNumber = referNumber;
        this.authCode = authCode;
    }

    public String getReferNumber() {
        return referNumber;
    }

    public String getAuthCode() {
        return authCode;
    }

    public SGKeyPair getSignKeyPair() {
        return signKeyPair;
    }

    public void setSignKeyPair(SGKeyPair signKeyPair) {
        this.signKeyPair = signKeyPair;
    }

    public SGKeyPair getKmKeyPair() {
        return kmKeyPair;
    }

    public void setKmKeyPair(SGKeyPair kmKeyPair) {
        this.kmKeyPair = kmKeyPair;
    }

    public SGCertificate getSignCert() {
        return signCert;
    }

    public SGPrivateKey getSignPriKey() {
        return signPriKey;
    }

    /** The signing certificate in use now and its private key. */
    public void setSignCert(SGCertificate signCert, SGPrivateKey signPriKey) {
        this.signCert = signCert;
        this.signPriKey = signPriKey;
    }

    public String getPassword() {
        return password;
    }

    public byte[] getRandom() {
        return random;
    }

    /** The password and random value the issued private keys are stored with. */
    public void setPassword(String password, byte[] random) {
        this.password = password;
        this.random = random;
    }
}
