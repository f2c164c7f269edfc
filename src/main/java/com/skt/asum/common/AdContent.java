package com.skt.asum.common;

import org.json.JSONObject;

/** The creative of a loaded ad and what it reports back (clicks, impressions, tracking). */
public class AdContent {
	public String adUnitId = "";
	public String backgroundColor = "";
	public int transparency = 0;
	public String content;
	public String contentType;
	public String clickUrl = "";
	public String landingUrl = "";
	public String impressionUrl = "";
	public String mmpTrackingUrl = "";
	public String trackingClickUrl = "";
	public JSONObject optoutInfo = new JSONObject();

	public AdContent(String content, String contentType) {
		this.content = content == null ? "" : content;
		this.contentType = contentType == null ? "" : contentType;
	}
}
