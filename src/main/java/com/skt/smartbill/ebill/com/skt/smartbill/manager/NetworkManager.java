/*
 * Runs queued HTTP requests on one worker thread and hands each reply to the listener of the
 * request that produced it, on the handler's thread. requestServerData adds to the queue and
 * starts the worker on first use. The loop peeks at the head, runs the block, network and MDN
 * checks, fetches the body, then removes the request and posts the reply through sendResponse.
 * sendResponse and handleMessage share pendingListeners, which pairs each posted Response with its
 * listener until delivery. cancelPageRequest only marks requests, and the loop drops their
 * replies.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.RequestQueue;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One shared queue of HTTP requests, served one at a time by a single background thread. Results
 * are posted to the handler and passed to the listener of their own request.
 */
public class NetworkManager implements Handler.Callback
{	
	private static NetworkManager instance;
	
	private RequestQueue requestQueue = null;
	private Thread thread;
	private static Handler handler;
	private static Context context;
	
	private NetworkEventListener listener;
	/**
	 * Keyed by object identity, so each Response keeps its own entry whatever its equals does. The
	 * map is synchronized because puts come from the worker and removals come from the handler
	 * thread.
	 */
	private final Map<Response, NetworkEventListener> pendingListeners = Collections.synchronizedMap(new IdentityHashMap<Response, NetworkEventListener>());
	
	/**
	 * The instance is built once, but the shared context is replaced on every call with ctx's
	 * application context, so ctx must not be null.
	 */
	public static NetworkManager getInstance(Context ctx){
		LOG.debug(">> NetworkManager::getInstance");
		
		if (instance == null)
		{
			synchronized  (NetworkManager.class)
			{
				if (instance == null)
				{
					instance = new NetworkManager();
				}
			}
		}
		
		LOG.debug("++ context: " + ctx);
		context = ctx.getApplicationContext();
		
		return instance;
	}
	
	/**
	 * Handler(this) binds to the Looper of the thread running this constructor, so the first
	 * getInstance call must come from a thread with a Looper; handleMessage then runs on that
	 * thread.
	 */
	private NetworkManager() {
		LOG.debug(">> NetworkManager");
		handler = new Handler(this);
	}
	
	/**
	 * Creates the queue on first use. The enqueue takes the same lock that cancelPageRequest holds
	 * while it walks the queue.
	 */
	public void requestServerData(Request req) {
		LOG.debug(">> requestServerData");
		
		if (requestQueue == null) {
			requestQueue = new RequestQueue ();
		}
		
		synchronized (requestQueue) {
			requestQueue.enque(req);
		}
		
		startServerDataDaemon();
	}
	
	/**
	 * Starts the worker only once; the field is never cleared and the loop never exits, so one
	 * thread serves every later request.
	 */
	private void startServerDataDaemon() {
		LOG.debug(">> startServerDataDaemon");
		if (thread == null) {
			thread = new Thread(serverDataRunnable);
			thread.setName("EbillServerData");
			thread.start();
			LOG.debug("++ EbillServerData thread started");
		}
	}
	
