package com.vallatia.lib.cbstask.cbsmessageprocess;

import android.content.Context;

import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.util.AlarmHandler;

/**
 * 수신때 검증 작업에서 이전의 Alarm 를 삭제 한 후 재 등록을 위한 객체
 */
public class RetryReceiveCBSSetAlarm extends AbstractCBSMessageProcess {
	private long triggerAtMillis;

	/**
	 * 재 수신 대기 Alarm 설정 객체 생성자<br>
	 * 기본 60 초 뒤에 호출되도록 설정<br>
	 * @param context
	 * @param cbsMessage 전달된 CBSMessage 객체
	 */
	public RetryReceiveCBSSetAlarm(Context context, CBSMessage cbsMessage) {
		super(context, cbsMessage);
		this.triggerAtMillis = 60000L;
	}

	@Override
	public void exute() {
		AlarmHandler alarmHandler = new AlarmHandler(context);
		alarmHandler.putString("Message", cbsMessage.toJSONString());

		alarmHandler.send("CBSEvent.TryReceiveCBS", 
				triggerAtMillis, cbsMessage.getCampaignKey());
	}

}
