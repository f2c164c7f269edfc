/*
 * Wraps a BouncyCastle block or stream engine in a Cipher-like API. setMode and setPadding only
 * record options; init turns them into a mode chain and a buffered cipher, which update and
 * doFinal then use. So init must come after the options and before any data. An IV given or
 * generated in init stays readable through getIV.
 */
package com.ellazo.security.crypto.engine;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.OFBBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * A symmetric cipher with a mode ("ECB", "CBC", "CFB", "OFB"; "//" none given, ECB) and a
 * padding ("PKCS5"; "NoPadding"; "//" none given, PKCS5), on a BouncyCastle engine. Stream
 * ciphers (RC4) take neither. CBC, CFB and OFB without an IV make a random one (getIV).
 */
public abstract class BlockCipher {
	/**
	 * Exactly one of engine and stream is set, depending on the constructor used, and the methods
	 * branch on which one it is.
	 */
	private final org.bouncycastle.crypto.BlockCipher engine;
	private final StreamCipher stream;
	private String mode = "ECB";
	private boolean padding = true;
	private BufferedBlockCipher cipher;
	private byte[] iv;

	protected BlockCipher(org.bouncycastle.crypto.BlockCipher engine) {
		this.engine = engine;
		this.stream = null;
	}

	protected BlockCipher(StreamCipher stream) {
		this.engine = null;
		this.stream = stream;
	}

	public void setMode(String mode) {
		if (mode == null || mode.equals("//"))
			return;
		String m = mode.toUpperCase();
		// Accepts any mode starting with CFB so that a segment size in bits can follow, e.g.
		// "CFB8"; init parses that suffix.
		if (!m.equals("ECB") && !m.equals("CBC") && !m.startsWith("CFB") && !m.equals("OFB"))
			throw new IllegalArgumentException("mode not supported: " + mode);
		this.mode = m;
	}

	public void setPadding(String padding) {
		if (padding == null || padding.equals("//"))
			return;
		String p = padding.toUpperCase();
		if (p.startsWith("PKCS5") || p.startsWith("PKCS7"))
			this.padding = true;
		else if (p.equals("NOPADDING") || p.equals("NONE"))
			this.padding = false;
		else
			throw new IllegalArgumentException("padding not supported: " + padding);
	}

	public int getBlockSize() {
		// A stream cipher reports 1, so size arithmetic such as getOutputSize still works without
		// a block.
		return engine == null ? 1 : engine.getBlockSize();
	}

	public void init(int opmode, Key key) throws InvalidKeyException, InvalidAlgorithmParameterException {
		init(opmode, key, null, null);
	}

	public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		boolean encrypt = opmode == Cipher.ENCRYPT_MODE;
		CipherParameters kp = new KeyParameter(key.getEncoded());
		if (stream != null) {
			stream.init(encrypt, kp);
			return;
		}
		org.bouncycastle.crypto.BlockCipher c = engine;
		if (!mode.equals("ECB")) {
			if (params instanceof IvParameterSpec)
				iv = ((IvParameterSpec) params).getIV();
			else if (params == null && encrypt) {
				iv = new byte[engine.getBlockSize()];
				(random == null ? new SecureRandom() : random).nextBytes(iv);
			} else
				throw new InvalidAlgorithmParameterException("IV needed for " + mode);
			if (mode.equals("CBC"))
				c = new CBCBlockCipher(engine);
			else if (mode.equals("OFB"))
				c = new OFBBlockCipher(engine, engine.getBlockSize() * 8);
			else
				c = new CFBBlockCipher(engine, mode.length() > 3 ? Integer.parseInt(mode.substring(3))
						: engine.getBlockSize() * 8);
			kp = new ParametersWithIV(kp, iv);
		}
		// Padding applies only to ECB and CBC; CFB and OFB always get an unpadded buffer, whatever
		// setPadding chose.
		cipher = padding && (mode.equals("ECB") || mode.equals("CBC")) ? new PaddedBufferedBlockCipher(c)
				: new BufferedBlockCipher(c);
		cipher.init(encrypt, kp);
	}

	public byte[] update(byte[] in, int off, int len) {
		if (stream != null) {
			byte[] out = new byte[len];
			stream.processBytes(in, off, len, out, 0);
			return out;
		}
		// The output is sized by the buffered cipher and then trimmed to what was written. A
		// padded decrypt may hold back the last block, so update can return fewer bytes than it
		// was given, even none.
		byte[] out = new byte[cipher.getUpdateOutputSize(len)];
		int n = cipher.processBytes(in, off, len, out, 0);
		return trim(out, n);
	}

	public byte[] doFinal(byte[] in, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
		if (stream != null)
			return update(in, off, len);
		byte[] out = new byte[cipher.getOutputSize(len)];
		int n = cipher.processBytes(in, off, len, out, 0);
		try {
			// Flushes buffered bytes and adds or checks padding; BouncyCastle's padding and length
			// errors become the JCE exceptions that callers of Cipher expect.
			n += cipher.doFinal(out, n);
		} catch (InvalidCipherTextException e) {
			throw new BadPaddingException(e.getMessage());
		} catch (DataLengthException e) {
			throw new IllegalBlockSizeException(e.getMessage());
		}
		return trim(out, n);
	}

	public int getOutputSize(int len) {
		// Before init, or for a stream cipher, this gives an upper bound of len plus getBlockSize:
		// 100 bytes give 116 with AES before init, and 101 with RC4.
		return stream != null || cipher == null ? len + getBlockSize() : cipher.getOutputSize(len);
	}

	public byte[] getIV() {
		return iv;
	}

	private static byte[] trim(byte[] b, int n) {
		if (n == b.length)
			return b;
		byte[] t = new byte[n];
		System.arraycopy(b, 0, t, 0, n);
		return t;
	}
}
