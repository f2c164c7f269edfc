/*
 * Decides whether a pending campaign message should be shown now, and shows it if so. exute runs
 * its checks in order. With no network it schedules a retry alarm, and during an active
 * do-not-disturb window it simply returns. If the cell check fails, it deletes the stored message.
 * Otherwise it saves the message JSON under its campaign key, then reads it back to build the
 * notification and the local broadcast.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.cbstask.cbsmessageprocess.RetryReceiveCBSSetAlarm;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.set.Ban;
import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.util.AgentNotificationHandler;
import com.vallatia.lib.util.CellIDChecker;
import com.vallatia.lib.util.DeviceInfo;
import com.vallatia.lib.util.MessageConvertor;
import com.vallatia.lib.util.TimeUtil;

import org.json.JSONObject;

/**
 * 메시지 노티 필요 여부 체크.  
 *
 */
public class WaitNotiProcess extends AbstractSelfAlarmProcess {

	private CellIDChecker cellIDChecker;

	public WaitNotiProcess(Context context , APPAlarmMessage appAlarmMessage) {
		
		super(context , appAlarmMessage);
		cellIDChecker = new CellIDChecker(context);
	}
	
	private boolean checkBanTime(Ban ban) {
		int currTime = TimeUtil.getHourMinute(System.currentTimeMillis()); 
		int startTime = ban.getStartTime().getHHMM();
		int endTime = ban.getEndTime().getHHMM();
		boolean result = false;
		
		FileLog.d("[CBS_AGENT]" , String.format("방해금지설정값 => startTime : %d, endTime : %d , currTime : %d" , startTime , endTime , currTime));
		
		// When start is later than end, the window crosses midnight. For example, with start 2200
		// and end 700, a current value of 2330 or 630 is inside the window, while 1200 is not.
		if(startTime > endTime) {//오늘~내일
			if(currTime <= endTime || currTime >= startTime) {
				FileLog.d("[CBS_AGENT]" , "방해금지 동작 중 : 금일 ~ 익일");
				result = true;
			}
		} else if(endTime > startTime) {//오늘~오늘
			if(startTime <= currTime && currTime <= endTime) {
				FileLog.d("[CBS_AGENT]" , "방해금지 동작 중 : 금일 ~ 금일");
				result = true;
			}
		}
		
		return result;
	}
	
	private void messageNotify() {
		
		try {
			CBSSharedPreferences cbsSharedPreferences = new CBSSharedPreferences(context);
			// The message is read back from preferences by campaign key. If showNoti throws, the
			// exception is logged and the local broadcast is skipped.
			JSONObject msgWithImage = cbsSharedPreferences.getJson(appAlarmMessage.getCampaignKey());
			new AgentNotificationHandler(context).showNoti(msgWithImage);
			LocalbroadCastSender.getInstance().sendCBSReceiveMessageWithImage(context, msgWithImage);
		} catch(Exception e) {
			FileLog.w("[CBS_AGENT]" , e);
		}
	} 

	@Override
	public void exute() {
		FileLog.d("[CBS_AGENT]" , "[ Process start : wait noti ]------------------------------------------------");

		CBSSharedPreferences cbsSharedPreferences = new CBSSharedPreferences(context);
		OptionHandler optionHandler = new OptionHandler(context);
		
		CBSMessage cbsMessage = MessageConvertor.appAlarmMessageToCBSMessage(appAlarmMessage);
		//네트웍 안됨-> 재시도 알람 설정
		if(DeviceInfo.isNetworkConnectionAvailable(context) == false) {
			new RetryReceiveCBSSetAlarm(context , cbsMessage).exute();
			return ;
		}
		
		if(cellIDChecker == null) {
			FileLog.d("[CBS_AGENT]" , "Message is null : " + appAlarmMessage.getCampaignKey());
			return ;
		}
		//방해금지 시간
		if(optionHandler.getOption().getUseBan()) {
			// Inside the window the run just returns: the stored entry is neither updated nor
			// removed, and nothing is shown.
			if(checkBanTime(optionHandler.getOption().getBan())) {
				
				return ;
			}
		}
		//cellidCheck
		if(cellIDChecker.check(appAlarmMessage.getCampaignKey(), cbsMessage) == false) {
			FileLog.d("[CBS_AGENT]" , "Invalid cell info");
			cbsSharedPreferences.remove(appAlarmMessage.getCampaignKey());
			
			return ;
		}
		// This must come before messageNotify, which reads the message back from preferences
		// rather than using cbsMessage directly.
		cbsSharedPreferences.putString(appAlarmMessage.getCampaignKey(), cbsMessage.toJSONString());
		
		messageNotify();
		
		FileLog.d("[CBS_AGENT]" , "------------------------------------------------[ Process end : wait noti ]");
	}
}
