/*
 * Collects an ad request's settings in public fields and setters; prepare() then turns them, with
 * SDK and device details, into the JSON body that getBody() returns, and until prepare runs
 * getBody() gives an empty object.
 */
package com.skt.asum.common;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** What an ad request sends; prepare() builds the request body. */
public class AdRequestParams {
	public String adUnitId = "";
	public String className = "";
	public JSONObject customParams = new JSONObject();
	public String keyword = "";
	public boolean testMode = false;
	public String testModeValue = "";
	public String userId = "";
	public String userKey = "";
	private double latitude = 0, longitude = 0;
	/**
	 * Below zero means no location was set; prepare adds lat, lon and acc only when this is zero
	 * or more.
	 */
	private float accuracy = -1;
	private JSONObject body = new JSONObject();

	public void addCustom(String type, String value) {
		try {
			customParams.put(type, value);
		} catch (JSONException e) {
			AdLogger.warn("addCustom", e);
		}
	}

	public void addKeyword(String keywordSet) {
		if (keywordSet == null || keywordSet.isEmpty()) return;
		// Appends with a comma, so keyword "a" plus "b,c" becomes "a,b,c"; null or empty sets are
		// ignored.
		keyword = keyword.isEmpty() ? keywordSet : keyword + "," + keywordSet;
	}

	public void setLocation(double latitude, double longitude, float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	/** Builds the request body from the values set; a test-mode value turns test mode on. */
	public void prepare() {
		// Overwrites any testMode set by hand, so test mode follows testModeValue alone.
		testMode = testModeValue != null && !testModeValue.isEmpty();
		JSONObject b = new JSONObject();
		try {
			b.put("adunitid", adUnitId);
			b.put("class", className);
			b.put("custom", customParams);
			b.put("keyword", keyword);
			b.put("test", testMode ? testModeValue : "");
			b.put("userid", userId);
			b.put("userkey", userKey);
			b.put("sdk", SdkUtils.getSdkVersion());
			b.put("os", "android " + Build.VERSION.RELEASE);
			b.put("model", Build.MODEL);
			if (accuracy >= 0) {
				b.put("lat", latitude);
				b.put("lon", longitude);
				b.put("acc", accuracy);
			}
		} catch (JSONException e) {
			AdLogger.warn("prepare", e);
		}
		// If a put throws, the partly filled object still becomes the body.
		body = b;
	}

	public JSONObject getBody() {
		return body;
	}
}
