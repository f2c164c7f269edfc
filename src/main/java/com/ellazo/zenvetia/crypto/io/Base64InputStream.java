package com.ellazo.zenvetia.crypto.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * A Class providing method for removing headers and footers from base64
 * encoded data (such as KICA certificates). The read(byte[]) method
 * decodes the base64 data between header and footer.
 */
public class Base64InputStream
	extends FilterInputStream {

	/* constructor with Header, Footer strings
	 * you should know about header and footer string 
	 * before you use this constructor
	 * HeaderBytes is skipped from the stream,
	 * FooterBytes marks where reading stops.
	 */
	private byte[] headerBytes = null;
	/**
	 * footerBytes stays null when no header is given, and read() then runs to end of stream
	 * without a footer check.
	 */
	private byte[] footerBytes = null;	

	public Base64InputStream(
		InputStream is,
		String HeaderBytes,
		String FooterBytes) {
		super(is);
		// Exceptions here are only printed, so construction never fails. If a header is given with
		// a null footer, footerBytes stays null.
		if (HeaderBytes != null) try{
			headerBytes = HeaderBytes.getBytes();
			// Consumes bytes up to and including the first byte equal to the header's first byte.
			// Then headerBytes.length more bytes are read. For a 10-byte header that is 11 bytes
			// in all, so the byte after the header is dropped too.
			while (is.available() > 0
				&& is.read() != headerBytes[0]) {}
			is.read(new byte[headerBytes.length]);
			footerBytes = FooterBytes.getBytes();
		}catch(Exception e){System.out.println(e.toString());}
	}

	public int available() throws IOException {
		return in.available() * 3 / 4; 
	}
		
	/* takes 4 bytes from a base64 array and turns
	 * them into three bytes of plain text data
	 */
	private static final byte[] fromBase64(byte[] b) {
		byte br[] = new byte[3];
		int od[] = new int[4];

		// build 4 6-bit valid
		for (int i = 0; i < 4; i++) {
			// 'a'..'z' map to 26..51 ('a' 97-71=26), 'A'..'Z' to 0..25, '0'..'9' to 52..61 ('0'
			// 48+4=52), '+' to 62 and '/' to 63. Any other byte leaves 0.
			byte c = b[i];
			if (c > 96)
				od[i] = c - 71;
			else if (c > 64)
				od[i] = c - 65;
			else if (c > 47)
				od[i] = c + 4;
			else if (c == 43)
				od[i] = 62;
			else if (c == 47)
				od[i] = 63;
		}

		// build 3 byte(arrays) from the od array;
		br[0] = (byte) ((od[0] & 0xFF) << 2 | (od[1] & 0xFF) >> 4);
		// Splits 24 bits as 6+2, 4+4 and 2+6. For "TWFu" the values are 19, 22, 5, 46, and the
		// first byte is 19<<2 | 22>>4 = 77 ('M').
		br[1] = (byte) ((od[1] & 0xFF) << 4 | (od[2] & 0xFF) >> 2);
		br[2] = (byte) ((od[2] & 0xFF) << 6 | (od[3] & 0xFF));
		return br;
	}

	/* reads bytes from input stream 
	 * start reading after Header and end until Footer
	 * automatically turns 4 bytes of Base64 data
	 * into 3 bytes of plain data.
	*/
	public int read(byte[] buffer) throws IOException {
		int r = 0;
		byte quad[] = new byte[4];
		while (r + 3 <= buffer.length) {
			for (int i = 0; i < 4;) {
				//fill a buffer of 4 base64 byte
				int c = in.read();
				// End of stream inside a quad is an error. At a quad boundary the method returns
				// the count so far, or -1 if nothing was read.
				if (c == -1) { //EOF encountered
					if (i > 0)
						//but some square bytes left in buffer
						//throw an Exception
						throw new IOException(
							"Unexpected end of data encountered");
					return r == 0 ? -1 : r; //normal: no bytes left
				} else if (
					footerBytes != null
						&& c == footerBytes[0]) {
					//intercept footer bytes if any
					in.skip(footerBytes.length);
					// A byte equal to the footer's first byte ends the read. That byte plus
					// footerBytes.length more are skipped, and any partial quad is discarded.
					return r == 0 ? -1 : r; //return if successful
				} else if (
					c < '+'
						|| c
							> 'z') { //fast catch of non - base64 chars
				} else {
					// Bytes outside '+'..'z', such as line breaks, are dropped and do not count
					// toward the quad.
					quad[i++] = (byte) c; //close and save it in buffer
				}
			}
			//convert 4 base64 bytes into 
			//3 and put them into passed array.
			int n = quad[3] != '=' ? 3 : quad[2] != '=' ? 2 : 1;
			System.arraycopy(fromBase64(quad), 0, buffer, r, n);
			//modify return counter
			r += n;
		}
		return r;
	}
}
