/*
 * Runs the client side of a TLS 1.0 handshake on top of TlsProtocol's record layer. connect sends
 * the ClientHello, then reads records until doHandshake and doChangeCipherSpec, called back from
 * the record layer, move connection_state to DONE. A full handshake checks the server certificate,
 * sends the RSA-encrypted pre-master secret (plus Certificate and CertificateVerify if asked), and
 * sends its own Finished before the server's. A resumed handshake reuses the stored master secret
 * and answers the server's Finished with its own. The three handshake hashes feed, in turn, the
 * server Finished check, the client Finished and CertificateVerify.
 */
package com.ellazo.tls;

import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The client side of the handshake TlsServer drives: RSA key exchange, the client's signing
 * certificate when the server asks for it, and resumption of a session set before connect.
 */
public class TlsClient extends TlsProtocol {
	private static final short CLIENT_HELLO_SEND = 1;
	private static final short SERVER_HELLO_RECEIVED = 2;
	private static final short SERVER_CERTIFICATE_RECEIVED = 3;
	private static final short CLIENT_FINISHED_SEND = 5;
	private static final short SERVER_CHANGE_CIPHER_SPEC_RECEIVED = 6;
	private static final short DONE = 12;

	private TlsCertificateSet certSet;
	private CertificateVerifyer verifyer;
	private TlsSession session;
	private TlsCipherSuite chosenCipherSuite;
	private SGCertificate serverCert;
	/**
	 * Set by a CertificateRequest; makes sendClientKeyExchange add the client Certificate and
	 * CertificateVerify messages.
	 */
	private boolean certificateRequested = false;
	/**
	 * True when the ServerHello echoes the offered session id and that session holds a master
	 * secret; this switches to the abbreviated handshake.
	 */
	private boolean sessionResume = false;

	public TlsClient(InputStream inputStream, OutputStream outputStream) {
		super(inputStream, outputStream);
	}

	/** A session of an earlier connection to resume, or null. */
	public void setSession(TlsSession session) {
		this.session = session;
	}

	public TlsSession getSession() {
		return session;
	}

	/** Runs the handshake; then getInputStream and getOutputStream carry the application data. */
	public void connect(TlsCertificateSet certSet, CertificateVerifyer verifyer) throws IOException {
		this.certSet = certSet;
		this.verifyer = verifyer;
		// With no session to resume, an empty id is offered, so the server starts a new session.
		if (session == null)
			session = new TlsSession(new byte[0], random);

		// The first four bytes of clientRandom are the Unix time in seconds, big-endian, and the
		// rest are random; e.g. t = 0x12345678 gives 12 34 56 78.
		int t = (int) (System.currentTimeMillis() / 1000L);
		clientRandom = new byte[32];
		random.nextBytes(clientRandom);
		clientRandom[0] = (byte) (t >> 24);
		clientRandom[1] = (byte) (t >> 16);
		clientRandom[2] = (byte) (t >> 8);
		clientRandom[3] = (byte) t;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TlsUtils.writeVersion(os);
		os.write(clientRandom);
		TlsUtils.writeOpaque8(session.getId(), os);
		TlsCipherSuiteManager.writeCipherSuites(os);
		// Compression methods: a single entry 0, the null method, which the ServerHello must pick.
		TlsUtils.writeOpaque8(new byte[] { 0 }, os);
		writeHandshakeMessage((short) 1, os.toByteArray());
		connection_state = CLIENT_HELLO_SEND;

		// Each readData handles one record and may call doHandshake; a fatal alert throws out of
		// this loop.
		while (connection_state != DONE)
			rs.readData();

		tlsInputStream = new TlsInputStream(this);
		tlsOutputStream = new TlsOuputStream(this);
	}

