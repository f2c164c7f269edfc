/*
 * Drives the server side of a TLS handshake over the record layer inherited from TlsProtocol.
 * doHandshake takes complete handshake messages off handshakeQueue, adds them to three running
 * hashes and dispatches on message type, while doChangeCipherSpec handles the client's
 * ChangeCipherSpec; connection_state records the last step and each handler checks it before
 * acting. A ClientHello either resumes a stored session found by ID, in which case the server
 * sends ChangeCipherSpec and Finished at once, or starts a full handshake in which the client's
 * Certificate, ClientKeyExchange, CertificateVerify, ChangeCipherSpec and Finished may follow.
 * init must supply the session manager, server certificates and verifier before any message
 * arrives.
 */
package com.ellazo.tls;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

public class TlsServer extends TlsProtocol {
	/**
	 * Handshake states held in connection_state; the code compares them only for equality, so
	 * their numeric values imply no order.
	 */
	private static final short CLIENT_CERTIFICATE_RECEIVED = 3;
	private static final short CLIENT_CHANGE_CIPHER_SPEC_RECEIVED = 11;
	private static final short CLIENT_HELLO_RECEIVED = 2;
	private static final short CLIENT_KEY_EXCHANGE_RECEIVED = 4;
	private static final short DONE = 12;
	private static final short SERVER_CHANGE_CIPHER_SPEC_SEND = 9;
	private static final short SERVER_FINISHED_SEND = 10;
	private static final short SERVER_HELLO_SEND = 1;
	private static final short SERVER_KEY_EXCHANGE_SEND = 7;
	private static final short SERVER_VERIFICATION_SEND = 8;
	static final Logger log = LoggerFactory.getInstance().getLogger(TlsProtocol.class);
	/**
	 * Server certificates: supplies the Certificate message body and decrypts the client's
	 * encrypted premaster secret.
	 */
	private TlsCertificateSet certSet = null;

	/**
	 * Set in sendServerHello when the hello carries an extensions block.
	 */
	private boolean extendedServerHello;

	/**
	 * The client's own certificate from its Certificate message; while non-null,
	 * doChangeCipherSpec refuses to continue until CertificateVerify has set clientCertVerified.
	 */
	private SGCertificate clientCert = null;

	private boolean clientCertVerified = false;

	/**
	 * Chosen while parsing ClientHello; sendServerHello and the ClientKeyExchange handler
	 * dereference it, so they need a ClientHello first.
	 */
	private TlsCipherSuite chosenCipherSuite = null;

	TlsSessionManager sessionMgr = null;

	private CertificateVerifyer verifyer = null;

	/**
	 * Placeholder with an empty ID and no random source until ClientHello replaces it with a
	 * stored or new session from sessionMgr.
	 */
	private TlsSession session = new TlsSession(new byte[0], null);

	/**
	 * True when ClientHello named a stored session that has a master secret; selects the
	 * abbreviated flow in sendServerHello, initializeCipherSuite, sendFinished and the Finished
	 * handler.
	 */
	private boolean sessionResume = false;

	public TlsServer(InputStream inputStream, OutputStream outputStream) {
		super(inputStream, outputStream);
	}

	public TlsServer(InputStream inputStream, OutputStream outputStream, SecureRandom secureRandom) {
		super(inputStream, outputStream, secureRandom);
	}

	/**
	 * Must run before the handshake starts, because doHandshake and its handlers call sessionMgr,
	 * certSet and verifyer directly.
	 */
	public void init(TlsSessionManager sessionMgr, TlsCertificateSet serverCert, CertificateVerifyer certVerifer){
		this.sessionMgr = sessionMgr;
		this.certSet = serverCert;
		this.verifyer= certVerifer;
	}

	public void start() {
		this.tlsInputStream = new TlsInputStream(this);
		this.tlsOutputStream = new TlsOuputStream(this);
	}

