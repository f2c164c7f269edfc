package com.sg.welleza.api.crypto;

import java.security.PublicKey;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * An RSA cipher for one kind of key; SGRsaCipher picks it by the key's type. A public key or
 * certificate sets it up to encrypt, a private key to decrypt.
 */
public abstract class RsaCipherSPI {
	public abstract void engineInit(SGCertificate cert) throws SGCryptoException;

	public abstract void engineInit(PublicKey pubKey) throws SGCryptoException;

	public abstract void engineInit(SGPrivateKey privKey) throws SGCryptoException;

	public abstract byte[] engineUpdate(byte[] in, int offset, int len) throws SGCryptoException;

	public abstract byte[] engineDoFinal(byte[] in, int offset, int len) throws SGCryptoException;
}
