package com.sg.welleza.api.stream.standard;

import java.io.ByteArrayOutputStream;

/**
 * Streaming Base64 (RFC 2045 alphabet) for the Base64 streams: input is fed in pieces with
 * encode or decode, a length below zero marking the end of input; results are taken with
 * readResults. Encoding breaks lines every lineLength characters (0: no breaks); decoding skips
 * characters outside the alphabet and stops at padding.
 */
public class Base64Engine {
	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final int[] VALUE = new int[256];
	static {
		java.util.Arrays.fill(VALUE, -1);
		for (int i = 0; i < ALPHABET.length; i++)
			VALUE[ALPHABET[i]] = i;
	}

	private final int lineLength;
	private final byte[] lineSeparator;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] results = new byte[0];
	private int readPos;
	private int bits;
	private int bitCount;
	private int column;
	private boolean eof;

	public Base64Engine() {
		this(0, new byte[] { '\r', '\n' });
	}

	public Base64Engine(int lineLength, byte[] lineSeparator) {
		this.lineLength = lineLength / 4 * 4;
		this.lineSeparator = lineSeparator;
	}

	/** Output may go straight to the caller's buffer; here results are always kept internally. */
	void setInitialBuffer(byte[] b, int off, int len) {
	}

	public void encode(byte[] in, int off, int len) {
		if (eof)
			return;
		if (len < 0) {
			eof = true;
			if (bitCount == 8) {
				put(ALPHABET[(bits >> 2) & 0x3f]);
				put(ALPHABET[(bits << 4) & 0x3f]);
				put((byte) '=');
				put((byte) '=');
			} else if (bitCount == 16) {
				put(ALPHABET[(bits >> 10) & 0x3f]);
				put(ALPHABET[(bits >> 4) & 0x3f]);
				put(ALPHABET[(bits << 2) & 0x3f]);
				put((byte) '=');
			}
			if (lineLength > 0 && column > 0)
				out.write(lineSeparator, 0, lineSeparator.length);
			bitCount = 0;
			return;
		}
		for (int i = off; i < off + len; i++) {
			bits = (bits << 8) | (in[i] & 0xff);
			bitCount += 8;
			if (bitCount == 24) {
				put(ALPHABET[(bits >> 18) & 0x3f]);
				put(ALPHABET[(bits >> 12) & 0x3f]);
				put(ALPHABET[(bits >> 6) & 0x3f]);
				put(ALPHABET[bits & 0x3f]);
				bits = 0;
				bitCount = 0;
			}
		}
	}

	private void put(byte c) {
		out.write(c);
		if (lineLength > 0 && ++column == lineLength) {
			out.write(lineSeparator, 0, lineSeparator.length);
			column = 0;
		}
	}

	public void decode(byte[] in, int off, int len) {
		if (eof)
			return;
		if (len < 0) {
			eof = true;
			return;
		}
		for (int i = off; i < off + len; i++) {
			if (in[i] == '=') {
				eof = true;
				return;
			}
			int v = VALUE[in[i] & 0xff];
			if (v < 0)
				continue;
			bits = (bits << 6) | v;
			bitCount += 6;
			if (bitCount >= 8) {
				bitCount -= 8;
				out.write((bits >> bitCount) & 0xff);
			}
		}
	}

	private void collect() {
		if (out.size() > 0) {
			byte[] more = out.toByteArray();
			out.reset();
			byte[] all = new byte[results.length - readPos + more.length];
			System.arraycopy(results, readPos, all, 0, results.length - readPos);
			System.arraycopy(more, 0, all, results.length - readPos, more.length);
			results = all;
			readPos = 0;
		}
	}

	public boolean hasData() {
		return avail() > 0;
	}

	/** Result bytes ready to be read. */
	public int avail() {
		collect();
		return results.length - readPos;
	}

	/** Copies up to len result bytes into b; -1 when the input has ended and all is read. */
	public int readResults(byte[] b, int off, int len) {
		int n = Math.min(avail(), len);
		if (n == 0)
			return eof ? -1 : 0;
		System.arraycopy(results, readPos, b, off, n);
		readPos += n;
		return n;
	}
}
