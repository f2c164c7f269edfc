/*
 * Sends JSON bodies by HTTP POST to the current carrier's mobile gateway and returns the response
 * text. Each public request method serializes a parameter object and passes it, with an endpoint
 * name, to requestMobileGW. That method checks connectivity, builds the URL from Common.GW_URL,
 * opens the connection, and writes the body. If the write fails, it wakes the screen, waits, and
 * retries once, then reads the reply. An empty string signals failure, and the typed request
 * methods turn it into null.
 */
package com.vallatia.lib.exinterface;

import static com.vallatia.lib.common.Common.GW_REQ_TIMEOUT_MS;
import static com.vallatia.lib.common.Common.TAG;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.vallatia.lib.common.Carrier;
import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayRequestor {
	public static final String RES_OK = "SUCCESS";
	
	protected Context context;
	
	public GatewayRequestor(Context context) {
		this.context = context;
	}
	
	/**
	 * Joins all lines without separators. Any exception gives "". The finally block always
	 * disconnects, so the connection cannot be reused afterwards.
	 */
	private String getResponse(HttpURLConnection con) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			
			for (;;) {
				String line = reader.readLine();
				
				if (line == null) {
					break;
				} else {
					sb.append(line);
				}
			}
			reader.close();
			
			FileLog.i(TAG, "[RES_GW] " + sb.toString());
			
		} catch (Exception e) {
			FileLog.e(TAG, e);
			return "";
			
		} finally {
			con.disconnect();
		}
		
		return sb.toString();
	}
	
	/**
	 * Both timeouts are GW_REQ_TIMEOUT_MS (5000 ms). A null URL from makeURL throws inside the
	 * try, so the result is null.
	 */
	private HttpURLConnection makeConnection(URL url) {
		HttpURLConnection con = null;
		
		try {
			con = (HttpURLConnection)url.openConnection();
			
			con.setConnectTimeout(GW_REQ_TIMEOUT_MS);
			con.setReadTimeout(GW_REQ_TIMEOUT_MS);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			
		} catch (Exception e) {
			FileLog.e(TAG, e);
			con = null;
		}
		
		return con;
	}
	
	/**
	 * Returns null if the URL cannot be built, for example when the carrier has no entry in
	 * GW_URL.
	 */
	private URL makeURL(String customUrl) {
		URL url = null;
		
		try {
			String addr = Common.GW_URL.get(Carrier.getCarrier());
			url = new URL(addr + customUrl);
			
		} catch (Exception e) {
			FileLog.w(TAG, e);
		}
		
		return url;
	}
	
	/**
	 * Reports only whether the body was written and closed. The reply is read later by
	 * getResponse.
	 */
	private boolean tryRequest(HttpURLConnection con, String param) {
		boolean isSuccess = false;
		
		try {
			OutputStream os = con.getOutputStream();
			os.write(param.getBytes()); 
			os.flush();
			os.close();
			
			isSuccess = true;
		
		} catch (SocketTimeoutException e) {
			FileLog.e(TAG, "[SOCKET_TIMEOUT]" + con.getURL() + ", param : " + param);
			
		} catch (IOException e) {
			FileLog.e(TAG, e);
		}
		
		return isSuccess;
	}
	
	/**
	 * Any exception, including a missing stored campaign JSON, is logged and gives null.
	 */
	public ResponseContent requestAdUrl(String campKey) throws JSONException {
		ResponseContent ret = null;
		try {

            ParameterContent parameter = new ParameterContent();

            CBSSharedPreferences mCBSSP = new CBSSharedPreferences(context);
            JSONObject jSONObject = mCBSSP.getJson(campKey);

            String receiveCellID = jSONObject.optString("receiveCellID", "");
            String cellID = null;
            FileLog.d(Common.TAG, "requestAdUrl cell ID===="+receiveCellID);

            // 저장된 수신 Cell ID가 없으면 현재 LTE Cell ID 사용
            if (!"".equals(receiveCellID) && receiveCellID != null) {
                cellID = receiveCellID;
            } else {
                cellID = DeviceInfo.getLTECellID(context);
            }

            parameter.setAppId(DeviceInfo.getAppName(context));
            parameter.setCampKey(campKey);
            parameter.setAppVersion(DeviceInfo.getAppVersion(context));
            parameter.setCellId(cellID);
            parameter.setDisplayDate(DeviceInfo.getCurrentTime());
            parameter.setModel(DeviceInfo.getDeviceName());

            //chkAdUrl에 parameter 전달
            String resPonseString = requestMobileGW("chkAdUrl.do", parameter.toJSONObject().toString());

			if (!resPonseString.isEmpty()) {
				ret = new ResponseContent(resPonseString);
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		
		return ret;
	}
	
	public ResponseCheckCellID requestChkCellId(ParameterCheckCellID parameter) throws InterruptedException, JSONException {
		// Scheduling
		long waiting = DeviceInfo.getLongDeviceId(context) % 2000;
		wake(waiting + 1000);
		
		FileLog.d(TAG, "Wait request cell ID : " + waiting + "(ms)");
		Thread.sleep(waiting);
		String resPonseString = requestMobileGW("chkCellId.do", parameter.toJSONObject().toString());
		
		Log.d(Common.TAG, "requestChkCellId.responseString ="+resPonseString);

		// An empty reply, meaning offline or a failed request, gives null.
		return !resPonseString.isEmpty() ? new ResponseCheckCellID(resPonseString) : null;
	}
	
	/**
	 * Returns "" when offline, when no connection can be made, or after two failed writes.
	 */
	protected String requestMobileGW(String customURL, String postData) {
		String ret = "";
		
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		
		if (activeNetwork != null && activeNetwork.isConnected()) {
			// Permits all StrictMode operations so network I/O on the calling thread, including
			// the main thread, is not rejected.
			if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
			
			URL url = makeURL(customURL);
			HttpURLConnection con = makeConnection(url);
			
			FileLog.i(TAG, "[REQ_GW] " + url + " : " + postData);
			
			if (con == null) {
				return ret;
			}
			
			// On a failed write, turns the screen on, waits 5000 ms, then retries once on the same
			// connection.
			if (!tryRequest(con, postData)) {
				setInteractive();
	    		try {
					Thread.sleep(GW_REQ_TIMEOUT_MS);
					
				} catch (InterruptedException e) {
					FileLog.w(TAG, e);
				}
				
	    		FileLog.i(TAG, "retry...");
				if (!tryRequest(con, postData)) {
					con.disconnect();
					FileLog.i(TAG, "request fail...");
					return "";
				}
			}
			
			ret = getResponse(con);
		
		} else {
			// Toast.makeText needs a thread with a Looper, so the toast is shown on the main one and
			// callers on any thread get "" when offline.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "인터넷을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show());
		}
		
		return ret;
	}
	
	/**
	 * The gateway's reply is discarded.
	 */
	public void requestPilotSurvey(ParameterPilot parameter) {
		requestMobileGW("pilotSurvey.do", parameter.toJSONObject().toString());
	}
	
	@SuppressWarnings("deprecation")
	public void setInteractive() {
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE); 
		FileLog.d(TAG, "[ Interactive Check ]" + powerManager.isScreenOn());
		    
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
    	wl.acquire(20_000);
	}
	
	/**
	 * The partial wake lock keeps only the CPU running and releases itself after time ms.
	 */
	protected void wake(long time) {
		PowerManager pManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock pWakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG); 	
		
		pWakeLock.acquire(time);
		FileLog.d(TAG, "Wake : " + time + "(ms)");
	}
}