	private Runnable serverDataRunnable = new Runnable() {
		
		public void run () {
			LOG.debug(">> m_serverDataRunnable::run");
			Request work = null; 
			while (true) {
				// head only peeks, so the request stays queued during its fetch and
				// cancelPageRequest can still mark it. An empty queue is polled every 300 ms.
				work = requestQueue.head();
				if (work == null) {
					try { 
						Thread.sleep(300);
					} catch (InterruptedException e) {
					} catch (Exception e) {
					}
					continue;
				}
				
				// Turns off HTTP keep-alive, so each request opens a new connection.
				System.setProperty("http.keepAlive", "false");
				LOG.debug("++ work: " + work.m_listener);
				// handleMessage delivers each response to the listener of its own request.
			
				if (EbillApp.IS_Block && isBlockedUrl(work.m_uriHttpRequest.getURL().toString())) {				
					// Failures are reported as plain strings in place of a response body; the
					// request is then removed and the next one taken.
					sendResponse(work, "Server System Block");
					
					requestQueue.deque();
					continue;
				}
				
				if (NetworkUtils.isNetworkEnabled(context) == false ) {
					sendResponse(work, "Network Connection Error");
					
					requestQueue.deque();
					continue;
				}
				else {
					// requests 1008 and 1009 skip the MDN check
					if (work.m_nRequestId != IConst.PROTOCOL_REQUEST_BANNER
						&& work.m_nRequestId != IConst.PROTOCOL_REQUEST_TLETTER) {
						LOG.debug("++ telephone: " + TelephoneUtils.getMdn(context));
						if (TelephoneUtils.getMdn(context) == null) {
							LOG.debug("-- mdn value is null");
							sendResponse(work, "MDN Error");
							
							requestQueue.deque();
							continue;
						}
					}
				}
				
				HttpURLConnection conn = null;
				InputStream in = null;
				int nResponseCode = 0;
				String strData = null;
	
				try {
					URL url = new URL(work.m_uriHttpRequest.getURL().toString());
					LOG.debug("++ url: " + url);
					LOG.error("T/B LOG Request url >> " + url);
					
					conn = (HttpURLConnection) url.openConnection();	
					// Limits how long connecting and reading may take, using the values in IConst.
					conn.setConnectTimeout(IConst.NETWORK_CONN_TIMEOUT);
					conn.setReadTimeout(IConst.NETWORK_READ_TIMEOUT);  // milliseconds
					conn.setDoOutput(true);
					SessionManger.INSTANCE.setCookie_SKTB(conn);
					
					// For a 500 status the body comes from the error stream, so the server's error
					// page reaches the listener. For other error statuses getInputStream throws,
					// which lands in the catch and yields the connection error string.
					nResponseCode = conn.getResponseCode();
					if (nResponseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
						LOG.debug("++ errPage++");
						in = conn.getErrorStream();
					}
					else
					{
						in = conn.getInputStream();
					}
				 	 
					// Decodes the body as EUC-KR line by line, adding "\n" after each line.
					BufferedReader in_reader = new BufferedReader(new InputStreamReader(in,"euc-kr"));
					StringBuilder strTemp = new StringBuilder();
	
					String strLine = null;
					while ((strLine = in_reader.readLine()) != null) {  
						LOG.debug("++ line:" + strLine);
						strTemp.append(strLine + "\n");
					}
					
					in_reader.close();
					conn.disconnect();
					
					strData = strTemp.toString();
					// A body of three characters or fewer after trimming counts as failure: "OK\n"
					// trims to length 2 and becomes the connection error string. For the stats
					// request such a body is passed on untrimmed.
					if (strData == null || strData.trim().length() <= 3) {
						// request 1023 may legitimately return an empty body
						if (work.m_nRequestId != IConst.PROTOCOL_STATS) {
							LOG.debug("++ strData is null");
							strData = "Network Connection Error";
						}
					}else {
						LOG.debug("++ strData.length():" + strData.length());
						strData = strData.trim();
						LOG.debug("++ strData:" + strData);
						LOG.error("T/B LOG Response XML >> " + strData);
					}
				} catch (Exception e) {
					// Any failure while connecting or reading sends the error string, removes the
					// request and moves to the next one without the 100 ms pause.
					LOG.error("++ IOException");
					if (conn != null) {
						conn.disconnect();
					}
					
					e.printStackTrace();
					sendResponse(work, "Network Connection Error");
					
					requestQueue.deque();
					continue;
				}
				
				if (requestQueue == null) 
				{
					try { 
						Thread.sleep(100);
					} catch (InterruptedException e) {} 
					catch (Exception e) {}
					
					continue;
				}
				
				Request request = null;
				// Removes the request now that its fetch is finished; the same lock guards enqueue
				// and cancel.
				synchronized (requestQueue) {
					request = requestQueue.deque();
				}
				
				// A cancelled request gets no reply, and its listener is never called.
				if ( (request == null) 
				   ||(request.isCanceled() == true) ) {
					try { 
						Thread.sleep(100);
					} catch (InterruptedException e) {} 
					catch (Exception e) {}
					
					continue;
				}
				
				if(strData == null && request.m_nRequestId != IConst.PROTOCOL_STATS){
					strData = "Network Connection Error";
				}
				
				// The session layer may rewrite the body. A body carrying the auth.4002 result is
				// not delivered, and the loop moves on with no listener call.
				strData = SessionInfoManger.INSTANCE.resolveSessionParameter_SKTB(strData, request);
				if(strData != null){
					if((strData.contains("<RESULT_VAL>auth.4002</RESULT_VAL>") == true)){
						continue;
					}
				}
				
				sendResponse(request, strData);
				
				// Pauses 100 ms between served requests.
				try { 
					Thread.sleep(100);
				} catch (InterruptedException e) {} 
				catch (Exception e) {}
			}
		}
		
		// Returns true when the URL contains one fixed server address; only consulted while
		// EbillApp.IS_Block is set.
		private boolean isBlockedUrl(String url) {
			boolean ret = false;
			
			if (url.contains("https://bill-server.example")) {
				ret = true;
			}
			return ret;
		}
	};
	
	/**
	 * Runs on the worker thread and posts nothing for a cancelled request. The listener is
	 * registered before the message is sent, so handleMessage always finds it.
	 */
	private void sendResponse(Request req, String data) {
		if (req.isCanceled()) {
			return;
		}
		Response response = new Response(req, data);
		pendingListeners.put(response, req.m_listener);
		handler.sendMessage(handler.obtainMessage(/*what*/0,/*obj*/response));
	}
	
	/**
	 * Marks, without removing, every queued request created with this exact context object,
	 * compared by reference. The worker later drops each one with no reply. The request being
	 * fetched is still queued, so it can be cancelled too.
	 */
	public void cancelPageRequest(Context context){
		LOG.debug(">> cancelPageRequest");
		
		Request req;

		if (requestQueue != null) {
			synchronized (requestQueue) {
				for (int ii = requestQueue.size() - 1; ii >= 0; ii--) {
					req = requestQueue.get(ii);
					if (req != null && req.m_context == context) {
						LOG.warning("req %d is cancel()", req.m_nRequestId);
						req.cancel();
					}
				}
			}
		}
	}
	
	/**
	 * Removing the entry means each response is delivered at most once. Returns true only when a
	 * listener was found and called; the listener field is cleared right after the call.
	 */
	public boolean handleMessage(Message msg) {
		LOG.debug(">> handleMessage");
		
		boolean ret = false;
		Response response = (Response) msg.obj;
		
		if (response == null) {
			ret = false;
		} 
		else {
			switch (msg.what) {
			case 0:
				LOG.debug("++ getResponseData():" + response.getResponseData());
				listener = pendingListeners.remove(response);
				if(listener == null){
					ret = false;
				}else {
					listener.onResponseReceived(response);
					listener = null;
					ret = true;
				}
				break;
			default:
				ret = false;
				break;
			}
		}
		
		return ret;
	}
}