	/**
	 * The first four of the 32 random bytes are overwritten with the current Unix time in seconds,
	 * big-endian: for time 0x5F000001 they become 5F 00 00 01.
	 */
	public void sendServerHello() throws IOException {
		int unixTime = (int) (System.currentTimeMillis() / 1000L);
		this.serverRandom = new byte[32];
		this.random.nextBytes(this.serverRandom);
		this.serverRandom[0] = (byte) (unixTime >> 24);
		this.serverRandom[1] = (byte) (unixTime >> 16);
		this.serverRandom[2] = (byte) (unixTime >> 8);
		this.serverRandom[3] = (byte) unixTime;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// Body layout: version, 32-byte random, session ID with a one-byte length, two-byte cipher
		// suite, then one-byte compression method 0 (none).
		TlsUtils.writeVersion(byteArrayOutputStream);

		byteArrayOutputStream.write(this.serverRandom);
		TlsUtils.writeOpaque8(this.session.getId(), byteArrayOutputStream);
		TlsUtils.writeUint16(chosenCipherSuite.getCipherSuiteAlgorithm(), byteArrayOutputStream);
		TlsUtils.writeUint8((short) 0, byteArrayOutputStream);

		Hashtable extensions = new Hashtable();

		this.extendedServerHello = !extensions.isEmpty();
		if (this.extendedServerHello) {
			// Each extension is written as a two-byte type plus two-byte-length data, and the
			// whole list is wrapped in one more two-byte length.
			ByteArrayOutputStream extensionsOut = new ByteArrayOutputStream();
			Enumeration types = extensions.keys();

			while (types.hasMoreElements()) {
				Integer type = (Integer) types.nextElement();
				byte[] extensionData = (byte[]) extensions.get(type);
				TlsUtils.writeUint16(type.intValue(), extensionsOut);
				TlsUtils.writeOpaque16(extensionData, extensionsOut);
			}
			TlsUtils.writeOpaque16(extensionsOut.toByteArray(), byteArrayOutputStream);
		}
		if (log.isDebugEnabled()){
			StringBuffer buffer = new StringBuffer()
				.append("\n=========================================\n")
				.append("TLS: SERVER HELLO Handshake responsed\n")
				.append("===========================================\n")
				.append( new StringBuffer("Server Random: ")
					.append( StringUtils.bin2printstr(serverRandom) ).append("\n").toString() )
				.append( new StringBuffer("Server Session: ")
					.append( StringUtils.bin2printstr(session.getId()) ).append("\n").toString() )
				.append( new StringBuffer("Server ChipherSuite: ")
					.append( chosenCipherSuite.getCipherSuiteAlgorithm() ).append("\n").toString() );
			log.debug( buffer.toString() );
		}

		// Handshake type 2 is ServerHello.
		this.writeHandshakeMessage((short) 2, byteArrayOutputStream.toByteArray());

		// Resumed session: the abbreviated handshake, where the server switches its write side and
		// sends Finished at once, with keys built on the stored master secret.
		if( sessionResume ){
			// ChangeCipherSpec is written before writeSuite changes, so that record itself still
			// goes out under the previous write state.
			sendChangeCipherSpec();
			this.rs.writeSuite = this.chosenCipherSuite;
			initializeCipherSuite(this.rs.writeSuite, this.session.getPreMasterSecret());
			sendFinished();
		}else{
			// Full handshake: the server's whole flight is sent, then the state waits in
			// SERVER_HELLO_SEND for the client's messages.
			sendServerCertificate();
			sendSeverKeyExchange();
			sendCertificateRequest();
			sendServerHelloDone();
			this.connection_state = SERVER_HELLO_SEND;
		}

	}

	public void sendServerCertificate() throws IOException {
		// Handshake type 11, carrying the encoded certificates of the KM entry of certSet.
		writeHandshakeMessage((short)11, certSet.getTlsCertificates(TlsCertificateSet.KM));
	}

	public void sendSeverKeyExchange(){
	}

	public void sendCertificateRequest() throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// Certificate-types list with the single entry 1, then the encoded authority names from
		// AuthorityPolicy, sent as handshake type 13.
		byte[] cert_type_array = {1};
		TlsUtils.writeOpaque8(cert_type_array, os);

		AuthorityPolicy authority = AuthorityPolicy.getInstance();

		byte[] authorities = authority.encode();
		TlsUtils.writeOpaque16(authorities, os);


