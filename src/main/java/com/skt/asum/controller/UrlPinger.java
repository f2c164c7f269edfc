/*
 * Sends a request to one URL when run, logging the status and dropping the body, so it can run on
 * a plain new Thread.
 */
package com.skt.asum.controller;

import com.skt.asum.common.AdLogger;

import java.net.HttpURLConnection;
import java.net.URL;

/** Calls a tracking URL (impression, click, event) and ignores the reply. */
public class UrlPinger implements Runnable {
	private final String url;

	public UrlPinger(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10_000);
			con.setReadTimeout(10_000);
			// getResponseCode is what actually sends the request; the timeouts are a fixed 10
			// seconds rather than RequestConfig's.
			AdLogger.debug("ping " + url + " : " + con.getResponseCode());
		} catch (Exception e) {
			AdLogger.warn("UrlPinger " + url, e);
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
