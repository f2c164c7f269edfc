/*
 * Shows a repeat notification for the alarm's message and broadcasts it locally with its image
 * URL, logging any exception.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.util.AgentNotificationHandler;
import com.vallatia.lib.util.MessageConvertor;

import org.json.JSONObject;

/**
 * 재 메시지 알림
 *
 */
public class RePushNotifyProcess extends AbstractSelfAlarmProcess {
	
	
	public RePushNotifyProcess(Context context , APPAlarmMessage appAlarmMessage) {
		super(context , appAlarmMessage);
	}

	@Override
	public void exute() {
		
		try {
			// The JSON is built from the alarm message itself, not read back from stored
			// preferences as WaitNotiProcess does.
			JSONObject msgWithImage = MessageConvertor.appAlarmMessageToRePushNotiMessage(appAlarmMessage);
			new AgentNotificationHandler(context).showNoti(msgWithImage);
			// If showNoti throws, this broadcast is skipped.
			LocalbroadCastSender.getInstance().sendCBSReceiveMessageWithImage(context, msgWithImage);
		} catch(Exception e) {
			FileLog.w("[CBS_AGENT]" , e);
		}
	}

}
