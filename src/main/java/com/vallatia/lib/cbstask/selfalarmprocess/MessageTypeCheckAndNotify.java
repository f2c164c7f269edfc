/*
 * Converts the alarm's message to a CBSMessage, waits five seconds on the calling thread, then
 * passes it to OnReceivedCBS.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.cbstask.OnReceivedCBS;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.util.MessageConvertor;

/***
 * 잠시 대기 후 수신 메시지 처리. 
 * 
 */
public class MessageTypeCheckAndNotify extends AbstractSelfAlarmProcess {

	public MessageTypeCheckAndNotify(Context context, APPAlarmMessage appAlarmMessage) {
		super(context, appAlarmMessage);
	}

	@Override
	public void exute() {
		
		CBSMessage recevicedMessage = MessageConvertor.appAlarmMessageToCBSMessage(appAlarmMessage);
		
		//5초 대기
		try {
			// This blocks the current thread. If the thread is interrupted, the wait ends early
			// and the message is still processed.
			Thread.sleep(5 *1000);
		} catch (InterruptedException e) {
			FileLog.w("[CBS_AGENT]" , e);
			
		}
		
		new OnReceivedCBS(context).excute(recevicedMessage);
	}

}
