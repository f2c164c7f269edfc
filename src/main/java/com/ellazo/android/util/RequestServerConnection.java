package com.ellazo.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Talks to the certificate relay server, which carries a certificate from a PC to the phone:
 * the phone asks for an auth code (shown to the user and typed on the PC), the PC sends the
 * certificate as a password-protected PKCS#12 under that code, the phone fetches it and confirms
 * with its SHA-1 digest. Requests are form posts to https://host:port/relay/...; replies are
 * "name=value" lines, or the PKCS#12 bytes for the certificate.
 */
public class RequestServerConnection {
	private final String host;
	private final int port;
	private int countTime;
	private byte[] digestBytes;
	private HttpURLConnection connection;

	public RequestServerConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Asks for a new auth code for this device; getCountTime then gives the milliseconds it stays
	 * valid.
	 */
	public String getAuthCode(String userId, byte[] macAddress, String networkOperator, String phoneNumber)
			throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("userId", userId == null ? "" : userId);
		form.put("mac", hex(macAddress));
		form.put("operator", networkOperator == null ? "" : networkOperator);
		form.put("phone", phoneNumber == null ? "" : phoneNumber);
		Map<String, String> reply = lines(post("authcode", form));
		String code = reply.get("authCode");
		if (code == null || code.length() == 0)
			throw new IOException("no auth code in reply");
		try {
			countTime = Integer.parseInt(reply.get("countTime"));
		} catch (Exception e) {
			countTime = 0;
		}
		return code;
	}

	/** Milliseconds the last auth code stays valid (0 when not given); the relay gives seconds. */
	public int getCountTime() {
		return countTime * 1000;
	}

	/**
	 * The PKCS#12 the PC sent under this auth code. Throws IllegalStateException when nothing has
	 * been sent yet, IOException on a failed request.
	 */
	public byte[] getCertificate(String authCode, byte[] macAddress) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("authCode", authCode);
		form.put("mac", hex(macAddress));
		byte[] cert = post("cert", form);
		if (cert.length == 0)
			throw new IllegalStateException("certificate not sent");
		try {
			digestBytes = MessageDigest.getInstance("SHA-1").digest(cert);
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
		return cert;
	}

	/** The SHA-1 digest of the certificate last received (null before one). */
	public byte[] getDiestBytes() {
		return digestBytes;
	}

	/** Tells the relay the certificate arrived; the relay then drops it. */
	public void sendConfirmMessage(String authCode, byte[] digest) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("authCode", authCode);
		form.put("digest", hex(digest));
		Map<String, String> reply = lines(post("confirm", form));
		if (!"OK".equals(reply.get("result")))
			throw new IOException("confirm refused: " + reply.get("result"));
	}

	/** Ends the current request, if one is open. */
	public void sessionClose() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	private byte[] post(String what, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		sessionClose();
		connection = (HttpURLConnection) new URL("https", host, port, "/relay/" + what).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int code = connection.getResponseCode();
		if (code == HttpURLConnection.HTTP_NO_CONTENT)
			return new byte[0];
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException("relay answered " + code);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}

	private static Map<String, String> lines(byte[] reply) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String line : new String(reply, "UTF-8").split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0)
				map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		return map;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		if (b != null)
			for (byte x : b)
				sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
