/*
 * Reports a pilot survey for the alarm's campaign to the gateway. It fills a ParameterPilot with
 * the campaign key and device details (LTE cell ID, model, current time, app name and version),
 * then passes it to GatewayRequestor.requestPilotSurvey. Failures are logged as warnings and not
 * rethrown.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.exinterface.GatewayRequestor;
import com.vallatia.lib.exinterface.ParameterPilot;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.util.DeviceInfo;

/**
 * Pilot 메시지 호출 
 *
 */
public class PilotMessageSender extends AbstractSelfAlarmProcess {

	public PilotMessageSender(Context context, APPAlarmMessage appAlarmMessage) {
		super(context, appAlarmMessage);
	}

	@Override
	public void exute() {
		String campaignKey = appAlarmMessage.getCampaignKey();
		try {
			FileLog.d("[CBS_AGENT]" , "[ Process start : Send Pilot ] ------------------------------ ");
			GatewayRequestor gatewayRequestor = new GatewayRequestor(context);
			ParameterPilot parameterPilot = new ParameterPilot();
			parameterPilot.setCellId(DeviceInfo.getLTECellID(context));
			parameterPilot.setModel(DeviceInfo.getDeviceName());
			parameterPilot.setCampKey(campaignKey);
			parameterPilot.setDisplayDate(DeviceInfo.getCurrentTime());
			parameterPilot.setAppId(DeviceInfo.getAppName(context));
			parameterPilot.setAppVersion(DeviceInfo.getAppVersion(context));
			
			// The request runs on the calling thread. Any exception while gathering device info or
			// sending skips the end log line.
			gatewayRequestor.requestPilotSurvey(parameterPilot);
			
			FileLog.d("[CBS_AGENT]", "------------------------------ [ Process end : Send Pilot ]");
		} catch(Exception e) {
			FileLog.w("[CBS_AGENT]", e);
		}
		

	}

}
