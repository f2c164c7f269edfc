package com.vallatia.lib.cbstask.cbsmessageprocess;

import android.content.Context;

import com.vallatia.lib.cbstask.AbstractProcess;
import com.vallatia.lib.exinterface.ResponseContent;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.util.AlarmHandler;
import com.vallatia.lib.util.DeviceInfo;

import org.json.JSONObject;

/**
 * Re-Push 기능 처리 및 설정 객체
 */
public class RepushCampaignMessageProcess extends AbstractProcess {
	private ResponseContent responseContent;
	private String parentsCampaignKey;

	/**
	 * 생성자<br>
	 * @param context
	 * @param responseContent 서버와 response 통신 객체
	 * @param parentsCampaignKey re-push 설정 하기 이전 메시지의 Campaign ID
	 */
	public RepushCampaignMessageProcess(Context context, ResponseContent responseContent, String parentsCampaignKey) {
		super(context);
		this.responseContent = responseContent;
		this.parentsCampaignKey = parentsCampaignKey;
	}

	/**
	 * 전달된 ResponseContent 객체를 기준으로 re-Push 를 설정하고 해당 기능이 실행 되도록 특정 시간을 지정한 Alarm 설정
	 */
	@Override
	public void exute() {
		AlarmHandler alarmHandler = new AlarmHandler(context);

		// Delete
		alarmHandler.send("CBSEvent.RemoveMsg",responseContent.getToDate() - System.currentTimeMillis(), responseContent.getRePushCampKey());
		long interval = (responseContent.getInterval() > 0) ? (long) (responseContent.getInterval() * 1000 * 60) : 0L + 1L;

		try {
			alarmHandler.putString("Message", responseContent.toJson().toString());

			alarmHandler.send("CBSEvent.RepushMessage", 
					interval, responseContent.getRePushCampKey());

			CBSSharedPreferences cbsSharedPreferences = new CBSSharedPreferences(context);
			JSONObject parentsMessage = cbsSharedPreferences.getJson(parentsCampaignKey);
			String parentsMessageReceivedCellID = (parentsMessage != null) ? parentsMessage.optString("receiveCellID", "") : "";
			
			// 이전 메시지의 수신 Cell ID 가 없을 경우 현재 Cell ID 로 설정
			FileLog.d("[CBS_AGENT]", "Re-push parentsMessageReceivedCellID===="+parentsMessageReceivedCellID);
			if( "".equals(parentsMessageReceivedCellID) || parentsMessageReceivedCellID==null ) parentsMessageReceivedCellID = DeviceInfo.getLTECellID(context);
			
			JSONObject add = responseContent.toJson();
			add.put("receiveCellID", parentsMessageReceivedCellID);
			
			String rePushCampKey = responseContent.getRePushCampKey();
			
			// update
			cbsSharedPreferences.putString(rePushCampKey, add.toString());
			
		} catch (Exception e) {
			FileLog.e("[CBS_AGENT]",e);
		}

	}
}
