/*
 * Holds the fields of a content request, set one by one, and writes them as one flat JSON object
 * that is the same for every carrier.
 */
package com.vallatia.lib.exinterface;

import static com.vallatia.lib.common.Common.TAG;

import com.vallatia.lib.log.FileLog;

import org.json.JSONObject;

/**
 * Parameters of chkAdUrl.do (and, as ParameterPilot, of pilotSurvey.do).
 */
public class ParameterContent {
	private String appId;
	private String appVersion;
	private String campKey;
	private String cellId;
	private String displayDate;
	private String model;

	public ParameterContent() {
		super();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setCampKey(String campKey) {
		this.campKey = campKey;
	}

	public void setCellId(String cellId) {
		this.cellId = cellId;
	}

	public void setDisplayDate(String displayDate) {
		this.displayDate = displayDate;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a field never set is left out of the
			// object rather than sent as null.
			json.put("campKey", campKey);
			json.put("cellId", cellId);
			json.put("appId", appId);
			json.put("appVersion", appVersion);
			json.put("displayDate", displayDate);
			json.put("model", model);
		} catch (Exception e) {
			// On failure the object is returned with the keys put so far.
			FileLog.e(TAG, e);
		}
		return json;
	}
}
