package com.sg.welleza.api.stream.standard;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Base64OutputStream is used to encode or decode a form an input stream via
 * a FilterOutputStream.
 */
public class Base64OutputStream
	extends FilterOutputStream
{
	private final byte[] singleByte = new byte[1];

	private final boolean doEncode;
	private final Base64Engine base64;

	public Base64OutputStream(OutputStream os, boolean encodeMode)
	{
		super(os);
		doEncode = encodeMode;
		base64 = new Base64Engine();
	}

	public Base64OutputStream(OutputStream os, boolean encodeMode, int lineLength, byte[] lineSeparator)
	{
		super(os);
		doEncode = encodeMode;
		base64 = new Base64Engine(lineLength, lineSeparator);
	}

	public Base64OutputStream(OutputStream os)
	{
		this(os, true);
	}

	/**
	 * Only the low 8 bits of b are written.
	 */
	public void write(int b)
		throws IOException
	{
		singleByte[0] = (byte) b;
		write(singleByte, 0, 1);
	}

	public void write(byte b[], int off, int len)
		throws IOException
	{
		/*
		 * Be a good file writer by handling errors correctly and writing the
		 * data when possible.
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
		if (len > 0) {
			if (doEncode) {
				base64.encode(b, off, len);
			}
			else {
				base64.decode(b, off, len);
			}
			// Whatever output the engine already has goes to out right away. Input the engine
			// holds back stays in the engine until close(). The underlying stream is not flushed
			// here.
			flush(false);
		}
	}

	/**
	 * flushUnderlying is false after each write and true for an explicit flush() or close().
	 */
	private void flush(boolean flushUnderlying)
		throws IOException
	{
		int parsed = base64.avail();
		/*
		 * Only send data that is already available from the engine.
		 */
		if (parsed > 0) {
			byte fillBuf[] = new byte[parsed];
			int read = base64.readResults(fillBuf, 0, fillBuf.length);
			if (read > 0) {
				out.write(fillBuf, 0, read);
			}
		}

		/* Propagate the flush down the pipe, but only if we really have to. */
		if (flushUnderlying) {
			out.flush();
		}
	}

	public void flush()
		throws IOException
	{
		flush(true);
	}

	/**
	 * Order matters: the -1 lets the engine emit its remaining output, flush() writes that output
	 * out, and only then is the underlying stream closed.
	 */
	public void close()
		throws IOException
	{
		/*
		 * We will not have any data for the parser a this point, but -1 will
		 * notify the parser to flush its buffers.
		 */
		if (doEncode) {
			base64.encode(singleByte, 0, -1);
		}
		else {
			base64.decode(singleByte, 0, -1);
		}

		/* Make sure everything is written away. */
		flush();

		/* Close the underlying pipe */
		out.close();
	}
}
