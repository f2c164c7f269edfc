package com.welbemex.billletter.library.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The "Crypto" object WelbemexAPI hands to the scraping scripts: digests and Base64 of texts.
 */
public class SASCrypto {

	public SASCrypto() {
	}

	/** Hex digest of a UTF-8 text ("SHA-256", "SHA-1", "MD5"...). */
	public String hash(String algorithm, String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public String encodeBase64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public String decodeBase64(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
