package com.skt.asum.common;

/** Where ad requests go and how long they may take. */
public class RequestConfig {
	/** The ad server (answered by the stand-in server in this build). */
	public static final String AD_SERVER_URL = "https://ad.asum.example/api/v1/ad";

	private static int timeout = 10_000;

	private RequestConfig() {
	}

	public static synchronized void setTimeout(int timeoutMillis) {
		if (timeoutMillis > 0) timeout = timeoutMillis;
	}

	public static synchronized int getTimeout() {
		return timeout;
	}
}
