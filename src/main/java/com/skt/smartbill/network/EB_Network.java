/*
 * Static helpers for Wi-Fi state and for blocking HTTP calls. Each request method opens its own
 * URLConnection with SB_Const.NETWORK_TIME_OUT as both connect and read timeout, may send a body,
 * and returns the response as bytes, a String or a Drawable. getServerMessage delegates to the
 * private getServerData, which runs SessionManger's cookie handler before connecting. Response
 * text is decoded as euc-kr, and the byte-returning paths encode it again with the platform
 * default charset. The only shared state is the static wifiLock, which setWifiLock acquires and
 * setWifiUnlock releases.
 */
package com.skt.smartbill.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.trace.CLOG;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class EB_Network
{
	/**
	 * Shared by all callers. It is non-null from a successful setWifiLock until setWifiUnlock, so
	 * this class holds at most one lock at a time.
	 */
	private static WifiManager.WifiLock wifiLock = null;
	
	// IP Address Check
	public static byte[] getIpAddress (Context context)
	{	
		CLOG.info(">> Network::getIpAddress()");
		
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		if (wManager == null)
			return null;
		if (wManager.isWifiEnabled() == false)
			return null;
		
		WifiInfo wi = wManager.getConnectionInfo();
		if (wi == null)
			return null;
		
		try {
			// The int holds the IPv4 address with its first octet in the low byte, so the masks
			// take bytes from the low end: 0x0101A8C0 becomes {0xC0, 0xA8, 0x01, 0x01}, which is
			// 192.168.1.1.
			int ipAddress = wManager.getConnectionInfo().getIpAddress();
			byte[] _addr = new byte[4];
			_addr[0] = (byte) (ipAddress & 0x000000FF);
			_addr[1] = (byte) (ipAddress >> 8 & 0x000000FF);
			_addr[2] = (byte) (ipAddress >> 16 & 0x000000FF);
			_addr[3] = (byte) (ipAddress >> 24 & 0x000000FF);
			
			return _addr;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return null;
	}
	
	// MAC Address Check
	public static byte[] getMACAddress(Context context)
	{
		CLOG.info(">> Network::getMACAddress()");
		
		byte [] _macAddr = new byte[6];	
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// Returns null while Wi-Fi is off.
		if(false == wManager.isWifiEnabled()) return null;
		
		String _addrWifi = wManager.getConnectionInfo().getMacAddress();
		
		// Separators are stripped so that two hex digits remain per byte. For example,
		// "00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E" and then the bytes 0x00, 0x1A, 0x2B, 0x3C,
		// 0x4D and 0x5E. Fewer than 12 digits yields null, and only the first 12 digits are
		// parsed.
		_addrWifi = _addrWifi.replace(":", "").replace(".", "");
		
		if (_addrWifi.length() < 12) return null;
		
		for (int i = 0; i < 6; i++) _macAddr[i] = (byte)Integer.parseInt(_addrWifi.substring(i*2, i*2+2), 16);
		
		return _macAddr;
	}
	
	// 서버로부터 넘어온 데이터를 Byte 배열로 Return
	public static byte[] getServerData(String strUrl)
	{
		CLOG.info(">> Network::getServerData(String strUrl)");
		
		// A null body makes the private overload connect without writing any output, so the
		// request is a GET.
		return getServerData(strUrl, null);
	}
	
	// 서버로부터 넘어온 이미지 데이터를 Drawable로 Return
	public static Drawable getServerImage (String strUrl)
	{
		CLOG.info(">> Network::getServerImage(String strUrl)");
		
		HttpURLConnection conn = null;
		Drawable dr = null;
		
		try{
			URL url = new URL(strUrl);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setUseCaches(false);
			
			// No session cookie handler runs before this connect, unlike in the private
			// getServerData.
			conn.connect();
			
			int resCode = conn.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) {
				CLOG.warning("Http Response error:%d (%s)", resCode, conn.getResponseMessage());
				return null;
			}
			
			InputStream inStream = conn.getInputStream();
			// The bitmap is decoded straight from the stream, and finally disconnects on every
			// path, including the early null return.
			Bitmap bmp = BitmapFactory.decodeStream(inStream);
			dr = new BitmapDrawable(bmp);
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		
		return dr;
	}
	
	// 서버로부터 넘어온 데이터를 페이지로 Return: GET 방식
	public static String getServerMessage(String strUrl)
	{
		CLOG.info(">> Network::getServerMessage()");
		
		return getServerMessage(strUrl, null);
	}
	
	// 서버로부터 넘어온 데이터를 페이지로 Return: POST 방식
	public static String getServerMessage(String strUrl, String strRequestMsg)
	{
		SLOG.debugWithTag_new("NETWORK - req","EB_Network.getServerMessage() : ");
		SLOG.debugWithTag    ("NETWORK - req","strUrl : " + strUrl);
		SLOG.debugWithTag    ("NETWORK - req","strRequestMsg : " + strRequestMsg );
		
		CLOG.info(">> Network::getServerMessage()");
		
		String strResult = null;
		byte[] byRet = getServerData(strUrl, strRequestMsg);
		
		if (byRet != null) {
			try{
				// getServerData has already encoded the text with the platform default charset, so
				// the default String constructor reverses that step.
				strResult = new String(byRet);
			}catch(Exception e){
				CLOG.error(e);
			}
		}
		
		SLOG.debugWithTag_new("NETWORK - res", "EB_Network.getServerMessage() return : " + (byRet != null ? new String(byRet) : null));
		return strResult;
	}
	
	public static String getServerSeedMessage(String strUrl)
	{
		SLOG.debugWithTag_new("NETWORK - req","EB_Network.getServerSeedMessage() : ");
		SLOG.debugWithTagNoReplace("NETWORK - req","strUrl : " + strUrl);
		BufferedReader reader = null;
		HttpsURLConnection httpConn = null;
		
		String strResult = null;
		
		try{
			URL url= new URL(strUrl);
			httpConn = (HttpsURLConnection)url.openConnection();
			
			// GET is set explicitly and no body is written. The call blocks for up to the connect
			// and read timeouts.
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
			httpConn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
			httpConn.setDoInput(true);
			
			// getResponseCode performs the request. The cookie handler then runs against this
			// first connection only, so a retried connection does not pass through it.
			int resCode = httpConn.getResponseCode();
			CLOG.debug("++ resCode    :" + resCode);
			
			//setCookie_SBPP
			SessionManger.INSTANCE.setCookie_SBPP(httpConn);
			SLOG.debugWithTag_new("NETWORK - res"," setCookie_SBPP  sESSIONID_SBPP : " + SessionManger.sESSIONID_SBPP);
			
			// A status of -1 means no valid HTTP response was parsed. The request is repeated once
			// on a fresh connection after 100 ms, and whatever code the retry returns is used as
			// is.
			if (resCode == -1) {
				// resCode가 -1이면 한번더 호출해 준다.
				httpConn.disconnect();
				Thread.sleep(100);
				httpConn = (HttpsURLConnection)url.openConnection();
	
				httpConn.setRequestMethod("GET");
				httpConn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				httpConn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				httpConn.setDoInput(true);
				
				resCode = httpConn.getResponseCode();
				CLOG.debug("++ resCode    :" + resCode);
			}
			
			// For 500 the body is read from the error stream, so the server's error page becomes
			// the result. For other 4xx and 5xx codes getInputStream throws, the catch logs it and
			// null is returned.
			if( resCode == 500) //서버 오류
			{
				CLOG.debug("++ errPage++");
				reader = new BufferedReader(new InputStreamReader(httpConn.getErrorStream(),"euc-kr"));
			}
			else{
				reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"euc-kr"));
			}
				
			StringBuilder builder = new StringBuilder();
			String line;
			 // Each line is terminated again with "\n", so CRLF endings are normalised and a
			 // non-empty result always ends with a newline.
			 while ((line = reader.readLine()) != null) {
				 CLOG.debug("++ line:" + line);
				 builder.append(line  + "\n");
	         }
			 reader.close();
			 
			 strResult = builder.toString();
			 
			 String strKeyNum = DataManager.getInstance().getKeyNum();
			 CLOG.info("++ keyNum:" + strKeyNum);
			 
			 // The key is the three-character prefix plus keyNum, padded on the right with 'X' to
			 // 16 characters. For example, keyNum "1234" gives 7 characters plus nine X. Nothing
			 // truncates the key, so a keyNum longer than 13 characters makes it longer than 16.
			 String strKeys = "SKT" + strKeyNum;
			 
			 while(strKeys.length() < 16)
			 {
				 strKeys += "X";
			 }
			 CLOG.info("++ keys:" + strKeys);
			 
			 // Runs only when there is a result and keyNum is non-empty. strResult is returned
			 // exactly as read in either case.
			 if(strResult != null && !(strKeyNum == null || strKeyNum.equals(""))) 
			 {
				 try {
					 byte[] szUserKey = strKeys.getBytes();
					 
					 SeedCipher seed = new SeedCipher();
					 
					 CLOG.info("++ strData:" + strResult);
				 } catch (Exception e) {
					 CLOG.error(e);
				 }
			 }
		 } catch (Exception e) {
			 CLOG.error(e);
		 } finally {
			 try {
				 // reader may already be closed here, and closing a BufferedReader a second time
				 // has no effect.
				 if (reader != null)
					 reader.close();
			 } catch (Exception e) {
				 CLOG.error(e);
			 }
			 if (httpConn != null)
				 httpConn.disconnect();
		 }
		 
		 SLOG.debugWithTag_new("NETWORK - res", "EB_Network.getServerSeedMessage() return : " + strResult);
		 return strResult;
	}
	
	// 서버로부터 넘어온 데이터를 Byte 배열로 Return
	private static byte[] getServerData(String strUrl, String strRequestMsg)
	{
		SLOG.debugWithTag_new("NETWORK - req","EB_Network.getServerData() : ");
		SLOG.debugWithTag    ("NETWORK - req","strUrl : " + strUrl);
		SLOG.debugWithTag    ("NETWORK - req","strRequestMsg : " + strRequestMsg );
		
		CLOG.info(">> Network::getServerData(String strUrl, String strRequestMsg)");
		
		byte[] byRet = null;
		HttpURLConnection conn = null;
		
		try {
			URL url = new URL(strUrl);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
			conn.setUseCaches(false);
			
			//setCookie_SBPP
			SessionManger.INSTANCE.setCookie_SBPP(conn);
			SLOG.debugWithTag_new("NETWORK - res"," setCookie_SBPP  sESSIONID_SBPP : " + SessionManger.sESSIONID_SBPP);
			
			// The cookie handler has already run while the connection was unconnected. A non-null
			// body enables output, which makes HttpURLConnection send a POST, and the body is
			// encoded with the platform default charset.
			if (strRequestMsg != null) {
				conn.setDoOutput(true);
				conn.connect();
				
				OutputStream outStream = conn.getOutputStream();	
				outStream.write(strRequestMsg.getBytes());	
				outStream.flush();
				outStream.close();
			} else {
				conn.connect();
			}
			
			int resCode = conn.getResponseCode();
			// Any status other than 200 returns null, and finally still disconnects.
			if (resCode != HttpURLConnection.HTTP_OK) {
				CLOG.warning("Http Response error:%d (%s)", resCode, conn.getResponseMessage());
				return null;
			}
			
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] byBuffer = new byte[10240];
			
			int nReadSize;
			int nBufSize = 10240;
			// Without a Content-Length header the value is -1: the raw bytes are collected and
			// decoded once as euc-kr. With the header, the stream is read line by line as euc-kr.
			// Either way the text ends up in sbHtml.
			int contentLength = conn.getContentLength(); // Content-length Header에 길이 정보가 없는 경우 -1이 리턴됨
			StringBuilder sbHtml = new StringBuilder();

			if (contentLength < 0){
				CLOG.warning("Content-length is invalid");
				
				while ((nReadSize = is.read(byBuffer)) >= 0)
					baos.write(byBuffer, 0, nReadSize);
				baos.flush();
			} else {
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "euc-kr"), nBufSize);		
				String strHtml = new String();
				String line;
				
				while ((line = in.readLine()) != null) {
					strHtml = strHtml + line + "\r\n";
					// Line endings are normalised to "\n" in the result.
					sbHtml.append(line + "\n");
				}
				baos.flush();
			}		
			
			if (contentLength < 0)
				sbHtml.append(baos.toString("euc-kr"));
			
			// The decoded text is turned back into bytes with the platform default charset, and
			// getServerMessage relies on this when it rebuilds the String.
			byRet = sbHtml.toString().getBytes();
			baos.close();
		} catch (Exception e) {
			// Failures are only printed, so byRet stays null.
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		
		SLOG.debugWithTag_new("NETWORK - res", "EB_Network.getServerData() return : " + (byRet != null ? new String(byRet) : null));
		return byRet;
	}
	
	/**
	 * Does not run the session cookie handler. Setting fHttp to true forces the plain
	 * HttpURLConnection branch even for https URLs.
	 */
	public static byte[] getServerData(String strUrl, String strRequestMsg, int nOpt, boolean fHttp)
	{
		CLOG.info(">> Network::getServerData(String strUrl, String strRequestMsg)");
		
		byte[] byRet = null;
		HttpURLConnection conn = null;
		HttpsURLConnection conns = null;
		byte[] byBuffer = new byte[10240];
		
		try {
			URL url = new URL(strUrl);
			
			if(strUrl.toLowerCase().indexOf("https://") == 0 && fHttp == false)
			{
				conns = (HttpsURLConnection) url.openConnection();
				conns.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				conns.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				conns.setUseCaches(false);
				
				if (strRequestMsg != null) {
					conns.setDoOutput(true);
					conns.connect();
					
					OutputStream outStream = conns.getOutputStream();	
					outStream.write(strRequestMsg.getBytes());	
					outStream.flush();
					outStream.close();
				} else {
					conns.connect();
				}
				
				int resCode = conns.getResponseCode();
				if (resCode != HttpURLConnection.HTTP_OK) {
					CLOG.warning("Http Response error:%d (%s)", resCode, conns.getResponseMessage());
					return null;
				}
				
				InputStream is = conns.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				int nReadSize;
				int nBufSize = 10240;
				int contentLength = conns.getContentLength(); // Content-length Header에 길이 정보가 없는 경우 -1이 리턴됨
				StringBuilder sbHtml = new StringBuilder();
				
				if (contentLength < 0){
					CLOG.warning("Content-length is invalid");
					
					while ((nReadSize = is.read(byBuffer)) >= 0)
						baos.write(byBuffer, 0, nReadSize);
					baos.flush();
				} else {
					BufferedReader in = new BufferedReader(new InputStreamReader(is, "euc-kr"), nBufSize);		
					String strHtml = new String();
					String line;
					
					while ((line = in.readLine()) != null) {
						strHtml = strHtml + line + "\r\n";
						sbHtml.append(line + "\n");
					}
					baos.flush();
				}		
				
				if (contentLength < 0)
					sbHtml.append(baos.toString("euc-kr"));
				byRet = sbHtml.toString().getBytes();
				baos.close();
				if (conns != null)
					conns.disconnect();
			}
			else 
			{
				conn = (HttpURLConnection) url.openConnection();
				strUrl.toLowerCase().indexOf("https://");
				
				conn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				conn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				conn.setUseCaches(false);
				
				// Only this branch asks for gzip, and a gzip response is unwrapped before reading.
				conn.setRequestProperty("Accept-Encoding", "Gzip");
				if (strRequestMsg != null) {
					conn.setDoOutput(true);
					conn.connect();
					
					OutputStream outStream = conn.getOutputStream();	
					outStream.write(strRequestMsg.getBytes());	
					outStream.flush();
					outStream.close();
				} else {
					conn.connect();
				}
				
				int resCode = conn.getResponseCode();
				if (resCode != HttpURLConnection.HTTP_OK) {
					CLOG.warning("Http Response error:%d (%s)", resCode, conn.getResponseMessage());
					return null;
				}
				
				InputStream is = conn.getInputStream();
				// Content-Encoding is matched case-insensitively, and any other encoding is read
				// unchanged.
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
					is = new GZIPInputStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				int nReadSize;
				int nBufSize = 10240;
				int contentLength = conn.getContentLength(); // Content-length Header에 길이 정보가 없는 경우 -1이 리턴됨
				StringBuilder sbHtml = new StringBuilder();
				
				if (contentLength < 0){
					CLOG.warning("Content-length is invalid");
					
					while ((nReadSize = is.read(byBuffer)) >= 0)
						baos.write(byBuffer, 0, nReadSize);
					baos.flush();
				} else {
					BufferedReader in = new BufferedReader(new InputStreamReader(is, "euc-kr"), nBufSize);		
					String strHtml = new String();
					String line;
					
					while ((line = in.readLine()) != null) {
						strHtml = strHtml + line + "\r\n";
						sbHtml.append(line + "\n");
					}
					baos.flush();
				}		
				
				if (contentLength < 0)
					sbHtml.append(baos.toString("euc-kr"));
				byRet = sbHtml.toString().getBytes();
				baos.close();
				if (conn != null)
					conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The branches may already have disconnected, and a second disconnect has no further
			// effect.
			if (conn != null)
				conn.disconnect();
			if (conns != null)
				conns.disconnect();
		}
		
		return byRet;
	}
	
	// Data Connection Check
	public static boolean isNetworkEnabled(Context context)
	{
		CLOG.info(">> Network::isNetworkEnabled()");
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True whenever an active network exists, without checking whether it is connected. The
		// ConnectivityManager is assumed non-null.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		return (ni == null) ? false : true;
	}
	
	// WIFI Connection Check
	public static boolean isWifiEnabled(Context context)
	{
		CLOG.info(">> Network::isWifiEnabled()");
		
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		
		// True only when Wi-Fi is on and the connection info reports a non-null SSID.
		if (wm.isWifiEnabled()){
			
			String ssid = wi.getSSID();
			
			// WIFI On, 접속지점 없음. --> return false
			if (ssid == null) {
				return false;
				
			// WIFI On, 접속지점 있음 --> return true
			} else {
				return true;
			}
		// WIFI Off 상태
		}else {
			return false;
		}
	}
	
	// WIFI 설정
	public static void setWifiEnabled(Context context, boolean bEnable)
	{
		CLOG.info(">> Network::setWifiEnabled()");
		
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// Turning Wi-Fi off is skipped when it is already off, while turning it on is requested
		// unconditionally.
		if (bEnable == false)
		{
			CLOG.info("++ bEnable=%d", bEnable);
			
			if (wm.isWifiEnabled())
				wm.setWifiEnabled(false);
		} else {
			CLOG.info("++ bEnable=%d", bEnable);
			
			wm.setWifiEnabled(true);
		}
	}
	
	public static void setWifiLock(Context context)
	{
		CLOG.info(">> Network::setWifiLock()");
		
		// A call while a lock is held returns without acquiring, so one setWifiUnlock balances any
		// number of setWifiLock calls.
		if (wifiLock != null)
			return ;
		
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The lock is tagged with the caller's context string. It is reference-counted with a
		// single acquire, so the single release in setWifiUnlock frees it.
		wifiLock = wm.createWifiLock(context.toString());
		wifiLock.setReferenceCounted(true);
		wifiLock.acquire();
	}
	
	/**
	 * Releases the lock taken by setWifiLock and clears the field so a later setWifiLock can
	 * acquire again. The method is non-static, so it is called on an EB_Network instance.
	 */
	public void setWifiUnlock()
	{
		CLOG.info(">> Network::setWifiUnlock()");
		
		if (wifiLock == null)
			return ;
		
		wifiLock.release();
		wifiLock = null;
	}
	
}