	protected void doHandshake() throws IOException {
		// Messages may span records or share one, so peek at the 4-byte header and leave the data
		// queued until the whole body is there; e.g. length 70 needs 74 queued bytes.
		while (handshakeQueue.size() >= 4) {
			byte[] header = new byte[4];
			handshakeQueue.read(header, 0, 4, 0);
			ByteArrayInputStream his = new ByteArrayInputStream(header);
			short type = TlsUtils.readUint8(his);
			int len = TlsUtils.readUint24(his);
			if (handshakeQueue.size() < len + 4)
				return;
			byte[] body = new byte[len];
			handshakeQueue.read(body, 0, len, 4);
			handshakeQueue.removeData(len + 4);
			// A received Finished stays out of the hashes because it is checked against the hash
			// of the messages before it.
			if (type != 20) {
				rs.hash1.update(header, 0, 4);
				rs.hash1.update(body, 0, len);
				rs.hash2.update(header, 0, 4);
				rs.hash2.update(body, 0, len);
				rs.hash3.update(header, 0, 4);
				rs.hash3.update(body, 0, len);
			}
			ByteArrayInputStream in = new ByteArrayInputStream(body);

			if (type == 2 && connection_state == CLIENT_HELLO_SEND) {
				TlsUtils.checkVersion(in, this);
				serverRandom = new byte[32];
				TlsUtils.readFully(serverRandom, in);
				byte[] sessionID = TlsUtils.readOpaque8(in);
				chosenCipherSuite = TlsCipherSuiteManager.getCipherSuite(TlsUtils.readUint16(in), this);
				if (TlsUtils.readUint8(in) != 0) {
					// fatal (2), illegal_parameter (47)
					failWithError((short) 2, (short) 47);
				}
				assertEmpty(in);
				// Resume only when the server echoes the offered id and its master secret is
				// known; otherwise the server's id starts a new session.
				sessionResume = sessionID.length > 0 && Arrays.equals(sessionID, session.getId())
						&& session.getMasterSecret() != null;
				if (!sessionResume)
					session = new TlsSession(sessionID, random);
				connection_state = SERVER_HELLO_RECEIVED;
			} else if (type == 11 && connection_state == SERVER_HELLO_RECEIVED && !sessionResume) {
				CertificateParser parser = null;
				try {
					parser = CertificateParser.parse(in);
				} catch (SGCryptoException e) {
					// fatal (2), unsupported_certificate (43)
					failWithError((short) 2, (short) 43);
				}
				assertEmpty(in);
				// CertificateParser rejects an empty list, so element 0, the server's own
				// certificate, exists. Its key must allow keyEncipherment because it encrypts the
				// pre-master secret.
				serverCert = parser.certs[0];
				if (!KeyUsage.validateKeyUsage(serverCert, TlsCertificateSet.KM)) {
					// fatal (2), certificate_unknown (46)
					failWithError((short) 2, (short) 46);
				}
				if (!verifyer.isValid(parser.getCerts())) {
					// fatal (2), user_canceled (90)
					failWithError((short) 2, (short) 90);
				}
				connection_state = SERVER_CERTIFICATE_RECEIVED;
			} else if (type == 13 && connection_state == SERVER_CERTIFICATE_RECEIVED) {
				// Certificate types and authority names are read and discarded; the signing
				// certificate in certSet is sent whatever they say.
				TlsUtils.readOpaque8(in);
				TlsUtils.readOpaque16(in);
				assertEmpty(in);
				certificateRequested = true;
			} else if (type == 14 && connection_state == SERVER_CERTIFICATE_RECEIVED) {
				assertEmpty(in);
				sendClientKeyExchange();
			} else if (type == 20 && connection_state == SERVER_CHANGE_CIPHER_SPEC_RECEIVED) {
				byte[] verifyData = new byte[12];
				TlsUtils.readFully(verifyData, in);
				assertEmpty(in);
				byte[] expected = new byte[12];
				// In a full handshake, hash1 by now also covers the client's own Finished, as the
				// server's Finished must.
				TlsUtils.PRF(ms, TlsUtils.toByteArray("server finished"), rs.hash1.doFinal(), expected);
				if (!Arrays.equals(verifyData, expected)) {
					// fatal (2), handshake_failure (40)
					failWithError((short) 2, (short) 40);
				}
				if (sessionResume) {
					// the client's Finished covers the server's, which comes first here
					rs.hash2.update(header, 0, 4);
					rs.hash2.update(body, 0, len);
					// The ChangeCipherSpec still goes out under the old write suite; only then
					// does writing switch to the suite already used for reading.
					sendChangeCipherSpec();
					rs.writeSuite = rs.readSuite;
					sendFinished();
				}
				connection_state = DONE;
				appDataReady = true;
			} else {
				// fatal (2), unexpected_message (10)
				failWithError((short) 2, (short) 10);
			}
		}
	}

