/*
 * Frames, sends and receives TLS 1.0 records and routes incoming ones by content type to the
 * change-cipher-spec, alert, handshake and application-data queues. RecordStream reads one record
 * at a time, undoes the current read suite and calls processData. processData hands handshake
 * bytes and ChangeCipherSpec to the subclass and buffers application data for TlsInputStream.
 * Outgoing data and handshake messages pass through RecordStream.writeMessage under the current
 * write suite. closed and failedWithError, set by alerts sent or received, decide whether reads
 * end quietly or throw.
 */
package com.ellazo.tls;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.tls.ByteQueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * The TLS 1.0 record layer and the parts of a connection that the client and the server share:
 * records in and out, alerts, the handshake queue and the application data streams. The
 * handshake messages themselves are handled by the subclass (doHandshake, doChangeCipherSpec).
 */
public abstract class TlsProtocol {
	private static final short RL_CHANGE_CIPHER_SPEC = 20;
	private static final short RL_ALERT = 21;
	private static final short RL_HANDSHAKE = 22;
	private static final short RL_APPLICATION_DATA = 23;

	/**
	 * Handshake state owned by the subclass; 0 before the first message.
	 */
	protected short connection_state = 0;
	protected RecordStream rs;
	protected SecureRandom random;
	protected byte[] clientRandom;
	protected byte[] serverRandom;
	/**
	 * Master secret, set by the subclass when it derives the keys.
	 */
	protected byte[] ms;
	protected ByteQueue handshakeQueue = new ByteQueue();
	protected TlsInputStream tlsInputStream = null;
	protected TlsOuputStream tlsOutputStream = null;
	/**
	 * Set by the subclass once the handshake is done; an application data record that arrives
	 * earlier is a fatal unexpected_message.
	 */
	protected boolean appDataReady = false;

	private ByteQueue applicationDataQueue = new ByteQueue();
	private ByteQueue changeCipherSpecQueue = new ByteQueue();
	private ByteQueue alertQueue = new ByteQueue();
	/**
	 * closed stops all further sending; failedWithError marks that a fatal alert ended the
	 * connection, so readers get an exception instead of end of stream.
	 */
	private boolean closed = false;
	private boolean failedWithError = false;

	public TlsProtocol(InputStream inputStream, OutputStream outputStream) {
		this(inputStream, outputStream, new SecureRandom());
	}

	public TlsProtocol(InputStream inputStream, OutputStream outputStream, SecureRandom secureRandom) {
		this.rs = new RecordStream(this, inputStream, outputStream);
		this.random = secureRandom;
	}

	/** Handles the complete handshake messages in handshakeQueue. */
	protected abstract void doHandshake() throws IOException;

	/** Handles a ChangeCipherSpec message of the peer. */
	protected abstract void doChangeCipherSpec() throws IOException;

	protected void processData(short type, byte[] buf, int offset, int len) throws IOException {
		switch (type) {
			case RL_CHANGE_CIPHER_SPEC:
				changeCipherSpecQueue.addData(buf, offset, len);
				// Each byte in a ChangeCipherSpec record is one message and must have the value 1.
				while (changeCipherSpecQueue.size() > 0) {
					byte[] b = new byte[1];
					changeCipherSpecQueue.read(b, 0, 1, 0);
					changeCipherSpecQueue.removeData(1);
					if (b[0] != 1) {
						// fatal (2), unexpected_message (10)
						failWithError((short) 2, (short) 10);
					}
					doChangeCipherSpec();
				}
				break;
			case RL_ALERT:
				alertQueue.addData(buf, offset, len);
				processAlert();
				break;
			case RL_HANDSHAKE:
				handshakeQueue.addData(buf, offset, len);
				doHandshake();
				break;
			case RL_APPLICATION_DATA:
				// failWithError throws for a fatal alert, so the data is never queued.
				if (!appDataReady) {
					failWithError((short) 2, (short) 10);
				}
				applicationDataQueue.addData(buf, offset, len);
				break;
			default:
				// RFC 2246: a record of an unknown type is ignored
		}
	}

