/*
 * Restricts signing to keys whose type is "RAW", then reuses NPKISigner for the rest.
 */
package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

public class RAWSigner extends NPKISigner {
    public RAWSigner(String algorithm) { super(algorithm); } 

    public void engineInit(SGPrivateKey privKey) throws SGCryptoException {
        // Checked by key type string before the cast; the inherited two-argument engineInit also
        // routes here.
        if (!privKey.getKeyType().equals("RAW"))
            throw new SGCryptoException("invalid PrivateKey Object keyType: " + privKey.getKeyType());
        RAWPrivateKey rawPrivateKey = (RAWPrivateKey) privKey;
        engineInit(rawPrivateKey.getPrivateKey()); 
    }

}
