package kr.co.solledor.sasapi.cert;

import kr.co.solledor.sasapi.util.Bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Certificate helper of the engine; Hash gives the hex digest of a text. */
public class CertManager3 {

	public String Hash(String algorithm, String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			return Bytes.bytesToHexString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}
}
