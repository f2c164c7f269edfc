package com.ellazo.tls;

import java.io.IOException;

/**
 * A cipher suite of a TLS connection: key setup from the master secret, and the protection of
 * record fragments.
 */
public abstract class TlsCipherSuite {
	/** Sets up the keys of the client's side from the master secret. */
	protected abstract void initClient(byte[] ms, byte[] clientRandom, byte[] serverRandom);

	/** Sets up the keys of the server's side from the master secret. */
	protected abstract void initServer(byte[] ms, byte[] clientRandom, byte[] serverRandom);

	protected abstract byte[] encodePlaintext(short type, byte[] plaintext, int offset, int len);

	/** The plain fragment; a fragment that fails its check ends the connection with an alert. */
	protected abstract byte[] decodeCiphertext(short type, byte[] ciphertext, int offset, int len, TlsProtocol protocol)
		throws IOException;

	/** 1 for RSA key exchange. */
	protected abstract short getKeyExchangeAlgorithm();

	/** The cipher suite number sent in the hello messages. */
	protected abstract short getCipherSuiteAlgorithm();
}
