/*
 * Static helpers around Android connectivity: they read the Wi-Fi IP and MAC address, classify the
 * active network as mobile, Wi-Fi or roaming, toggle and lock Wi-Fi, make blocking HTTP calls and
 * show network error popups. The HTTP methods open a connection, write an optional body, turn any
 * status other than 200 into null and read the whole body into memory. The popups call
 * isNetworkEnabled to choose between a Wi-Fi prompt and a plain message. The only shared state is
 * the static Wi-Fi lock used by setWifiLock and setWifiUnlock.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetworkUtils {

	private static final String logTag = "NetworkUtils";
	
	/**
	 * Non-null exactly while a lock taken by setWifiLock has not been released by setWifiUnlock.
	 */
	private static WifiManager.WifiLock wifiLock = null;
	
	public static byte[] getIpAddress(Context context) {
		
		LOG.debug(">> Network::getIpAddress()");
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		byte[] result = null;
		
		// Wi-Fi that is off or unavailable gives null rather than a zero address, so callers must
		// check for null.
		if (wifiMan == null || wifiMan.isWifiEnabled() == false) {
			return null;
		}
		
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		
		if (wifiInfo == null) {
			return null;
		}
		
		try {
			
			int ip = wifiInfo.getIpAddress();
			
			// The lowest-order byte of the int comes first: for ip 0x0100A8C0 the result is {0xC0,
			// 0xA8, 0x00, 0x01}.
			result = new byte[] {	(byte)((ip>>0)&0x00ff),
									(byte)((ip>>8)&0x00ff),
									(byte)((ip>>16)&0x00ff),
									(byte)((ip>>24)&0x00ff) };
			
		} catch (Exception e) {
			
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	public static byte[] getMACAddress(Context context) {
		
		LOG.debug(">> Network::getMACAddress()");
		
		final int MAC_ADDRESS_SIZE = 6;
		
		byte[] result = new byte[MAC_ADDRESS_SIZE];
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		if (wifiMan.isWifiEnabled() == false) {
			return null;
		}
		
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String strMacAddr = wifiInfo.getMacAddress();
		// Only hex digits should remain after stripping the separators. Fewer than 12 characters
		// give null, and characters after the first 12 are ignored.
		strMacAddr = strMacAddr.replace(":", "");
		strMacAddr = strMacAddr.replace(".", "");
		
		if (strMacAddr.length() < MAC_ADDRESS_SIZE * 2) {
			
			return null;
		}
		
		for (int index = 0; index < MAC_ADDRESS_SIZE; index++) {
			
	        // Each pair of hex digits becomes one byte, so "aabbccddeeff" gives 0xAA through 0xFF;
	        // "ff" parses to 255, which the cast stores as -1. A non-hex pair throws
	        // NumberFormatException, which is not caught here.
	        result[index] = (byte) Integer.parseInt(strMacAddr.substring(index * 2, index * 2 +2), 16);
	    }
		
		return result;
	}
	
	/**
	 * With no body, the private overload leaves the request as a plain GET.
	 */
	public static byte[] getServerData(String strUrl) {
		
		LOG.debug(">> Network::getServerData(String strUrl)");
		
		return getServerData(strUrl, null);
	}
	
	public static String getServerMessage(String strUrl) {
		
		LOG.debug(">> Network::getServerMessage()");
		
		return getServerMessage(strUrl, null);
	}
	
	/**
	 * The bytes are decoded with the platform default charset. Null from getServerData, on an
	 * error status or an exception, is returned as null.
	 */
	public static String getServerMessage(String strUrl, String strRequestMsg) {
		
		LOG.debug(">> Network::getServerMessage()");
		
		byte[] data = getServerData(strUrl, strRequestMsg);
		
		if (data != null) {
			
			return new String(data);
		}
		
		return null;
	}
	
	/**
	 * Checks reachability by requesting a fixed public page with 3-second timeouts. It returns
	 * true only for a 200 answer; any exception or other status gives false. It does network I/O,
	 * so it must not run on the main thread.
	 */
	public static boolean isAvailableInternet() {
		
		LOG.debug(">> Network::isAvailableInternet()");
		
        HttpURLConnection conn = null;;
        boolean result = false;
        
        try {
        	
        	URL url = new URL("http://www.google.com");
        	conn = (HttpURLConnection)url.openConnection();
        	conn.setConnectTimeout(3000);
        	conn.setReadTimeout(3000);
        	conn.setUseCaches(false);
        	conn.connect();
        	
        	if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        		result = true;
			}
        	
        } catch (Exception e) {
			
			e.printStackTrace();
			result = false;
		} finally {
			
			if (conn != null) {
				
				conn.disconnect();
			}
		}
        
        return result;
	}
	
	/**
	 * True only when an active network exists and is of mobile type; roaming is not considered.
	 */
	public static boolean isMobileConnected(Context context) {
		
		LOG.debug(">> Network::isNetworkEnabled()");
		
		ConnectivityManager cMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cMan.getActiveNetworkInfo();
		TelephonyManager tMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
			return true;
		}
		return false;
	}
	
	public static boolean isNetworkEnabled(Context context) {
		
		LOG.debug(">> Network::isNetworkEnabled()");
		
		ConnectivityManager cMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cMan.getActiveNetworkInfo();
		TelephonyManager tMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Mobile data while roaming counts as unavailable, so the popups below offer Wi-Fi instead
		// of a plain message in that case.
		if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && tMan.isNetworkRoaming()){
			return false;
		}
		
		// Any other active network, Wi-Fi included, counts as enabled without a check of its
		// connection state.
		if (activeNetwork == null){
			return false;
		}
		
		return true;
	}
	
	/**
	 * True only for an active mobile network that the telephony service reports as roaming. Wi-Fi,
	 * a home mobile network or no network all give false, and the other branches only log.
	 */
	public static boolean isRoamingEnabled(Context context) {
		
		LOG.debug(">> Network::isRoamingEnabled()");
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (activeNetwork != null) {
			
			int type = activeNetwork.getType();
			
			if (type == ConnectivityManager.TYPE_MOBILE) {
				
				if (tm.isNetworkRoaming()) {
					
					LOG.debug(">> Network::isRoamingEnabled():Roaming");
					return true;
				}
				
				LOG.debug(">> Network::isRoamingEnabled():3G");
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				
				LOG.debug(">> Network::isRoamingEnabled():WIFI");
			}
			
		}
		
		return false;
	}
	
	public static boolean isWifiEnabled(Context context) {
		
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null){
			return false;
		}
		
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// The network must be available, of Wi-Fi type, and connected or still connecting. A
		// missing manager or no active network gives false.
		if(activeNetworkInfo != null && activeNetworkInfo.isAvailable()){			
			return (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) &&
			(activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED || activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING);
		}else{
			return false;
		}	
	}	
	
	/**
	 * Disabling calls WifiManager only when Wi-Fi is currently on, while enabling always calls
	 * setWifiEnabled(true).
	 */
	public static void setWifiEnabled(Context context, boolean bEnable) {
		
		LOG.debug(">> Network::setWifiEnabled()");
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		if (!bEnable) {
			
			LOG.debug("++ bEnable=%d", bEnable);
			
			if (wifiMan.isWifiEnabled()) {
				
				wifiMan.setWifiEnabled(false);
			}
			
		} else {
			
			LOG.debug("++ bEnable=%d", bEnable);
			
			wifiMan.setWifiEnabled(true);
		}
	}
	
	public static void setWifiLock(Context context){
		
		LOG.debug(">> Network::setWifiLock()");

		// While a lock is held, repeated calls do nothing, so this method acquires each lock only
		// once.
		if (wifiLock != null){
			return;
		}
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiMan.createWifiLock(context.toString());
		wifiLock.setReferenceCounted(true);
		wifiLock.acquire();		
	}
	
	/**
	 * Shared worker for getServerData and getServerMessage. A body sets setDoOutput, which makes
	 * HttpURLConnection send a POST, and the body is written in the platform default charset;
	 * without a body the request stays GET. Both timeouts are 30 seconds.
	 */
	private static byte[] getServerData(String strUrl, String strRequestMsg) {
		
		LOG.debug(">> Network::getServerData(String strUrl, String strRequestMsg)");
		
		byte[] result = null;
		HttpURLConnection conn = null;
		
		final int CONNECT_TIMEOUT = 1000 * 30;
		final int READ_TIMEOUT = 1000 * 30;
		
		try {
			
			URL url = new URL(strUrl);
			conn = (HttpURLConnection)url.openConnection();
			
			conn.setConnectTimeout(CONNECT_TIMEOUT);
        	conn.setReadTimeout(READ_TIMEOUT);
        	conn.setUseCaches(false);
        	
        	if (strRequestMsg != null) {
        		
        		conn.setDoOutput(true);
        		conn.connect();
        		
        		OutputStream writer = conn.getOutputStream();
        		writer.write(strRequestMsg.getBytes());
            	writer.flush();
            	writer.close();
        	} else {
        		
        		conn.connect();
        	}
			
        	// check server response
        	
			int responseCode = conn.getResponseCode();
			
        	// Any status other than 200, including other 2xx codes, is logged and turned into
        	// null; the finally block still disconnects.
        	if (responseCode != HttpURLConnection.HTTP_OK) {
        		
        		String responseMsg = conn.getResponseMessage();
        		
        		LOG.warning("Http Response error:%d (%s)", responseCode, responseMsg);
        		return null;
        	}
        	
        	// read response data
        	
        	InputStream input = conn.getInputStream();
        	
        	ByteArrayOutputStream os = new ByteArrayOutputStream();
        	byte[] buffer = new byte[10240];
            int bytesRead;
            
            // Without a Content-Length the body is read to the end of the stream. With one,
            // reading stops once that many bytes have arrived or the stream ends early, and a
            // short body returns whatever was received.
            int contenLength = conn.getContentLength();
            
            if (contenLength < 0) {
            	
            	LOG.warning("Content-length is invalid");
            	
            	while ((bytesRead = input.read(buffer)) >= 0) {
                    os.write(buffer, 0, bytesRead);
                }
            	
            	os.flush();
            	
            } else {
            	
            	int totalBytesRead = 0;
            	
            	while (totalBytesRead < contenLength) {
            		
            		bytesRead = input.read(buffer);
            		if (bytesRead < 0) break;
            		totalBytesRead += bytesRead;
            		os.write(buffer, 0, bytesRead);
            	}
            	
            	os.flush();
            }
            
            result = os.toByteArray();
            
            os.close();
			
		} catch (Exception e) {
			
			// An exception raised before the body is copied leaves result null, and it is only
			// printed.
			e.printStackTrace();
		} finally {
			
			if (conn != null) {
				
				conn.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * Sends map as a URL-encoded form POST with a 10-second connect timeout and returns the body
	 * as a string, or null on a non-200 status or an IOException. Exactly one ReadTimeout value
	 * sets the read timeout in milliseconds; none or several fall back to 10 seconds.
	 */
	public static String  requestHttpPost(String strUrl, HashMap<String, String> map, int... ReadTimeout) {
		TBLog.d(logTag, "requestHttpPost, url=" +strUrl);
		

		StringBuilder postData = null;
		BufferedOutputStream writer = null;
		BufferedInputStream input = null;
		HttpURLConnection conn = null;
		
		String encoding = "utf-8";
		
		// the bill request answers in euc-kr, everything else in utf-8
		if( strUrl.contains("/WSI/conv/requestBill.sf") != true ){
			encoding = "utf-8";	
		}else{
			encoding = "euc-kr";
		}
		
		
		try {
			
			URL url = new URL(strUrl);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(10000);
			
			if(ReadTimeout.length == 1){
				conn.setReadTimeout(ReadTimeout[0]);
			}else{
				conn.setReadTimeout(10000);
			}
        	conn.setUseCaches(false);
        	conn.setRequestMethod("POST");
        	conn.setDoOutput(true);
        	
        	// Names and values are encoded as UTF-8 whatever the response charset, and pairs
        	// follow HashMap iteration order, so their order is not fixed; {a=1, b=x y} can become
        	// "a=1&b=x+y". A null or empty map writes no body, but the request is still a POST.
        	if (map != null && map.size() > 0) {
        		
        		postData = new StringBuilder();
        		Set<Map.Entry<String, String>> set = map.entrySet();
        		Iterator<Map.Entry<String, String>> itor = set.iterator();
        		int index = 0;
				
				while (itor.hasNext()) {
					
					Map.Entry<String, String> entry = (Map.Entry<String, String>) itor.next();
					
					String name = entry.getKey();
					String value = entry.getValue();
					
					postData.append(URLEncoder.encode(name, "utf-8"));
					postData.append("=");
					postData.append(URLEncoder.encode(value, "utf-8"));
					
					// Puts '&' only between pairs, never after the last one.
					if (index < set.size() - 1) {
						
						postData.append("&");
					}
					
					index++;
				}
				
				writer = new BufferedOutputStream(conn.getOutputStream());
				writer.write(postData.toString().getBytes());
	        	writer.flush();
	        	writer.close();
	        	// Nulling writer after closing keeps the finally block from closing it a second
	        	// time; the same holds for input below.
	        	writer = null;
        	}
        	
        	if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        		
        		TBLog.d(logTag, "requestHttpPost, response message=" + conn.getResponseMessage());
        		return null;
        	}
		
        	
        	input = new BufferedInputStream(conn.getInputStream());
        	
        	ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        	byte[] buffer = new byte[1024 * 8];
            
            while (true) {
            	
            	int read = input.read(buffer);
            	
            	if (read == -1){
            		break;
            	}
            	
                byteOS.write(buffer, 0, read);
            }
            
            // The whole body is buffered before decoding, so a multi-byte character split across
            // reads still decodes intact.
            String resultString = new String(byteOS.toByteArray(), encoding);
            
            try {
                input.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
            input = null;
            
			return resultString;
			
		} catch (IOException e1) {
			
			e1.printStackTrace();
		} finally {
			
			if (input != null){
	            
	            try {
	            	input.close();
	            } catch(IOException e) {
	                e.printStackTrace();
	            }
			}
			
			if (writer != null){
	            
	            try {
	            	writer.close();
	            } catch(IOException e) {
	                e.printStackTrace();
	            }
			}
			
			if (conn != null) {
				
				conn.disconnect();
			}
		}
		
		return null;
	}
	
	/**
	 * Releases and forgets the shared lock so a later setWifiLock can create a new one; with no
	 * lock held it does nothing. It is an instance method, so a caller needs a NetworkUtils
	 * object.
	 */
	public void setWifiUnlock() {
		
		LOG.debug(">> Network::setWifiUnlock()");
		
		if (wifiLock == null){
			return;
		}
		
		wifiLock.release();
		wifiLock = null;
	}
	
	/**
	 * Builds a popup that cannot be cancelled. When isNetworkEnabled is false (no active network,
	 * or mobile roaming) it sets only the Wi-Fi button text; otherwise it sets a generic message
	 * and a confirm button. The popup is skipped if the activity is finishing, and any exception
	 * is only logged.
	 */
	public static void showCommonNetworkError( Activity activity, 
			BasePopupLayout.OnPopupListener listener, int dialogID){
		
		try {
			
			SB_ButtonPopup waitDialog = new SB_ButtonPopup(activity, listener, dialogID);		
			waitDialog.setTitle(activity.getString(R.string.sb_will_title));
			
			if(!isNetworkEnabled(activity)){				
				waitDialog.setWifiButtonText(activity.getString(R.string.sb_network_error));
			}
			else {
				waitDialog.setContentText(activity.getString(R.string.sb_popup_text61));				
				waitDialog.setButtonText(activity.getString(R.string.sb_common_confirm));				
			}			
			waitDialog.setCancelable(false);

			if(!activity.isFinishing()){			
				waitDialog.show();
			}			
			
		} catch (Exception e) {
			
			CLOG.debug(e.getMessage());			
		}
	}	

	/**
	 * Makes the same choice as the Activity variant but uses the caller's message text. It has no
	 * finishing check and no exception handling.
	 */
	public static void showCommonNetworkError( Context context, 
												BasePopupLayout.OnPopupListener listener, int dialogID, String strMessage){

		SB_ButtonPopup commonNetworkError = new SB_ButtonPopup(context, listener, dialogID);

		if(!isNetworkEnabled(context)){
			commonNetworkError.setWifiButtonText(context.getString(R.string.new_sb_setting_wifi_message));
		}
		else {
			commonNetworkError.setContentText( strMessage );
			commonNetworkError.setButtonText(context.getString(R.string.sb_common_confirm));
		}
		commonNetworkError.setCancelable(false);
		commonNetworkError.show();
	}		
	/**
	 * Shows an OK/Cancel alert about Wi-Fi settings whatever the network state. Only the positive
	 * button acts, by opening the system Wi-Fi picker; the listener ignores every other button.
	 */
	public static void TBshowCommonNetworkError( final Context context) {
  		TBAlertPopupDialogDefault.OnClickListener listener = new TBAlertPopupDialogDefault.OnClickListener() {

			@Override
			public void onClick(int which) {
				switch(which){
					case AlertDialog.BUTTON_POSITIVE:
					{
						// Open the Wi-Fi network picker
						Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
						context.startActivity(intent);
					}
					break;
				}
			}
		};
		TBAlertPopupDialogDefault dialog = new TBAlertPopupDialogDefault(context);
		dialog.showOkCancelDialog2(context,
				context.getString(R.string.tb_alert_title),
				context.getString(R.string.new_sb_setting_wifi_message),
				context.getString(R.string.new_sb_setting_wifi),
				context.getString(R.string.sb_common_cancel_do),
				listener
				);
 
	}	
	
}
