package com.sg.welleza.api.stream.standard;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Base64InputStream is used to encode or decode a form input stream via a
 * FilterInputStream.
 */
public class Base64InputStream
	extends FilterInputStream
{
	private final byte[] singleByte = new byte[1];

	private final boolean doEncode;
	private final Base64Engine base64;

	public Base64InputStream(InputStream is, boolean encodeMode)
	{
		super(is);
		doEncode = encodeMode;
		base64 = new Base64Engine();
	}

	public Base64InputStream(InputStream is, boolean encodeMode, int lineLength, byte[] lineSeparator)
	{
		super(is);
		doEncode = encodeMode;
		base64 = new Base64Engine(lineLength, lineSeparator);
	}

	public Base64InputStream(InputStream is)
	{
		this(is, false);
	}

	/**
	 * Repeats while the bulk read returns 0, so a refill that yields no output is not taken as end
	 * of stream. The signed byte maps to 0..255, e.g. -1 becomes 255.
	 */
	public int read()
		throws IOException
	{
		int num = 0;

		do {
			num = read(singleByte, 0, 1);
		} while (num == 0);

		if (num > 0) {
			return singleByte[0] < 0 ? singleByte[0] + 256 : singleByte[0];
		}

		return -1;
	}

	public int read(byte b[], int off, int len)
		throws IOException
	{
		/*
		 * Be a good file reader by handling errors correctly and returning
		 * up to the amount of data requested when possible.
		 */
		if (b == null) {
			throw new NullPointerException();
		}
		if (off < 0 || len < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (off > b.length || off + len > b.length) {
			throw new IndexOutOfBoundsException();
		}
		// A zero length returns at once without reading the underlying stream.
		if (len == 0) {
			return 0;
		}

		/* Refill the engine from the underlying stream when it has no results left. */
		if (!base64.hasData()) {
			// Per refill, 4096 input bytes encode to 1366 groups of 4 (5464 characters before line
			// breaks), and 8192 characters decode to at most 6144 bytes.
			byte[] fillBuf = new byte[doEncode ? 4096 : 8192];
			// At end of stream didRead is -1, which goes to the engine unchanged. This is the same
			// -1 that close() in Base64OutputStream uses to make the engine release what it holds.
			int didRead = in.read(fillBuf);

			if (didRead > 0 && b.length == len) {
				base64.setInitialBuffer(b, off, len);
			}

			if (doEncode) {
				base64.encode(fillBuf, 0, didRead);
			}
			else {
				base64.decode(fillBuf, 0, didRead);
			}
		}

		return base64.readResults(b, off, len);
	}

	/**
	 * Mark / reset is not supported.
	 * 
	 * @return always returns false;
	 */
	public boolean markSupported()
	{
		return false;
	}
}
