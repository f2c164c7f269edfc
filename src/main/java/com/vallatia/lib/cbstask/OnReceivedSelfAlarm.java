package com.vallatia.lib.cbstask;

import android.content.Context;
import android.content.Intent;

import com.vallatia.lib.cbstask.selfalarmprocess.AbstractSelfAlarmProcess;
import com.vallatia.lib.cbstask.selfalarmprocess.CBSMessageRemover;
import com.vallatia.lib.cbstask.selfalarmprocess.MessageTypeCheckAndNotify;
import com.vallatia.lib.cbstask.selfalarmprocess.PilotMessageSender;
import com.vallatia.lib.cbstask.selfalarmprocess.RePushNotifyProcess;
import com.vallatia.lib.cbstask.selfalarmprocess.RetryMessgeProcess;
import com.vallatia.lib.cbstask.selfalarmprocess.WaitNotiProcess;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;

/**
 * 
 * AlarmManager 에서 호출하여 BroadcastRecevier 에 전달되는 Intent 객체를 Message 객체로 <br>
 * 변환 및 연계된 ProecssExecutor 를 호출하는 기능 구현 객체
 */
public class OnReceivedSelfAlarm extends AbstractOnReceivedSelfAlarm {
	
	/**
	 * {@link OnReceivedSelfAlarm} 생성자<br>
	 * @param context
	 */
	public OnReceivedSelfAlarm(Context context) {
		super(context);
	}

	/**
	 * Intent 객체를 APPAlarmMessage 객체로 변환<br>
	 */
	private APPAlarmMessage intentToAppAlarmMessage(Intent intent) {
		APPAlarmMessage appAlarmMessage = null;
		
		if(intent != null) {
			appAlarmMessage = new APPAlarmMessage();
			appAlarmMessage.setType(intent.getStringExtra("Type"));
			appAlarmMessage.setCampaignKey(intent.getStringExtra("Key"));
			appAlarmMessage.setPreTAC(intent.getStringExtra("preTAC"));
			appAlarmMessage.setPreCellID(intent.getStringExtra("preCellID"));
			appAlarmMessage.setMessage(intent.getStringExtra("Message"));
		}
		
		return appAlarmMessage;
	}
	
	/**
	 * android OS 의 AlarmManager 에서 전달된 Intent 객체 참조 <br>
	 * @param intent android OS 의 AlarmManager 에서 전달된 Intent 객체
	 */
	@Override
	public void excute(Intent intent) {
		AbstractSelfAlarmProcess selfAlarmProcess = null;
		APPAlarmMessage appAlarmMessage = intentToAppAlarmMessage(intent);
		
		switch (appAlarmMessage.getType()) {
		// 파일럿 메시지 Alarm Event 처리
		case "CBSEvent.Pilot":
			selfAlarmProcess = new PilotMessageSender(context, appAlarmMessage);
			break;
		// 노티기다리기 메시지 Alarm Event 처리
		case "CBSEvent.WaitNoti":
			selfAlarmProcess = new WaitNotiProcess(context, appAlarmMessage);
			break;
		// 캠패인 period time 설정 Alarm Event 처리 (캠페인 message 삭제)
		case "CBSEvent.RemoveMsg":
			selfAlarmProcess = new CBSMessageRemover(context, appAlarmMessage);
			break;
		// CBS 미수신 처리 (Sleep Mode)
		case "CBSEvent.TryReceiveCBS":
			selfAlarmProcess = new RetryMessgeProcess(context, appAlarmMessage);

			break;
		// re-push 메시지 처리
		case "CBSEvent.RepushMessage":
			selfAlarmProcess = new RePushNotifyProcess(context, appAlarmMessage);
			break;
		case "CBSEvent.WakeUp":
			selfAlarmProcess = new MessageTypeCheckAndNotify(context, appAlarmMessage);
			break;
		// 알 수 없는 type 이 전된 경우 로그 처리
		default:
			FileLog.d("[CBS_AGENT]", "Bad CBS Alarm type : " + appAlarmMessage.getType());
			break;
		}

		if (selfAlarmProcess == null) {
			FileLog.w("[CBS_AGENT]", "생성된 APP Alarm process가 없습니다.");
		} else {
			selfAlarmProcess.exute();
		}

	}

}
