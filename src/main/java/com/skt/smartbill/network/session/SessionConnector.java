/*
 * Sends one request string to a URL and returns the whole response body as bytes. Before
 * connecting, it attaches stored cookies from SessionManger, and after the response it hands the
 * connection back so cookies can be saved; the flag picks the SBPP or the SKTB set each time.
 * HTTPS requests are always POST and only log a non-200 code. Plain HTTP requests become POST only
 * when a body is given, and they return null on any non-200 code. Failures are logged and
 * rethrown; a timeout keeps its type so callers can tell it apart.
 */
package com.skt.smartbill.network.session;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.network.session.log.SLOG;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SessionConnector {
	
	
	/**
	 * 서버와 통신시작 
	 * @param strUrl - 접속할 URL
	 * @param strRequestMsg - 서버로 전송할 문자열
	 * @param isSBPP - SBPP 쿠키 사용 여부 (false 이면 SKTB 쿠키)
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getServerData(String strUrl, String strRequestMsg, boolean isSBPP) throws Exception {
		
		SLOG.debugWithTag("SessionManger","SessionConnector.getServerData(strUrl, strRequestMsg) : ("+ strUrl +" , "+ strRequestMsg +")");

		// Both branches reuse this 10 KB buffer for each chunk they read.
		byte[] tempBuf = new byte[10240];
		byte[] xml = null;
		
		try {
			URL url = new URL(strUrl);
			
			// The check ignores case and only looks at the start of the URL; any other scheme goes
			// to the plain branch, whose cast needs openConnection to return an HttpURLConnection.
			if (strUrl.toLowerCase().indexOf("https://") == 0 ) {	//HTTPS
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
				if (strUrl.contains("/WSI/")) {
					conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
					conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				} else {
					conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
					conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				}

				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setAllowUserInteraction(true);
				conn.setDoOutput(true);

				// Cookies go in as request headers, so they must be set before connect; headers
				// cannot change after that.
				if (isSBPP) {
					SessionManger.INSTANCE.setCookie_SBPP(conn);
				} else {
					SessionManger.INSTANCE.setCookie_SKTB(conn);
				}
				
				if (strRequestMsg != null) {
					conn.setDoOutput(true);
					conn.connect();
					
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					OutputStream os = conn.getOutputStream ();
					//request msg 작성
					os.write(strRequestMsg.getBytes());
					//message end 표시
					os.flush();
					os.close();
				}
				else {
					conn.connect();
				}
				
				//서버에 접속하여 데이터 받기
				int responseCode = conn.getResponseCode();
				
				// Here a non-200 code is only logged and reading goes on; for codes of 400 and up
				// getInputStream throws, and the generic catch below rethrows it as an Exception.
				if ( responseCode != 200 ) {
					String httpResponseMessage = conn.getResponseMessage();
					SLOG.debugWithTagNoReplace("SessionManger", "Http Response error:%d (%s)", responseCode, httpResponseMessage);
				}
				
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				
				// This is -1 when the server sends no Content-Length header, as with chunked
				// replies, and that picks the read-to-end loop.
				int nSize = conn.getContentLength();

				// Response cookies are read once the headers have arrived, into the same cookie
				// set that was sent.
				if (isSBPP) {
					SessionManger.INSTANCE.getCookie_SBPP(conn);
				} else {
					SessionManger.INSTANCE.getCookie_SKTB(conn);
				}
				
				// get content-length
				if (nSize < 0) {
					// size 가 음수 또는 모르기 때문에 읽어와야한다
					SLOG.warningWithTag("SessionManger", "Content-length is invalid");
					int nRead = 0;
					while ((nRead = is.read(tempBuf)) >= 0) {
						bos.write(tempBuf, 0, nRead);
					}
					bos.flush();
				} else {
					// content-length 만큼만 읽어옴
					SLOG.warningWithTag("SessionManger", "nSize = " + nSize);

					int nCnt = 0;
					// Reads stop once at least nSize bytes are in or the stream ends early; for
					// nSize 25000 that is three reads of up to 10240 bytes.
					while (nCnt < nSize) {
						int nRead = is.read(tempBuf);
						if (nRead < 0) break;
						nCnt += nRead;
						bos.write(tempBuf, 0, nRead);
					}
					bos.flush();
				}
				
				xml = bos.toByteArray();
				bos.close();
				
				if(null != conn) {
					conn.disconnect();
				}
				
			} else {
				
				// No request method is set, so HttpURLConnection starts with GET and turns it into
				// POST when setDoOutput(true) is set and a body is written.
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);

				conn.setUseCaches(false);
				conn.setRequestProperty("Accept-Encoding", "Gzip");

				if (isSBPP) {
					SessionManger.INSTANCE.setCookie_SBPP(conn);
				} else {
					SessionManger.INSTANCE.setCookie_SKTB(conn);
				}
				
				if (strRequestMsg != null) {
					conn.setDoOutput(true);
					conn.connect();
					
					OutputStream os = conn.getOutputStream();
					//request msg 작성
					os.write(strRequestMsg.getBytes());
					//message end 표시
					os.flush();
					os.close();
				} else {
					conn.connect();
				}
				
				//서버에 접속하여 데이터 받기
				int responseCode = conn.getResponseCode();
				
				// Unlike the HTTPS branch, a non-200 code here ends the call with null, so callers
				// must check for null and not only catch exceptions.
				if ( responseCode != 200 ) {
					String httpResponseMessage = conn.getResponseMessage();
					SLOG.warningWithTag("SessionManger", "Http Response error:%d (%s)",responseCode, httpResponseMessage );
					conn.disconnect();
					return null;
				}
				
				//서버로 부터 오는 데이터 InputStream으로 받기
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				
				/*  실제 길이가 가변길이라 안넘어 올 수 있다.*/
				//connection이 정상적으로 맺어질 경우 contentLength값이 넘어온다.
				int nSize = conn.getContentLength();

				if (isSBPP) {
					SessionManger.INSTANCE.getCookie_SBPP(conn);
				} else {
					SessionManger.INSTANCE.getCookie_SKTB(conn);
				}
				
				// get content-length
				if (nSize < 0) {
					// size 가 음수 또는 모르기 때문에 읽어와야한다
					SLOG.warningWithTag("SessionManger", "Content-length is invalid");
					int nRead = 0;
					while ((nRead = is.read(tempBuf)) >= 0) {
						bos.write(tempBuf, 0, nRead);
					}
					bos.flush();
				} else {
					// content-length 만큼만 읽어옴
					SLOG.warningWithTag("SessionManger", "nSize = " + nSize);

					int nCnt = 0;
					while (nCnt < nSize) {
						int nRead = is.read(tempBuf);
						if (nRead < 0) break;
						nCnt += nRead;
						bos.write(tempBuf, 0, nRead);
					}
					bos.flush();
				}
				
				xml = bos.toByteArray();
				bos.close();
				
				if(null != conn) {
					conn.disconnect();
				}		
			}
			
			// The whole response is logged, decoded with the default charset.
			SLOG.debugWithTagNoReplace("SessionManger", "SessionConnector.getServerData(strUrl, strRequestMsg) : return :" + new String(xml));
			
		} catch (SocketTimeoutException e) {
			SLOG.errorWithTag("SessionManger", "SessionConnector.java ---------- SocketTimeoutException" );
			throw new SocketTimeoutException("서버 연결 타임 아웃 " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			SLOG.errorWithTag("SessionManger", e);
			throw new Exception("서버 연결 Exception " +e.getMessage());
		}
		
		return xml;
	}
	
}
