/*
 * Encodes and decodes the big-endian unsigned integers, length-prefixed byte strings and 3.1
 * version bytes used in TLS messages, on both streams and byte arrays, and derives key material
 * with the TLS 1.0 pseudo-random function. The integer and opaque readers turn end of stream into
 * EOFException, while the version checks report a mismatch through the given TlsProtocol. PRF runs
 * hmac_hash once with MD5 and once with SHA-1 over halves of the secret and XORs the two outputs.
 */
package com.ellazo.tls;

import com.ellazo.logging.Logger;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TlsUtils
{
	/**
	 * Shared logger; readFully uses it for debug output.
	 */
	final static Logger log = Logger.getLogger(TlsUtils.class);

	/**
	 * Keeps only the low 8 bits of each char, so the result matches the text only for chars
	 * 0..255; for example 'A' (65) becomes byte 65, while a char above 255 loses its high bits.
	 */
	protected static byte[] toByteArray(String string)
	{
		char[] cs = string.toCharArray();
		byte[] bs = new byte[cs.length];
		for (int i = 0; i != bs.length; i++)
		{
			bs[i] = (byte) cs[i];
		}
		return bs;
	}

	/**
	 * OutputStream.write(int) writes only the low 8 bits, so values outside 0..255 are cut to
	 * their low byte.
	 */
	protected static void writeUint8(short i, OutputStream output) throws IOException
	{
		output.write(i);
	}

	protected static void writeUint8(short i, byte[] buf, int offset)
	{
		buf[offset] = (byte)i;
	}

	/**
	 * Writes the high byte first; each write keeps the low 8 bits of the shifted value, so 0x1234
	 * goes out as 0x12 then 0x34.
	 */
	protected static void writeUint16(int i, OutputStream output) throws IOException
	{
		output.write(i >> 8);
		output.write(i);
	}

	/**
	 * Needs both offset and offset+1 to lie inside buf.
	 */
	protected static void writeUint16(int i, byte[] buf, int offset)
	{
		buf[offset++] = (byte)(i >> 8);
		buf[offset ] = (byte)(i);
	}

	protected static void writeUint24(int i, OutputStream output) throws IOException
	{
		output.write(i >> 16);
		output.write(i >> 8);
		output.write(i);
	}

	protected static void writeUint24(int i, byte[] buf, int offset)
	{
		buf[offset++] = (byte)(i >> 16);
		buf[offset++] = (byte)(i >> 8);
		buf[offset ] = (byte)i;
	}

	/**
	 * Takes a long so values up to 2^32-1 fit; only the low 32 bits are written.
	 */
	protected static void writeUint32(long i, OutputStream output) throws IOException
	{
		output.write((int)(i >> 24));
		output.write((int)(i >> 16));
		output.write((int)(i >> 8));
		output.write((int)i);
	}

	protected static void writeUint32(long i, byte[] buf, int offset)
	{
		buf[offset++] = (byte)(i >> 24);
		buf[offset++] = (byte)(i >> 16);
		buf[offset++] = (byte)(i >> 8);
		buf[offset ] = (byte)i;
	}

	protected static void writeUint64(long i, OutputStream output) throws IOException
	{
		output.write((int)(i >> 56));
		output.write((int)(i >> 48));
		output.write((int)(i >> 40));
		output.write((int)(i >> 32));
		output.write((int)(i >> 24));
		output.write((int)(i >> 16));
		output.write((int)(i >> 8));
		output.write((int)i);
	}

	/**
	 * Fills the eight bytes from offset to offset+7.
	 */
	protected static void writeUint64(long i, byte[] buf, int offset)
	{
		buf[offset++] = (byte)(i >> 56);
		buf[offset++] = (byte)(i >> 48);
		buf[offset++] = (byte)(i >> 40);
		buf[offset++] = (byte)(i >> 32);
		buf[offset++] = (byte)(i >> 24);
		buf[offset++] = (byte)(i >> 16);
		buf[offset++] = (byte)(i >> 8);
		buf[offset++] = (byte)i;
	}

	/**
	 * The one-byte length prefix holds only the low 8 bits of buf.length, so buf must be at most
	 * 255 bytes to decode back correctly.
	 */
	protected static void writeOpaque8(byte[] buf, OutputStream output) throws IOException
	{
		writeUint8((short)(buf.length), output);
		output.write(buf);
	}

	/**
	 * The two-byte prefix limits buf to 65535 bytes in the same way.
	 */
	protected static void writeOpaque16(byte[] buf, OutputStream output) throws IOException
	{
		writeUint16(buf.length, output);
		output.write(buf);
	}

	protected static short readUint8(InputStream input) throws IOException
	{
		// read returns -1 at end of stream; a byte arrives as 0..255 and is returned as a short so
		// it stays unsigned.
		int i = input.read();
		if (i == -1)
		{
			throw new EOFException();
		}
		return (short)i;
	}

	protected static int readUint16(InputStream input) throws IOException
	{
		int i1 = input.read();
		int i2 = input.read();
		// A -1 from either read sets the sign bit of the OR, so one test catches end of stream on
		// any byte.
		if ((i1 | i2) < 0)
		{
			throw new EOFException();
		}
		return (i1 << 8 | i2);
	}

	protected static int readUint24(InputStream input) throws IOException
	{
		int i1 = input.read();
		int i2 = input.read();
		int i3 = input.read();
		if ((i1 | i2 | i3) < 0)
		{
			throw new EOFException();
		}
		return (i1 << 16 | i2 << 8 | i3);
	}

	protected static long readUint32(InputStream input) throws IOException
	{
		int i1 = input.read();
		int i2 = input.read();
		int i3 = input.read();
		int i4 = input.read();
		if ((i1 | i2 | i3 | i4) < 0)
		{
			throw new EOFException();
		}
		// Each byte is widened to long before shifting, since an int shift of a byte 0x80 or above
		// by 24 would turn the result negative.
		return ((long)i1 << 24 | (long)i2 << 16 | (long)i3 << 8 | (long)i4);
	}

	protected static void readFully(byte[] buf, InputStream input)
		throws IOException
	{
		// The guard skips building the message string when debug logging is off.
		if(log.isDebugEnabled())
			log.debug("TLS: try to read data length= " + buf.length);

		int pos = 0;
		// read may return fewer bytes than asked, so this loops until buf is full; an empty buf
		// returns at once without reading.
		while (pos != buf.length)
		{
			int count = input.read(buf, pos, buf.length - pos);
			if (count == -1)
			{
				throw new EOFException();
			}
			pos += count;
		}
	}

	protected static byte[] readOpaque8(InputStream input)
		throws IOException
	{
		// The length byte allows 0..255 bytes; a zero length yields an empty array.
		byte[] buf = new byte[readUint8(input)];
		readFully(buf, input);
		return buf;
	}

	protected static byte[] readOpaque16(InputStream input)
		throws IOException
	{
		byte[] buf = new byte[readUint16(input)];
		readFully(buf, input);
		return buf;
	}

	protected static void checkVersion(byte[] buf, TlsProtocol protocol)
		throws IOException
	{
		// Expects the TLS 1.0 version bytes 3 and 1 at the start of buf, which needs at least two
		// bytes.
		if (buf[0] != 0x03
			|| buf[1] != 0x01)
		{
			// fatal alert, protocol_version
			protocol.failWithError((short) 2, (short) 70);
		}
	}

	protected static void checkVersion(InputStream input, TlsProtocol protocol)
		throws IOException
	{
		// At end of stream read returns -1, which fails the comparison and takes the same path as
		// a wrong version.
		int i1 = input.read();
		int i2 = input.read();
		if (i1 != 0x03
			|| i2 != 0x01)
		{
			// fatal alert, protocol_version
			protocol.failWithError((short) 2, (short) 70);
		}
	}

	protected static void writeVersion(OutputStream output)
		throws IOException
	{
		output.write(0x03);
		output.write(0x01);
	}

	/**
	 * Apply the <code>P_hash</code> function for the tls spec into
	 * <code>out</code> using the <code>secret</code> and
	 * <code>seed</code>.
	 */
	private static void hmac_hash(Digest hash, byte[] secret, byte[] seed, byte[] out)
	{
		HMac mac = new HMac(hash);
		KeyParameter param = new KeyParameter(secret);
		byte[] A = seed;
		int hashsize = hash.getDigestSize();
		// Rounds up: for 48 output bytes MD5 (16) needs 3 cycles and SHA-1 (20) needs (48+19)/20 =
		// 3 cycles, the last copying only 8 bytes.
		int cycles = (out.length + hashsize - 1) / hashsize;
		byte[] b1 = new byte[mac.getMacSize()];
		byte[] b2 = new byte[mac.getMacSize()];

		for (int i = 0; i < cycles; i++)
		{
			// This first MAC computes A(i) = HMAC(secret, A(i-1)), starting from A(0) = seed.
			mac.init(param);
			// After the first cycle A is the same array as b1; update reads it fully before
			// doFinal writes into b1, so b1 can be reused.
			mac.update(A, 0, A.length);
			mac.doFinal(b1, 0);

			// The second MAC, over A(i) followed by the seed, gives this cycle's output block.
			mac.init(param);
			mac.update(b1, 0, b1.length);
			mac.update(seed, 0, seed.length);
			mac.doFinal(b2, 0);

			// Caps the last block at the bytes left in out.
			int copylen = Math.min(hashsize, out.length - hashsize * i);
			System.arraycopy(b2, 0, out, hashsize * i, copylen);
			A = b1;
		}
	}

	protected static void PRF(byte[] secret, byte[] labelBytes, byte[] seedBytes, byte[] out)
	{
		// Splits the secret into halves that share the middle byte when its length is odd: a
		// 5-byte secret gives s_length 3, s1 = bytes 0..2 and s2 = bytes 2..4.
		int s_length = ((secret.length + 1) / 2);
		byte[] s1 = new byte[s_length];
		byte[] s2 = new byte[s_length];
		System.arraycopy(secret, 0, s1, 0, s_length);
		System.arraycopy(secret, secret.length - s_length, s2, 0, s_length);

		// The hashed seed is the label followed by the seed bytes.
		byte[] seed = new byte[labelBytes.length + seedBytes.length];
		System.arraycopy(labelBytes, 0,seed, 0, labelBytes.length);
		System.arraycopy(seedBytes, 0,seed, labelBytes.length, seedBytes.length);

		// The MD5 stream needs its own buffer because the SHA-1 stream is written straight into
		// out before the two are XORed.
		byte[] out1 = new byte[out.length];

		hmac_hash(new MD5Digest(), s1, seed, out1);
		hmac_hash(new SHA1Digest(), s2, seed, out);

		for (int i = 0; i < out.length; i++)
		{
			out[i] ^= out1[i];
		}
	}

	/**
	 * Maps TLS handshake message type codes to names; any other code gives "UNKNOWN".
	 */
	protected static String toTypeString(int type)
	{
		switch(type)
		{
		case 11: return "HP_CERTIFICATE";
		case 13: return "HP_CERTIFICATE_REQUEST";
		case 15: return "HP_CERTIFICATE_VERIFY";
		case 1: return "HP_CLIENT_HELLO";
		case 16: return "HP_CLIENT_KEY_EXCHANGE";
		case 20: return "HP_FINISHED";
		case 0: return "HELLO_REQUEST";
		case 2: return "HP_SERVER_HELLO";
		case 14: return "HP_SERVER_HELLO_DONE";
		case 12: return "HP_SERVER_KEY_EXCHANGE";
		default: return "UNKNOWN";
		}
	}

}
