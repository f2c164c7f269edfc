/*
 * Retries delivery by running WaitNotiProcess synchronously with the same context and alarm
 * message, so all of its checks apply again.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.message.APPAlarmMessage;

/**
 * 메시지 재전송 
*/
public class RetryMessgeProcess extends AbstractSelfAlarmProcess {

	public RetryMessgeProcess(Context context, APPAlarmMessage appAlarmMessage) {
		super(context, appAlarmMessage);
	}

	@Override
	public void exute() {
		new WaitNotiProcess(context, appAlarmMessage).exute();
	}
}