		writeHandshakeMessage((short)13, os.toByteArray());


	}

	public void sendServerHelloDone() throws IOException{
		// Type 14 with an empty body ends the server's flight.
		writeHandshakeMessage((short)14, new byte[0]);
	}

	protected void doHandshake() throws IOException {
		// Each pass handles one complete message; more turns true only once a message has been
		// consumed, so the loop stops when the queue holds only part of one.
		boolean more = false;

		do {
			more = false;
			// Inside a do-while, continue jumps to the while test, where more is still false, so
			// the loop exits until more record data arrives.
			if (this.handshakeQueue.size() < 4) continue;
			byte[] header = new byte[4];
			// Header: one-byte type, then three-byte length, read without removal; e.g. 10 00 01
			// 02 is type 16 with a 258-byte body, so 262 bytes must be queued.
			this.handshakeQueue.read(header, 0, 4, 0);
			ByteArrayInputStream headerIn = new ByteArrayInputStream(header);
			short type = TlsUtils.readUint8(headerIn);
			int length = TlsUtils.readUint24(headerIn);

			if (log.isDebugEnabled()) log.debug(new StringBuffer("TLS: Receive Handshake: type(").append(TlsUtils.toTypeString(type)).append("), data length= ").append(length).toString());

			if (this.handshakeQueue.size() < length + 4) continue;
			more = true;
			byte[] body = new byte[length];
			this.handshakeQueue.read(body, 0, length, 4);
			// Header and body leave the queue together, only once the whole message is present.
			this.handshakeQueue.removeData(length + 4);

			// Three transcripts: hash1 takes every message (read by sendFinished), hash2 all but
			// Finished (checked against the client's Finished), hash3 all but Finished and
			// CertificateVerify (the data CertificateVerify signs).
			if (type != 20) {
				this.rs.hash2.update(header, 0, 4);
				this.rs.hash2.update(body, 0, length);
				if (type != 15) {
					this.rs.hash3.update(header, 0, 4);
					this.rs.hash3.update(body, 0, length);
				}
			}
			this.rs.hash1.update(header, 0, 4);
			this.rs.hash1.update(body, 0, length);

			ByteArrayInputStream in = new ByteArrayInputStream(body);
			// ClientHello: version, 32-byte client random, session ID, cipher suites, compression
			// methods, optional extensions.
			if ( type == 1 ){
				TlsUtils.checkVersion(in, this);

				this.clientRandom = new byte[32];
				TlsUtils.readFully(this.clientRandom, in);
				byte[] sessionID = TlsUtils.readOpaque8(in);

				if( log.isDebugEnabled() )
					log.debug(new StringBuffer("TLS(").append(sessionMgr.size()).append(") Received SessionID: ").append(StringUtils.bin2printstr(sessionID)).toString());

				// A known ID whose session has a master secret resumes; an unknown ID, or a
				// session without one, gets a fresh session, whose ID the ServerHello then
				// carries.
				session = sessionMgr.getSession(sessionID);

				if( session == null || session.getMasterSecret() == null ) {
					session = sessionMgr.newSession();
				}else{
					sessionResume = true;
				}
				// The list length is in bytes, two per suite: a length of 6 gives 3 suites.
				int[] cipherSuites = new int[TlsUtils.readUint16(in) / 2];
				for (int i = 0; i < cipherSuites.length; ++i)
					cipherSuites[i] = TlsUtils.readUint16(in);

				chosenCipherSuite = TlsCipherSuiteManager.getCipherSuite(cipherSuites, this);

				byte[] compressionCodes = TlsUtils.readOpaque8(in);
				// The client must offer compression method 0; otherwise a fatal alert (level 2) is
				// raised.
				boolean nullCompression = false;
				for (int i = 0; i < compressionCodes.length; ++i)
					if (compressionCodes[i] == 0) nullCompression = true;
				if (!nullCompression) {
					this.failWithError((short) 2, (short) 47);
				}
				// Extensions are optional; reading them consumes the remaining bytes so
				// assertEmpty passes.
				if (in.available() > 0) {
					byte[] extensionsData = TlsUtils.readOpaque16(in);
					Hashtable extensions = new Hashtable();
					ByteArrayInputStream extensionsIn = new ByteArrayInputStream(extensionsData);
					while (extensionsIn.available() > 0) {
						int extensionType = TlsUtils.readUint16(extensionsIn);
						byte[] extensionData = TlsUtils.readOpaque16(extensionsIn);
						extensions.put(new Integer(extensionType), extensionData);
					}
				}
				assertEmpty(in);
				this.connection_state = CLIENT_HELLO_RECEIVED;

				if( log.isDebugEnabled() ){
					StringBuffer buffer = new StringBuffer();
					buffer.append("\n=========================================\n");
					buffer.append("TLS: CLIENT HELLO Handshake Received\n");
					buffer.append("=========================================\n");
					buffer.append( new StringBuffer("Client Random: ")
						.append( StringUtils.bin2printstr(clientRandom) ).append("\n").toString() );
					buffer.append( new StringBuffer("Client Session: ")
						.append( StringUtils.bin2printstr(sessionID) ).append("\n").toString() );
                    buffer.append("Client Cipher: ");
                    for(int i = 0; i < cipherSuites.length; i++) {
                      buffer.append(new StringBuffer(String.valueOf(Integer.toString(cipherSuites[i]))).append( i + 1 == cipherSuites.length ? "\n" : " , " ).toString());
                    }
					buffer.append( new StringBuffer("Compress Method: ")
						.append( StringUtils.bin2printstr(compressionCodes) ).append("\n").toString() );
					log.debug( buffer.toString() );
				}
				// The server's reply is sent from inside the loop, then parsing continues with any
				// further queued message.
				sendServerHello();
				continue;

			}else if( type == 11 ){
				// A client Certificate is accepted only right after the server's flight of a full
				// handshake.
				if( this.connection_state != SERVER_HELLO_SEND ){
					this.failWithError((short) 2, (short) 10);
				}else{
					CertificateParser parser = null;
					try {
						parser = CertificateParser.parse(in);
					} catch (Exception e) {
						log.error(e.getMessage(), e);
						this.failWithError((short) 2, (short) 43);
					}
					assertEmpty(in);
					// The first certificate is taken as the client's own; its key usage must allow
					// signing, and the whole chain must pass the verifier.
					clientCert = parser.certs[0];
					if( !KeyUsage.validateKeyUsage(clientCert, TlsCertificateSet.SIGN) ){
						this.failWithError((short) 2, (short) 46);
					}
					if(!( verifyer.isValid(parser.getCerts())) ){
						this.failWithError((short) 2, (short) 90);
					}
				}
				this.connection_state = CLIENT_CERTIFICATE_RECEIVED;
				continue;

			}else switch(type) {
				case 15: { // CertificateVerify 메시지
					// The signature must cover hash3's digest, every handshake message so far
					// except this one, and needs a prior ClientKeyExchange and client certificate.
					byte[] signature = TlsUtils.readOpaque16(in);
					assertEmpty(in);
					if( this.connection_state != CLIENT_KEY_EXCHANGE_RECEIVED || clientCert == null ){
						this.failWithError((short) 2, (short) 10);
					}
					boolean verified = false;
					try {
						SGSignVerifier verifier = new SGSignVerifier(clientCert.getSigAlgName());
						verifier.init(clientCert);
						verifier.update(this.rs.hash3.doFinal());
						verified = verifier.verify(signature);
					} catch (SGException e) {
						log.error(e.getMessage(), e);
					}
					if( !verified ){
						this.failWithError((short) 2, (short) 51);
					}
					clientCertVerified = true;
					// Stops the loop after this message, even if more are queued.
					more = false;
				break;
				}
				default:
					// Any handshake type not handled above draws a fatal alert.
					this.failWithError((short) 2, (short) 10);
					more = false;
					break;

				case 16:{
					// ClientKeyExchange may follow the server's flight directly or the client's
					// Certificate.
					if( this.connection_state != SERVER_HELLO_SEND && this.connection_state != CLIENT_CERTIFICATE_RECEIVED ){
						this.failWithError((short) 2, (short) 10);

					}else if( chosenCipherSuite.getKeyExchangeAlgorithm() != 1 ){
						this.failWithError((short) 2, (short) 10);
					}else{
						// The encrypted premaster secret, with a two-byte length, is decrypted
						// with the server's key and stored on the session for
						// initializeCipherSuite; a crypto failure becomes an IOException.
						byte[] pEnc = TlsUtils.readOpaque16(in);
						try {
							session.setPreMasterSecret( this.certSet.decrypt(pEnc) );
						} catch (SGCryptoException e) {
							throw new IOException(new StringBuffer().append("SGCryptoException: ").append(e.getMessage()).toString() );
						}
					}
					assertEmpty(in);
					this.connection_state = CLIENT_KEY_EXCHANGE_RECEIVED;
					break;
				}
				case 20:
					// The client's Finished is accepted only after its ChangeCipherSpec; its 12
					// bytes must equal PRF(master secret, "client finished", hash2 digest).
					if( this.connection_state == CLIENT_CHANGE_CIPHER_SPEC_RECEIVED){
						byte[] verify_data = new byte[12];

						TlsUtils.readFully(verify_data, in);
						assertEmpty(in);

						byte[] client_verify_data = new byte[12];
						byte[] arrclient_verify_data = new byte[36];
						// hash2 yields a 36-byte digest that serves as the PRF seed.
						this.rs.hash2.doFinal(arrclient_verify_data, 0);
						TlsUtils.PRF(this.ms, TlsUtils.toByteArray("client finished"), arrclient_verify_data, client_verify_data);
						for( int i=0; i < verify_data.length; i++){
							if( verify_data[i] != client_verify_data[i] ){
									this.failWithError((short) 2, (short) 40);
							}
						}
						// In a full handshake the server now answers with ChangeCipherSpec and
						// Finished, writing with the suite already keyed for reading; a resumed
						// session sent these in sendServerHello.
						if( ! sessionResume ){
							sendChangeCipherSpec();
							rs.writeSuite = rs.readSuite;
							sendFinished();
						}
						this.connection_state = DONE;
						// Application data may flow from here on.
						appDataReady = true;

					}else{
						this.failWithError((short) 2, (short) 10);
						more = false;
					}

				break;
			}
		} while (more);
	}


	protected void doChangeCipherSpec() throws IOException {
		switch( connection_state ){
			// Full handshake: a received client certificate must have been verified, then the read
			// side takes the chosen suite keyed from the session's premaster secret.
			case CLIENT_KEY_EXCHANGE_RECEIVED:
				if( clientCert != null && !clientCertVerified ){
					this.failWithError((short) 2, (short) 10);
				}
				rs.readSuite = chosenCipherSuite;
				initializeCipherSuite(this.rs.readSuite, this.session.getPreMasterSecret());
				connection_state = CLIENT_CHANGE_CIPHER_SPEC_RECEIVED;
				break;
			// Resumed flow: the write side is already keyed, so the read side takes the same
			// suite.
			case SERVER_FINISHED_SEND:
				rs.readSuite = rs.writeSuite;
				connection_state = CLIENT_CHANGE_CIPHER_SPEC_RECEIVED;
				break;
			default:
				this.failWithError((short) 2, (short) 40);
			break;
		}
	}


	/**
	 * Derives the 48-byte master secret as PRF(premaster, "master secret", clientRandom followed
	 * by serverRandom, a 64-byte seed) and stores it on the session for later resumption.
	 */
	private void initializeCipherSuite(TlsCipherSuite suite, byte[] pms){
		ms = new byte[48];

		byte[] seed = new byte[clientRandom.length + serverRandom.length];
		System.arraycopy(clientRandom, 0, seed, 0, clientRandom.length);
		System.arraycopy(serverRandom, 0, seed, clientRandom.length, serverRandom.length);

		// A resumed session keeps the master secret of its first handshake; only the keys come from
		// this handshake's randoms.
		if( sessionResume ){
			ms = session.getMasterSecret();
		}else{
			TlsUtils.PRF(pms, TlsUtils.toByteArray("master secret"), seed, ms);
			session.setMasterSecret(ms);
		}

		// Keys always come from this handshake's two randoms, so ClientHello and sendServerHello
		// must both have run.
		suite.initServer(ms, clientRandom, serverRandom);

		if (log.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer();

			buffer.append("==============================================");
			buffer.append("\nTLS: initializeCipherSuite Infomation. \n");
			buffer.append("==============================================");

			buffer.append( new StringBuffer("ClientRandom: ")
				.append( StringUtils.bin2printstr(clientRandom) ).append("\n").toString() );
			buffer.append( new StringBuffer("ServerRandom: ")
				.append( StringUtils.bin2printstr(serverRandom) ).append("\n").toString() );
			buffer.append( new StringBuffer("PreMasterSecret: ")
				.append( StringUtils.bin2printstr(pms) ).append("\n").toString() );
			buffer.append( new StringBuffer("MasterSecret: ")
				.append( StringUtils.bin2printstr(ms) ).append("\n").toString() ).append("\n");
		}
	}
	private void sendChangeCipherSpec() throws IOException {
		// The single byte 1 goes out through rs.writeMessage as content type 20, not through
		// writeHandshakeMessage.
		byte[] buf = new byte[1];
		buf[0] = 1;
		rs.writeMessage((short) 20, buf, 0, buf.length);
		connection_state = SERVER_CHANGE_CIPHER_SPEC_SEND;
	}


	private void sendFinished() throws IOException {
		byte[] server_verify_data = new byte[12];
		// hash1 covers every handshake message so far, including the client's Finished in a full
		// handshake; PRF turns its digest into the 12-byte verify data.
		byte[] arrserver_verify_data = rs.hash1.doFinal();


		TlsUtils.PRF(this.ms, TlsUtils.toByteArray("server finished"), arrserver_verify_data, server_verify_data);

		// In a resumed session the client's Finished follows this one and covers it.
		writeHandshakeMessage((short)20, server_verify_data, sessionResume);

		connection_state = SERVER_FINISHED_SEND;

	}
}
