package com.sg.welleza.api.cmp;

/**
 * The salt and iteration count of the password-based MAC that PKIMessageCommon computes.
 */
public class PBMParameter {
    private final byte[] salt;
    private final int iterationCount;

    public PBMParameter(byte[] salt, int iterationCount) {
        this.salt = salt;
        this.iterationCount = iterationCount;
    }
}
