package com.vallatia.lib.exinterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of chkCellId.do: the result code and whether the cell belongs to the campaign.
 */
public class ResponseCheckCellID {
	private final JSONObject json;

	public ResponseCheckCellID(String response) throws JSONException {
		this.json = new JSONObject(response);
	}

	public String getErrCode() {
		return json.optString("ErrCode");
	}

	public boolean isValid() {
		return GatewayRequestor.RES_OK.equals(getErrCode());
	}
}
