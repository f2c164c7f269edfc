/*
 * Passes writes, flushes and close to TlsProtocol, which sends the data as records.
 */
package com.ellazo.tls;

import java.io.IOException;
import java.io.OutputStream;

/** The application data a TLS connection sends. */
class TlsOuputStream extends OutputStream {
	private final TlsProtocol protocol;

	TlsOuputStream(TlsProtocol protocol) {
		this.protocol = protocol;
	}

	public void write(byte[] buf, int offset, int len) throws IOException {
		protocol.writeData(buf, offset, len);
	}

	public void write(int b) throws IOException {
		// Only the low 8 bits of b are sent, as OutputStream requires.
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void flush() throws IOException {
		protocol.flush();
	}

	public void close() throws IOException {
		protocol.close();
	}
}
