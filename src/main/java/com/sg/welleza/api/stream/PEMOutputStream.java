package com.sg.welleza.api.stream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the bytes given as PEM: the header line, the Base64 text in 64-character lines and the
 * footer line. The text is written on flush or close.
 */
public class PEMOutputStream extends FilterOutputStream {
	private final String header;
	private final String footer;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private boolean written;

	public PEMOutputStream(OutputStream out, String header, String footer) {
		super(out);
		this.header = header;
		this.footer = footer;
	}

	public void write(int b) {
		data.write(b);
	}

	public void write(byte[] b, int off, int len) {
		data.write(b, off, len);
	}

	public void flush() throws IOException {
		if (!written) {
			written = true;
			String b64 = new String(org.bouncycastle.util.encoders.Base64.encode(data.toByteArray()));
			StringBuilder sb = new StringBuilder(header).append('\n');
			for (int i = 0; i < b64.length(); i += 64)
				sb.append(b64, i, Math.min(b64.length(), i + 64)).append('\n');
			sb.append(footer).append('\n');
			out.write(sb.toString().getBytes("US-ASCII"));
		}
		out.flush();
	}

	public void close() throws IOException {
		flush();
		out.close();
	}
}
