package com.vallatia.lib.exinterface;

import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of chkAdUrl.do: "ErrCode", "Content" (the URL to open) and, for a campaign that pushes again,
 * "RePushCampKey", "RePushMsg", "Interval" (minutes), "ToDate" (yyyyMMddHHmmss), "ImgUrl", "Title".
 */
public class ResponseContent {
	private final String response;
	private final JSONObject json;

	public ResponseContent(String response) throws JSONException {
		this.response = response;
		this.json = new JSONObject(response);
	}

	public String getErrCode() {
		return json.optString("ErrCode");
	}

	public String getContent() {
		return json.optString("Content");
	}

	public String getRePushCampKey() {
		return json.optString("RePushCampKey");
	}

	public double getInterval() {
		return json.optDouble("Interval", 0);
	}

	/**
	 * The end of the re-push campaign in milliseconds; 0 when the reply names none.
	 */
	public long getToDate() {
		String toDate = json.optString("ToDate");
		return toDate.length() >= 14 ? TimeUtil.getTimeInMillis(toDate) : 0L;
	}

	/**
	 * The re-push message in the stored message form (keys of CBSMessage).
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject msg = new JSONObject();
		msg.put(CBSMessage.KEY_CAMPAIGN_KEY, getRePushCampKey());
		msg.put(CBSMessage.KEY_MESSAGE, json.optString("RePushMsg"));
		msg.put(CBSMessage.KEY_DUE_TIME, getToDate());
		msg.put(CBSMessage.KEY_MESSAGE_RECIVE_TIME, System.currentTimeMillis());
		msg.put(CBSMessage.KEY_IMAGE_URL, json.optString("ImgUrl"));
		msg.put(CBSMessage.KEY_TITLE, json.optString("Title"));
		return msg;
	}

	@Override
	public String toString() {
		return response;
	}
}
