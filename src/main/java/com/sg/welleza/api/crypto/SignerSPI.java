/*
 * Contract of a signer behind SGSigner: an engineInit call sets the key, engineUpdate calls feed
 * the data to sign, and engineSign returns the signature, while engineReset drops the data fed so
 * far.
 */
package com.sg.welleza.api.crypto;

import java.security.PrivateKey;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * A signer for one kind of private key; SGSigner picks it by the key's type.
 */
public abstract class SignerSPI {
	public abstract void engineInit(SGPrivateKey privKey) throws SGCryptoException;

	/**
	 * The form that also takes the signer's certificate; GPKISigner ignores the certificate and
	 * inits with the key alone.
	 */
	public abstract void engineInit(SGPrivateKey privKey, SGCertificate cert) throws SGCryptoException;

	public abstract void engineInit(PrivateKey privateKey) throws SGCryptoException;

	public abstract void engineUpdate(byte[] input) throws SGCryptoException;

	public abstract void engineUpdate(byte[] input, int offset, int len) throws SGCryptoException;

	public abstract void engineDoFinal();

	public abstract void engineReset();

	public abstract byte[] engineSign() throws SGCryptoException;
}