	private void processAlert() throws IOException {
		while (alertQueue.size() >= 2) {
			byte[] tmp = new byte[2];
			alertQueue.read(tmp, 0, 2, 0);
			alertQueue.removeData(2);
			// A fatal alert from the peer closes both streams and throws. A non-fatal close_notify
			// (description 0) is answered with close_notify, and other warnings are ignored.
			if (tmp[0] == 2) {
				this.failedWithError = true;
				this.closed = true;
				try {
					rs.close();
				} catch (IOException e) {
				}
				throw new IOException("TLS alert received: " + AlertMessage.getMessage(tmp[1]));
			} else if (tmp[1] == 0) {
				// close_notify is answered with close_notify
				failWithError((short) 1, (short) 0);
			}
		}
	}

	/** Sends a handshake message (type, length, body) that enters the handshake hashes. */
	protected void writeHandshakeMessage(short type, byte[] body) throws IOException {
		writeHandshakeMessage(type, body, true);
	}

	/**
	 * Sends a handshake message; with hashed false it stays out of the handshake hashes (the
	 * Finished message the server sends).
	 */
	protected void writeHandshakeMessage(short type, byte[] body, boolean hashed) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TlsUtils.writeUint8(type, bos);
		TlsUtils.writeUint24(body.length, bos);
		bos.write(body);
		byte[] message = bos.toByteArray();
		// The 4-byte header and body are hashed together, the same bytes the peer's doHandshake
		// hashes.
		if (hashed) {
			rs.hash1.update(message, 0, message.length);
			rs.hash2.update(message, 0, message.length);
			rs.hash3.update(message, 0, message.length);
		}
		rs.writeMessage(RL_HANDSHAKE, message, 0, message.length);
	}

	protected int readApplicationData(byte[] buf, int offset, int len) throws IOException {
		// Reads records until application data arrives; on a closed connection this returns -1
		// after a clean close and throws after a fatal alert.
		while (applicationDataQueue.size() == 0) {
			if (this.closed) {
				if (this.failedWithError) {
					throw new IOException("TLS connection failed");
				}
				return -1;
			}
			try {
				rs.readData();
			} catch (IOException e) {
				// A read failure on an open connection sends internal_error first; a failure to
				// send it is swallowed so the original exception propagates.
				if (!this.closed) {
					// fatal (2), internal_error (80)
					try {
						failWithError((short) 2, (short) 80);
					} catch (IOException ignored) {
					}
				}
				throw e;
			}
		}
		// Returns at most what is queued: with 100 bytes queued and len 4096, it returns 100.
		len = Math.min(len, applicationDataQueue.size());
		applicationDataQueue.read(buf, offset, len, 0);
		applicationDataQueue.removeData(len);
		return len;
	}

	protected void writeData(byte[] buf, int offset, int len) throws IOException {
		if (this.closed) {
			throw new IOException("TLS connection is closed");
		}
		while (len > 0) {
			// Records carry at most 2^14 bytes of plaintext, so 40000 bytes go out as 16384, 16384
			// and 7232.
			int toWrite = Math.min(len, 1 << 14);
			rs.writeMessage(RL_APPLICATION_DATA, buf, offset, toWrite);
			offset += toWrite;
			len -= toWrite;
		}
	}

	/**
	 * Sends the alert and closes the connection; a fatal alert (level 2) also throws.
	 */
	protected void failWithError(short alertLevel, short alertDescription) throws IOException {
		// Only the first alert is sent, and any later call throws. The streams are closed in
		// finally even when writing the alert fails.
		if (!closed) {
			this.closed = true;
			if (alertLevel == 2) {
				this.failedWithError = true;
			}
			byte[] error = { (byte) alertLevel, (byte) alertDescription };
			try {
				rs.writeMessage(RL_ALERT, error, 0, 2);
			} finally {
				rs.close();
			}
			if (alertLevel == 2) {
				throw new IOException("TLS alert sent: " + AlertMessage.getMessage(alertDescription));
			}
		} else {
			throw new IOException("TLS connection is closed");
		}
	}

	/** A decode_error alert if the message has bytes left. */
	protected void assertEmpty(ByteArrayInputStream is) throws IOException {
		// decode_error (50) when a handshake message has trailing bytes.
		if (is.available() > 0) {
			failWithError((short) 2, (short) 50);
		}
	}

	public void close() throws IOException {
		// Sends a warning close_notify once; a later close does nothing.
		if (!closed) {
			failWithError((short) 1, (short) 0);
		}
	}

	protected void flush() throws IOException {
		rs.flush();
	}

	public InputStream getInputStream() {
		return tlsInputStream;
	}

	public OutputStream getOutputStream() {
		return tlsOutputStream;
	}

	/** MD5 and SHA-1 of the handshake messages side by side (36 bytes). */
	static class CombinedHash {
		private final MD5Digest md5 = new MD5Digest();
		private final SHA1Digest sha1 = new SHA1Digest();

		void update(byte[] in, int off, int len) {
			md5.update(in, off, len);
			sha1.update(in, off, len);
		}

		/** Writes both digests at off and resets. */
		int doFinal(byte[] out, int off) {
			// MD5 gives 16 bytes and SHA-1 gives 20, 36 in all. BouncyCastle's doFinal resets each
			// digest, so the next update starts a new hash.
			int n = md5.doFinal(out, off);
			return n + sha1.doFinal(out, off + n);
		}

		byte[] doFinal() {
			byte[] out = new byte[36];
			doFinal(out, 0);
			return out;
		}
	}

	/** Records on the wire: type, version 3.1, length, and the fragment under the current suite. */
	static class RecordStream {
		private final TlsProtocol protocol;
		private final InputStream is;
		private final OutputStream os;
		/**
		 * Three independent hashes of the same handshake messages, so each can be finalized at a
		 * different point in the handshake.
		 */
		CombinedHash hash1 = new CombinedHash();
		CombinedHash hash2 = new CombinedHash();
		CombinedHash hash3 = new CombinedHash();
		/**
		 * Both directions start with the null suite; the subclass replaces them around
		 * ChangeCipherSpec.
		 */
		TlsCipherSuite readSuite = new NullCipherSuite();
		TlsCipherSuite writeSuite = readSuite;

		RecordStream(TlsProtocol protocol, InputStream is, OutputStream os) {
			this.protocol = protocol;
			this.is = is;
			this.os = os;
		}

		void readData() throws IOException {
			// Record header: 1-byte type, 2-byte version checked against TLS 1.0 and 2-byte
			// length, then the fragment.
			short type = TlsUtils.readUint8(is);
			TlsUtils.checkVersion(is, protocol);
			int size = TlsUtils.readUint16(is);
			byte[] buf = new byte[size];
			TlsUtils.readFully(buf, is);
			byte[] plain = readSuite.decodeCiphertext(type, buf, 0, buf.length, protocol);
			protocol.processData(type, plain, 0, plain.length);
		}

		void writeMessage(short type, byte[] message, int offset, int len) throws IOException {
			byte[] ciphertext = writeSuite.encodePlaintext(type, message, offset, len);
			byte[] record = new byte[ciphertext.length + 5];
			TlsUtils.writeUint8(type, record, 0);
			// Version bytes 3 and 1 mean TLS 1.0; each record is flushed right away.
			TlsUtils.writeUint8((short) 3, record, 1);
			TlsUtils.writeUint8((short) 1, record, 2);
			TlsUtils.writeUint16(ciphertext.length, record, 3);
			System.arraycopy(ciphertext, 0, record, 5, ciphertext.length);
			os.write(record);
			os.flush();
		}

		void close() throws IOException {
			// Both streams are closed even if the first one fails, and the last failure is
			// rethrown.
			IOException e = null;
			try {
				is.close();
			} catch (IOException ex) {
				e = ex;
			}
			try {
				os.close();
			} catch (IOException ex) {
				e = ex;
			}
			if (e != null) {
				throw e;
			}
		}

		void flush() throws IOException {
			os.flush();
		}
	}

	/** The suite before the first ChangeCipherSpec: fragments go as they are. */
	static class NullCipherSuite extends TlsCipherSuite {
		protected void initClient(byte[] ms, byte[] cr, byte[] sr) {
		}

		protected void initServer(byte[] ms, byte[] cr, byte[] sr) {
		}

		/**
		 * Copies the fragment unchanged.
		 */
		protected byte[] encodePlaintext(short type, byte[] plaintext, int offset, int len) {
			byte[] result = new byte[len];
			System.arraycopy(plaintext, offset, result, 0, len);
			return result;
		}

		protected byte[] decodeCiphertext(short type, byte[] ciphertext, int offset, int len, TlsProtocol protocol) {
			byte[] result = new byte[len];
			System.arraycopy(ciphertext, offset, result, 0, len);
			return result;
		}

		protected short getKeyExchangeAlgorithm() {
			return 0;
		}

		protected short getCipherSuiteAlgorithm() {
			return 0;
		}
	}
}
