/*
 * Passes reads of the connection's application data to TlsProtocol, which blocks until a record
 * arrives.
 */
package com.ellazo.tls;

import java.io.IOException;
import java.io.InputStream;

/** The application data a TLS connection receives. */
class TlsInputStream extends InputStream {
	private final TlsProtocol protocol;

	TlsInputStream(TlsProtocol protocol) {
		this.protocol = protocol;
	}

	public int read(byte[] buf, int offset, int len) throws IOException {
		return protocol.readApplicationData(buf, offset, len);
	}

	public int read() throws IOException {
		byte[] buf = new byte[1];
		// Masks the byte so that 0xFF returns 255 rather than the end-of-stream value -1.
		return read(buf, 0, 1) < 0 ? -1 : buf[0] & 0xff;
	}

	public void close() throws IOException {
		protocol.close();
	}
}
