/*
 * Holds one ad server reply in public, mutable fields that callers fill in. optoutInfo starts as
 * an empty JSONObject and isDefault starts as false. The one-argument constructor sets only
 * responseCode.
 */
package com.skt.asum.common;

import org.json.JSONObject;

// server의 return 값을 저장
public class AdResponse {
	public int responseCode;
	public int policyVersion;

	public String backgroundColor;
	public int transparent;
	public String adunitid;

	public String content;
	public String content_type;

	public JSONObject optoutInfo = new JSONObject();
	public boolean isDefault = false;

    public AdResponse() {}

    public AdResponse(int _responseCode) {
        responseCode = _responseCode;
    }
}
