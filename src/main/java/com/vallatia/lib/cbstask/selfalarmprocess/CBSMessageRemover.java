/*
 * Removes a stored campaign message when its alarm fires. It looks the message up in
 * CBSSharedPreferences by campaign key and deletes it. If notification-bar use is on and the
 * message was the last one pushed, it cancels the agent notification. It then broadcasts the
 * removal locally, and any exception is logged and swallowed.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.set.Option;
import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.util.AgentNotificationHandler;
import com.vallatia.lib.util.TimeUtil;

import org.json.JSONObject;

/**
 * 메시지 제거
 *
 */
public class CBSMessageRemover extends AbstractSelfAlarmProcess {

	public CBSMessageRemover(Context context, APPAlarmMessage appAlarmMessage) {
		super(context, appAlarmMessage);
	}

	@Override
	public void exute() {
		CBSSharedPreferences cbsSharedPreferences = new CBSSharedPreferences(context);
		
		String key = appAlarmMessage.getCampaignKey();
		JSONObject msg = cbsSharedPreferences.getJson(key);
		
		try {
			// Entries without t_rcv are left in place, and no cancel or broadcast happens for
			// them.
			if ( msg == null || msg.has("t_rcv") == false ) {
				FileLog.d("[CBS_AGENT]" , "Not found [t_rcv] key");
			} else {
				// The due time is read only to format the log line.
				long dueMilis = msg.getLong("d");	
				String displayTime = TimeUtil.getTimeString(dueMilis, TimeUtil.TimeFMT.MIN);
				
				cbsSharedPreferences.remove(key);
				FileLog.d("[CBS_AGENT]" , String.format("[REMOVED MESSAGE] key=%s, duetime=%s" , key , displayTime));
				
				Option option = new OptionHandler(context).getOption();
				String lastPushId = cbsSharedPreferences.getString("lastPushCampaignKey", key);
				FileLog.d("[CBS_AGENT]" , "Lastes push key is : "+lastPushId);

				// The notification is cancelled only when this key matches the last pushed
				// campaign key, so removing an older message leaves a newer notification showing.
				if( option.getUseNotificationBar() && key.equals(lastPushId)) {
					AgentNotificationHandler agentNotificationHandler = new AgentNotificationHandler(context);
					agentNotificationHandler.cancel();
				}
     			LocalbroadCastSender.getInstance().sendCBSRemoveMessage(context, key);
			}
		} catch(Exception e) {
			FileLog.w("[CBS_AGENT]" , e);
		}
	}
}
