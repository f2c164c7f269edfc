package com.skt.smartbill.network.session.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * SEED (128-bit block, 16-byte key) block by block, padded by CryptoPadding. encrypt gives the
 * cipher text in Base64, as EncodingUtil decodes it before decrypt.
 */
public class SeedCipher {
	private static final int BLOCK = 16;

	public String encrypt(String plain, String key) {
		byte[] data = new CryptoPadding().addPadding(plain.getBytes(StandardCharsets.UTF_8), BLOCK);
		return EncodingUtil.INSTANCE.encodeBase64(run(true, data, key.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(byte[] cipher, byte[] key) {
		byte[] plain = new CryptoPadding().removePadding(run(false, cipher, key), BLOCK);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static byte[] run(boolean encrypt, byte[] data, byte[] key) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		byte[] out = new byte[data.length];
		for (int i = 0; i + BLOCK <= data.length; i += BLOCK) {
			engine.processBlock(data, i, out, i);
		}
		return out;
	}
}
