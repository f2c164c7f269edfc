/*
 * Sends form-encoded POST requests over HTTPS and returns the reply body as text. Each public
 * request method follows the same order: init opens and configures a fresh connection and clears
 * the shared parameter list, setData appends name/value pairs, connect writes them as the body and
 * connects, receive reads the reply, and disconnect runs in a finally block. The connection and
 * the parameter list are fields of one lazily created instance, so each request replaces the state
 * left by the previous one.
 */
package com.ellazo.android.util.certcopy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;

public class HTTPSRequest {
	private static HTTPSRequest instance;
	
	private HttpsURLConnection connection = null;
	private List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
	
	public static HTTPSRequest getInstance() {
		if (instance == null) {
			instance = new HTTPSRequest();
		}
		return instance;
	}

	
	/**
	 * Posts relayID, data and errorCode fields but discards the reply text, so a caller only sees
	 * failures, through ResponseException.
	 */
	public void connect(String url, String relayID, String param, String keyEx) {
		
		// init must come first because it clears data; pairs added before it would be lost.
		init(url);
		
		setData("relayID", relayID);
		setData("data", param);
		setData("errorCode", keyEx);
		
		try {
			connect(data);
			receive();
		}
		catch (ResponseException e) {
			throw e;
		}
		finally {
			// Runs on success and on failure, so the connection is released even when receive
			// throws.
			disconnect();
		}
	}
	
	
	/**
	 * 인증코드 요청 for 협력사 
	 * @param url 인증코드 요청 API URL
	 */
	public String reqRelayAuthCode(String url) {

		init(url);
		
		try {
			// Passing null makes connect skip writing a body, so this POST carries no parameters.
			connect(null);
			// Null when the status is not 200.
			return receive();
		}
		catch (ResponseException e) {
			throw e;
		}
		finally {
			disconnect();
		}
	}
	

	/**
	 * 협력사 인증서 다운로드 요청[ReqRelayCert]
	 * @param url 인증서 다운로드 요청 API URL
	 * @param authCode 인증코드
	 */
	public String reqRelayCert(String url, String authCode) {
		
		init(url);
		
		setData("authcode", authCode);
		
		try {
			connect(data);
			return receive();
		}
		catch (ResponseException e) {
			throw e;
		}
		finally {
			disconnect();
		}
	}

	/**
	 * 인증서 발급 확인 응답[SendRelayCertOK]
	 * @param url 인증서 발급 확인 응답 API URL
	 * @param authCode 인증코드
	 */
	public String sendRelayCertOk(String url, String authCode) {
		
		init(url);
		
		// The authCode argument travels under the field name hash.
		setData("hash", authCode);
		
		try {
			connect(data);
			return receive();
		}
		catch (ResponseException e) {
			throw e;
		}
		finally {
			disconnect();
		}
	}

	/**
	 * 협력사 인증서 전달[SendRelayCert]
	 * @param url 협력사 인증서 전달 API URL
	 */
	public String sendRelayCert(String url, String relayid, String signdata, String cert, String encdata) {
		
		init(url);
		
		// The relayid argument travels under the field name authcode.
		setData("authcode", relayid);
		setData("signature", signdata);
		setData("certificate", cert);
		setData("pkcs12", encdata);
		
		try {
			connect(data);
			return receive();
		}
		catch (ResponseException e) {
			throw e;
		}
		finally {
			disconnect();
		}
	}
	
	private void setData(String name, String value) {
		data.add(new BasicNameValuePair(name, value));
	}

	private void init(String url) {
		URL requestURL;

		if (!url.startsWith("https://")) {
			throw new ResponseException("Not https URL : " + url);
		}
		
		try {
			requestURL = new URL(url);
		} catch (MalformedURLException e1) {
			throw new ResponseException(e1.getMessage());
		}

		try {
			connection = (HttpsURLConnection) requestURL.openConnection();
		} catch (IOException e1) {
			throw new ResponseException(e1.getMessage());
		}

		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "UTF-8");
			// Both timeouts are 1000 ms, so a server that is slower than one second fails the
			// request with a ResponseException.
			connection.setConnectTimeout(1000);
			connection.setReadTimeout(1000);

		} catch (ProtocolException e) {
			throw new ResponseException(e.getMessage());
		}

		// Clearing here rather than after the request means the previous call's pairs stay in the
		// list until the next init.
		data.clear();
	}
	
	private void connect(List<BasicNameValuePair> postdata) {

        try {
        	// With postdata, getOutputStream already opens the connection, so the later connect()
        	// call has no further effect in that case.
        	if (postdata != null) {
    			OutputStream stream = connection.getOutputStream();
    			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
    			
    			writer.write(getURLQuery(postdata));
        		writer.flush();
        		writer.close();

    			stream.close();
        	}

			connection.connect();
			
		} catch (Exception e) {
			// Any failure, including encoding or I/O errors, is wrapped with its message in
			// brackets.
			throw new ResponseException("connect fail [" + e.getMessage() + "]");
		}
	}
	

	private String receive() {
		if (connection == null) {
			throw new ResponseException("connection is null");
		}
		try {
			StringBuilder response = new StringBuilder();

			// Any status other than 200 returns null without reading the body, so callers get null
			// rather than an exception.
			if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK)	{
				// InputStreamReader without a charset decodes with the platform default; each line
				// gets a trailing newline, so a reply "a" becomes "a\n".
				BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line + "\n");
				}
				br.close();
			}
			else {
				return null;
			}
			
			return response.toString();
		} catch (UnsupportedEncodingException e) {
			throw new ResponseException(e.getMessage());
		} catch (IOException e) {
			throw new ResponseException(e.getMessage());
		}
	}


	private void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}


	/**
	 * Joins name=value pairs with &, URL-encoding each part in UTF-8; for example authcode "a b"
	 * and hash "x" give authcode=a+b&hash=x. An empty list gives an empty string.
	 */
	private String getURLQuery(List<BasicNameValuePair> postdata) {

		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (BasicNameValuePair pair : postdata) {
			if (first) {
				first = false;
			}
			else {
				result.append("&");
			}

			try {
				result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result.toString();
	}

	
	/**
	 * Reads a stream line by line into text with a newline after each line, and returns null if
	 * reading fails.
	 */
	private static String getResponse(InputStream inputStream)
	{
		BufferedReader br = null;
		String result = null;
		
		try {
			StringBuffer response  = new StringBuffer(10240);
			String str_inputString            = null;

			br = new BufferedReader(new InputStreamReader(inputStream));

			while ((str_inputString = br.readLine()) != null) {
				response.append(str_inputString + "\n");
			}
			br.close();

			result = response.toString();
		} catch(Exception _e) {
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch(Exception _e) {
					_e.printStackTrace();
				}
			}
		}

		return result;
	}
}
