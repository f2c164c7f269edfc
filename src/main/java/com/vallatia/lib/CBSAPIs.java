package com.vallatia.lib;

import android.content.Context;

import com.vallatia.lib.cbstask.cbsmessageprocess.RepushCampaignMessageProcess;
import com.vallatia.lib.common.Carrier;
import com.vallatia.lib.common.Common;
import com.vallatia.lib.exinterface.GatewayRequestor;
import com.vallatia.lib.exinterface.ResponseContent;
import com.vallatia.lib.log.FileLog;

/**
 * Calls the app makes into the agent.
 */
public class CBSAPIs {
	private CBSAPIs() {
	}

	/**
	 * Asks the carrier gateway for the content of a received campaign (synchronously) and returns the
	 * reply as JSON text ("ErrCode", "Content"); "" when it fails. A reply that names a re-push
	 * campaign schedules it.
	 */
	public static String requestContent(Context context, String campaignKey) {
		try {
			Carrier.setCarrier(context);
			ResponseContent res = new GatewayRequestor(context).requestAdUrl(campaignKey);
			if (res == null) {
				return "";
			}
			if (GatewayRequestor.RES_OK.equals(res.getErrCode()) && !res.getRePushCampKey().isEmpty()) {
				new RepushCampaignMessageProcess(context, res, campaignKey).exute();
			}
			return res.toString();
		} catch (Exception e) {
			FileLog.e(Common.TAG, e);
			return "";
		}
	}
}
