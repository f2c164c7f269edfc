package com.sg.welleza.api.crypto;

import java.security.PublicKey;

import com.sg.welleza.api.crypto.impl.GPKIRsaCipher;
import com.sg.welleza.api.crypto.impl.NPKIRsaCipher;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * RSA encryption with a certificate or public key and decryption with a private key. "RSA"
 * (PKCS#1 v1.5, the default) or "RSA-OAEPv2_1". A GPKI key or certificate goes through the GPKI
 * cipher, every other one through the NPKI cipher.
 */
public class SGRsaCipher {
	private final String algorithm;
	private RsaCipherSPI spi;

	public SGRsaCipher() {
		this("RSA");
	}

	public SGRsaCipher(String algorithm) {
		this.algorithm = algorithm;
	}

	private RsaCipherSPI spiFor(String type) {
		return "GPKI".equals(type) ? new GPKIRsaCipher(algorithm) : new NPKIRsaCipher(algorithm);
	}

	public void init(SGCertificate cert) throws SGCryptoException {
		spi = spiFor(cert.getType());
		spi.engineInit(cert);
	}

	public void init(PublicKey key) throws SGCryptoException {
		spi = new NPKIRsaCipher(algorithm);
		spi.engineInit(key);
	}

	public void init(SGPrivateKey key) throws SGCryptoException {
		spi = spiFor(key.getKeyType());
		spi.engineInit(key);
	}

	public byte[] doFinal(byte[] data) throws SGCryptoException {
		if (spi == null)
			throw new SGCryptoException("sg.cipher.moduleInitFail");
		return spi.engineDoFinal(data, 0, data.length);
	}
}