	/** Certificate (if asked for), ClientKeyExchange, CertificateVerify, ChangeCipherSpec, Finished. */
	private void sendClientKeyExchange() throws IOException {
		try {
			if (certificateRequested)
				writeHandshakeMessage((short) 11, certSet.getTlsCertificates(TlsCertificateSet.SIGN));

			SGRsaCipher cipher = new SGRsaCipher();
			cipher.init(serverCert);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The fresh pre-master secret is encrypted with the server certificate's RSA key and
			// sent with a 16-bit length prefix.
			TlsUtils.writeOpaque16(cipher.doFinal(session.newPreMasterSecret()), os);
			writeHandshakeMessage((short) 16, os.toByteArray());

			if (certificateRequested) {
				os = new ByteArrayOutputStream();
				// hash3 covers every handshake message so far, through ClientKeyExchange; certSet
				// signs this 36-byte MD5 and SHA-1 value.
				TlsUtils.writeOpaque16(certSet.sign(rs.hash3.doFinal()), os);
				writeHandshakeMessage((short) 15, os.toByteArray());
			}
		} catch (SGCryptoException e) {
			throw new IOException("SGCryptoException: " + e.getMessage());
		}
		sendChangeCipherSpec();
		// Order matters: the ChangeCipherSpec is written in the clear, then the keys are derived
		// and writing switches to the new suite, so Finished goes out protected.
		initializeCipherSuite();
		rs.writeSuite = chosenCipherSuite;
		sendFinished();
		connection_state = CLIENT_FINISHED_SEND;
	}

	protected void doChangeCipherSpec() throws IOException {
		if (connection_state == CLIENT_FINISHED_SEND) {
			// The suite set up for writing in sendClientKeyExchange now also protects incoming
			// records.
			rs.readSuite = rs.writeSuite;
		} else if (connection_state == SERVER_HELLO_RECEIVED && sessionResume) {
			// On resumption the server changes cipher first, so keys come from the stored master
			// secret here, before the server's Finished is read.
			initializeCipherSuite();
			rs.readSuite = chosenCipherSuite;
		} else {
			// fatal (2), unexpected_message (10)
			failWithError((short) 2, (short) 10);
		}
		connection_state = SERVER_CHANGE_CIPHER_SPEC_RECEIVED;
	}

	private void initializeCipherSuite() {
		ms = new byte[48];
		// seed is clientRandom followed by serverRandom, 64 bytes. The PRF turns the pre-master
		// secret into the 48-byte master secret, which is stored in the session for later
		// resumption.
		byte[] seed = new byte[clientRandom.length + serverRandom.length];
		System.arraycopy(clientRandom, 0, seed, 0, clientRandom.length);
		System.arraycopy(serverRandom, 0, seed, clientRandom.length, serverRandom.length);
		// a resumed session keeps the master secret of its first handshake
		if (sessionResume) {
			ms = session.getMasterSecret();
		} else {
			TlsUtils.PRF(session.getPreMasterSecret(), TlsUtils.toByteArray("master secret"), seed, ms);
			session.setMasterSecret(ms);
		}
		chosenCipherSuite.initClient(ms, clientRandom, serverRandom);
	}

	private void sendChangeCipherSpec() throws IOException {
		rs.writeMessage((short) 20, new byte[] { 1 }, 0, 1);
	}

	private void sendFinished() throws IOException {
		byte[] verifyData = new byte[12];
		// 12 bytes of verify data over hash2, which holds every message this side has seen before
		// its own Finished.
		TlsUtils.PRF(ms, TlsUtils.toByteArray("client finished"), rs.hash2.doFinal(), verifyData);
		writeHandshakeMessage((short) 20, verifyData);
	}
}
