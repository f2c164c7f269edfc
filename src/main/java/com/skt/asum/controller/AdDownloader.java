/*
 * Runs one ad request off the main thread. doInBackground posts the prepared request body, plus
 * the advertising ID, to the ad server and turns the reply into an AdResponse. onPostExecute, on
 * the main thread, maps that to exactly one listener call. Any exception gives null, which is
 * reported as NOT_LOAD_AD.
 */
package com.skt.asum.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.skt.asum.AdRequest;
import com.skt.asum.common.AdIdManager;
import com.skt.asum.common.AdLogger;
import com.skt.asum.common.AdRequestParams;
import com.skt.asum.common.AdResponse;
import com.skt.asum.common.RequestConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the ad server for an ad (POST of the request JSON) and reports the reply: responseCode 200
 * with a creative, 204 for no ad; no reply or an unreadable one is NOT_LOAD_AD.
 */
public class AdDownloader extends AsyncTask<Void, Void, AdResponse> {
	private final Context context;
	private final DownloaderListener listener;
	private final AdRequestParams params;

	public AdDownloader(Context context, DownloaderListener listener, AdRequestParams params) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected AdResponse doInBackground(Void... voids) {
		HttpURLConnection con = null;
		try {
			JSONObject body = params.getBody();
			// Adds the current ID to the params' own body object, so it is sent even while it is
			// still empty because AdIdManager is loading it.
			body.put("adid", AdIdManager.getInstance(context).getId());
			con = (HttpURLConnection) new URL(RequestConfig.AD_SERVER_URL).openConnection();
			con.setConnectTimeout(RequestConfig.getTimeout());
			con.setReadTimeout(RequestConfig.getTimeout());
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Any HTTP status but 200 becomes a response holding that status, with no body read;
			// an HTTP 204 thus ends in onNoAd.
			if (con.getResponseCode() != 200) {
				return new AdResponse(con.getResponseCode());
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (InputStream in = con.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
			}
			JSONObject j = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
			// The outcome comes from the JSON's own responseCode, not the HTTP status; a reply
			// without it gets 0 and is reported as NOT_LOAD_AD.
			AdResponse r = new AdResponse(j.optInt("responseCode", 0));
			r.policyVersion = j.optInt("policyVersion");
			r.backgroundColor = j.optString("backgroundColor", "");
			r.transparent = j.optInt("transparent");
			r.adunitid = j.optString("adunitid", params.adUnitId);
			r.content = j.optString("content", "");
			r.content_type = j.optString("content_type", "");
			// optoutInfo is replaced only when the reply holds an object under that key.
			if (j.optJSONObject("optoutInfo") != null) r.optoutInfo = j.getJSONObject("optoutInfo");
			r.isDefault = j.optBoolean("isDefault");
			return r;
		} catch (Exception e) {
			AdLogger.warn("AdDownloader", e);
			return null;
		} finally {
			// Runs on success, on failure and after the early return, so the connection is
			// released in every case.
			if (con != null) con.disconnect();
		}
	}

	@Override
	protected void onPostExecute(AdResponse r) {
		if (r == null) {
			listener.onFailed(AdRequest.ErrorCode.NOT_LOAD_AD);
		} else if (r.responseCode == 204) {
			listener.onNoAd();
		} else if (r.responseCode == 200) {
			listener.onFinished(r);
		} else {
			listener.onFailed(AdRequest.ErrorCode.NOT_LOAD_AD);
		}
	}
}
