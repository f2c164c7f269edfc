package com.vallatia.lib.cbstask.cbsmessageprocess;

import android.content.Context;
import android.os.SystemClock;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.util.AlarmHandler;
import com.vallatia.lib.util.DeviceInfo;

/**
 * Campaign 기능 처리 및 해당 메시지 로컬 SharedPreference 저장 및 삭제 시간 Alarm 설정
 */
public class CampaignMessageProcess extends AbstractCBSMessageProcess {

	/**
	 * Campaign 기능 처리 및 해당 메시지 로컬 SharedPreference 저장 및 삭제 시간 Alarm 설정<br>
	 * @param context 
	 * @param cbsMessage 전달된 CBSMessage 객체
	 */
	public CampaignMessageProcess(Context context, CBSMessage cbsMessage) {
		super(context, cbsMessage);
	}

	/**
	 * 매 수신된 CBS message 를 SharedPreferences 에 저장 및 캠페인 period 설정<br>
	 */
	private void runExcuteCampaignMessageProcess() {
		String campaignKey = cbsMessage.getCampaignKey();
		CBSSharedPreferences cbsSharedPreferences = new CBSSharedPreferences(context);

		// 캠페인 만료 시간
		long dueTime = cbsMessage.getDueTime();

		// 수신된 시간
		cbsMessage.setReceivTime(System.currentTimeMillis());

		FileLog.d("[CBS_AGENT]", 
				String.format("[ADD MESSAGE] KEY=%s, DUE=%d, CURRENT=%d, CLOCK=%d", 
						campaignKey, dueTime, System.currentTimeMillis(), SystemClock.elapsedRealtime()));

		// 로컬에 CBS 메시지 저장
		cbsSharedPreferences.putString(campaignKey, cbsMessage.toJSONString());

		// 캠페인 삭제 Alarm 설정
		AlarmHandler alarmHandler = new AlarmHandler(context);

		alarmHandler.send("CBSEvent.RemoveMsg", 
				dueTime - System.currentTimeMillis(), campaignKey);
		
		setReceiveCBSMessageArarm(cbsMessage);
	}
	
	/**
	 * CBS 수신 통지 확인 Alarm 설정 처리<br>
	 * @param cbsMessage 전달된 CBS 메시지
	 */
	private void setReceiveCBSMessageArarm(CBSMessage cbsMessage) {
		long waitNotiTime = 0L + 1L;

		if (cbsMessage.getWaitTimeMs() > 0L) {
			waitNotiTime = cbsMessage.getWaitTimeMs();
			FileLog.i("[CBS_AGENT]", "Set wait noti : " + cbsMessage.getWaitTimeMs());
		}

		String preCellID = DeviceInfo.getLTECellID(context);
		String preTAC = DeviceInfo.getLTETac(context);

		AlarmHandler alarmHandler = new AlarmHandler(context);
		alarmHandler.putString("preTAC", preTAC);
		alarmHandler.putString("preCellID", preCellID);

		alarmHandler.putString("Message", cbsMessage.toJSONString().toString());

		alarmHandler.send("CBSEvent.WaitNoti", 
				waitNotiTime, cbsMessage.getCampaignKey());
		
	}

	/**
	 * Entry point 
	 * 매 수신된 CBS message 를 SharedPreferences 에 저장 및 캠페인 period 설정 처리 기능<br>
	 */
	@Override
	public void exute() {
		FileLog.d("[CBS_AGENT]", "[ Process start : Campaign message process ]------------------------------ ");
		
		runExcuteCampaignMessageProcess();
		
		FileLog.d("[CBS_AGENT]", "------------------------------[ Process end : Campaign message process ]");
	}
}
