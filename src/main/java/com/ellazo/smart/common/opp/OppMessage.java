/*
 * Frames binary messages as a 4-byte length, a 1-byte flag and the payload, where the length
 * counts the flag plus the payload. encode builds such a frame, getInstance(InputStream) reads one
 * from a stream and getInstance(byte[]) splits a buffered frame. For a 3-byte payload the length
 * field holds 4 and the frame is 8 bytes.
 */
package com.ellazo.smart.common.opp;

import com.sg.welleza.common.util.ByteUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class OppMessage {
	public static final int LENGTH_FIELD_SIZE = 4;
	public static final int FLAG_FIELD_SIZE = 1;

	private byte[] data;
	private int length = 0;
	private byte flag;

	public static OppMessage getInstance(byte[] message) {
		if (message == null || message.length < 5) {
			throw new IllegalArgumentException("Illegal Data!");
		} else {
			byte f = message[4];
			// The payload size is the header value minus the flag byte, and copying starts right
			// after the flag, at offset 5.
			byte[] d = new byte[ByteUtils.bytesToInt(message, 0, LENGTH_FIELD_SIZE) - FLAG_FIELD_SIZE];
			System.arraycopy(message, 5, d, 0, d.length);
			return new OppMessage(f, d);
		}
	}
	
	// big-endian unsigned byte conversion
	static int bytesToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length; i++){
            // Shifts each byte in from the right, so bytes 00 00 01 02 give 258.
            result = (result << 8) + (bytes[i] & 0xFF);
        }
        return result;
    }
	
	public static OppMessage getInstance(InputStream in) throws IOException {
		// read length
		byte[] lengthBytes = new byte[OppMessage.LENGTH_FIELD_SIZE];
		if(readFully(lengthBytes, in) < lengthBytes.length) {
			throw new IOException("cannot read header data");
		}
		int len = bytesToInt(lengthBytes);
		// Rejects a zero length and any length above 81920 before allocating the buffer.
		if(len == 0 || len > 80*1024) {
			throw new IOException("Data length is too big");
		}
		
		// read flag
		byte flag = (byte) (in.read() & 0xFF);
		len -= FLAG_FIELD_SIZE;
		
		// read data and make message
		byte[] rawMsg = new byte[len];
		if(readFully(rawMsg, in) < rawMsg.length) {
			throw new IOException("cannot read full data");
		}
        return new OppMessage(flag, rawMsg);
	}
	
	protected static int readFully(byte[] buf, InputStream in) throws IOException {
		int len = 0;

		// A single read may return fewer bytes, so this loops until the buffer is full; end of
		// stream throws EOFException instead of returning a short count.
		while (len != buf.length) {
			int l = in.read(buf, len, buf.length - len);
			if (l == -1)
				throw new EOFException();
			len += l;
		}
		return len;
	}
	
	
	
	// public constructors
	public OppMessage(byte flag, byte[] data) {
		this.flag = flag;
		this.data = data;
		this.length = (data != null) ? data.length : 0;
	}

	public void setData(byte[] data) {
		this.data = data;
		// length is kept in step with data because encode sizes the frame from it.
		this.length = (data == null) ? 0 : data.length;
	}

	public void setFlag(byte f) {
		this.flag = f;
	}

	public byte[] getData() {
		return data;
	}

	public byte getFlag() {
		return flag;
	}

	public byte[] encode() {
		byte[] out = new byte[length + 5];

		ByteUtils.intToBytes(out, 0, length + 1);
		out[4] = flag;
		System.arraycopy(data, 0, out, 5, data.length);

		return out;
	}

}
