/*
 * Holds the fields of a cell-ID check request and writes them to JSON in one of two carrier
 * formats. The KT format has only camp_key and cell_id in snake case. The SKT format has campKey,
 * cellId, appId, osVersion and model in camel case. campKey is inherited. Any other carrier gets a
 * logged warning and null.
 */
package com.vallatia.lib.exinterface;

import static com.vallatia.lib.common.Common.TAG;

import com.vallatia.lib.common.Carrier;
import com.vallatia.lib.log.FileLog;

import org.json.JSONObject;

public class ParameterCheckCellID extends ParameterBasic {
	private String appID;
	private String cellID;
	private String model;
	private String osVersion;
	
	public ParameterCheckCellID() {
		super();
	}
	
	public String getAppID() {
		return appID;
	}

	public String getCellID() {
		return cellID;
	}
	
	public String getModel() {
		return model;
	}

	public String getOsVersion() {
		return osVersion;
	}
	
	@Override
	protected JSONObject notDefinedKeyError() {
		FileLog.w(TAG, "Not defined carrier name : " + Carrier.getCarrier());
		return null;
	}
	
	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setCellID(String cellID) {
		this.cellID = cellID;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	
	@Override
	protected JSONObject toJSONObjectKT() {
		JSONObject json = new JSONObject();
		
		// org.json removes a key whose value is null, so unset fields are left out. A failed put
		// is logged, and the partly filled object is still returned.
		try {
			json.put("camp_key", campKey);
			json.put("cell_id", cellID);
			
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		
		return json;
	}
	
	@Override
	protected JSONObject toJSONObjectSKT() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("campKey", campKey);
			json.put("cellId", cellID);
			json.put("appId", appID);
			json.put("osVersion", osVersion);
			json.put("model", model);
			
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		
		return json;
	}

}
