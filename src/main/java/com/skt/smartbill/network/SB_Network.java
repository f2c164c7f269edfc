package com.skt.smartbill.network;

import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.trace.CLOG;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Bill server calls over HTTP(S), as EB_Network has them for the e-bill side: the session cookie
 * is sent and the one the reply sets is kept, 10 s timeouts, and the body comes back whole (bill
 * files and images too). Failures are logged and give null.
 */
public class SB_Network {

	// 서버로부터 넘어온 데이터를 Byte 배열로 Return: GET 방식
	public static byte[] getServerData(String strUrl) {
		return getServerData(strUrl, null);
	}

	// 서버로부터 넘어온 데이터를 문자열로 Return: strRequestMsg 가 있으면 POST 방식
	public static String getServerMessage(String strUrl, String strRequestMsg) {
		byte[] data = getServerData(strUrl, strRequestMsg);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	private static byte[] getServerData(String strUrl, String strRequestMsg) {
		CLOG.info(">> SB_Network::getServerData() %s", strUrl);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			SessionManger.INSTANCE.setCookie_SBPP(conn);

			if (strRequestMsg != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(strRequestMsg.getBytes(StandardCharsets.UTF_8));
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
