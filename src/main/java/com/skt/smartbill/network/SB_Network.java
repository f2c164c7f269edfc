package com.skt.smartbill.network;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.trace.CLOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/**
 * Bill server calls over HTTP(S), as EB_Network has them for the e-bill side: the session cookie
 * is sent and the one the reply sets is kept, 10 s timeouts, and the body comes back whole (bill
 * files and images too). Failures are logged and give null. A request that carries a local file
 * (the backup's zip) goes as multipart/form-data: its parameters as fields, the file as FILE.
 */
public class SB_Network {

	// 서버로부터 넘어온 데이터를 Byte 배열로 Return: GET 방식
	public static byte[] getServerData(String strUrl) {
		return getServerData(strUrl, null, null);
	}

	// 서버로부터 넘어온 데이터를 문자열로 Return: strRequestMsg 가 있으면 POST 방식
	public static String getServerMessage(String strUrl, String strRequestMsg) {
		byte[] data = getServerData(strUrl, "application/x-www-form-urlencoded", strRequestMsg == null ? null : strRequestMsg.getBytes(StandardCharsets.UTF_8));
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	// 파일을 multipart 로 올리고 응답을 문자열로 Return: strRequestMsg 의 항목은 form 필드로, strFilePath 의 파일은 FILE 로
	public static String getServerMultipartData(String strUrl, String strRequestMsg, String strFilePath) {
		CLOG.info(">> SB_Network::getServerMultipartData() %s %s", strUrl, strFilePath);
		String boundary = "----SB_Network" + System.currentTimeMillis();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (String pair : strRequestMsg.split("&")) {
				String[] field = pair.split("=", 2);
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
						+ URLDecoder.decode(field.length > 1 ? field[1] : "", "UTF-8") + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			File file = new File(strFilePath);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"FILE\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(Files.readAllBytes(file.toPath()));
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			byte[] data = getServerData(strUrl, "multipart/form-data; boundary=" + boundary, body.toByteArray());
			return data == null ? null : new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			CLOG.error(e);
			return null;
		}
	}

	private static byte[] getServerData(String strUrl, String strContentType, byte[] pbBody) {
		CLOG.info(">> SB_Network::getServerData() %s", strUrl);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setUseCaches(false);
			if (strContentType != null && strContentType.startsWith("multipart/")) SessionManger.INSTANCE.setPostCookie_SBPP(conn);
			else SessionManger.INSTANCE.setCookie_SBPP(conn);

			if (pbBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", strContentType);
				OutputStream os = conn.getOutputStream();
				os.write(pbBody);
				os.flush();
				os.close();
			}

			int resCode = conn.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) {
				CLOG.warning("Http Response error:%d (%s)", resCode, conn.getResponseMessage());
				return null;
			}
			SessionManger.INSTANCE.getCookie_SBPP(conn);

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int nRead;
			while ((nRead = is.read(buffer)) >= 0) {
				bos.write(buffer, 0, nRead);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			CLOG.error(e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
