package com.vallatia.lib.cbstask;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.util.AlarmHandler;
import com.vallatia.lib.util.MessageConvertor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 해당 SDK 에 수신 되는 모든 Message(Broadcast) 에 대한 수신 처리 및 <br>
 * Activity 및 BroadcastRecevier,Serivce 객체들과 연계 되는 역할 <br>
 * 설정 기능 또한 이 부분에서 통제 및 관리 함
 */
public class MessageReceiver {
	private Context context;

	/**
	 * {@link} MessageReceiver 생성자<br>
	 * Android OS 의 context 참조<br>
	 * @param context
	 */
	public MessageReceiver(Context context) {
		this.context = context;
	}

	/**
	 * android 6 이상 idle 모드 모드에서 대기 AlarmManager Wake up 처리
	 * @param message
	 * @return
	 */
	private boolean checkIdleModeToWakeUp(String message) {
		boolean result = false;
		
		// android 6 이상 idle 모드 모드에서 대기 AlarmManager Wake up 처리
		if(Build.VERSION.SDK_INT >= 23) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			FileLog.d("[CBS_AGENT]", "[ IDLE Check ] "+pm.isDeviceIdleMode());
			
			if(pm.isDeviceIdleMode()) {
				AlarmHandler alarmHandler = new AlarmHandler(context);
				alarmHandler.sendWakeUpAlarm("CBSEvent.WakeUp", System.currentTimeMillis(), message);
				result = true;
				
			}
		}
		
		return result;
	}
	
	private String pasingCBS(Bundle bundle) {
		String receiveMessage = "";
		FileLog.d("[CBS_AGENT]", "[RECEIVED_CBS_MSG]");

		try {
			if (bundle != null) {

				StringBuilder sb = new StringBuilder();
				int msgId = -1;
				
				Class<?> CellBroadcastMessage = Class.forName("android.telephony.CellBroadcastMessage");
				Class<?> SmsCbMessage = Class.forName("android.telephony.SmsCbMessage");
				
				if("samsung".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT > 23) {
					Class<?> SemSmsCbMessage = Class.forName("com.samsung.android.telephony.SemSmsCbMessage");
					msgId = (int)SemSmsCbMessage.getMethod("getServiceCategory").invoke(bundle.get("message"));
					String body = (String)SemSmsCbMessage.getMethod("getMessageBody").invoke(bundle.get("message"));
					sb.append(body);
					
				} else {
					Constructor<?> cons = CellBroadcastMessage.getConstructor(SmsCbMessage);
					Object CellBroadcastMessageInstance = cons.newInstance(bundle.get("message"));
					Method setIsRead = CellBroadcastMessage.getMethod("setIsRead", boolean.class);
					setIsRead.invoke(CellBroadcastMessageInstance, true);
					msgId = (int)CellBroadcastMessage.getMethod("getServiceCategory").invoke(CellBroadcastMessageInstance);
					String body = (String)CellBroadcastMessage.getMethod("getMessageBody").invoke(CellBroadcastMessageInstance);
					sb.append(body);
				
				}
				
				switch (msgId) {
				// 처리 대상 CBS MessageID 만 수신
				case 44800:
					receiveMessage = sb.toString();
					break;
					
				default:
					FileLog.d("[CBS_AGENT]", "Unhandled MessageID = " + msgId);
					break; 
				}

			}
		} catch (Exception e) {
			FileLog.e("[CBS_AGENT]", "CBS Receiver Exception ....");
			FileLog.w("[CBS_AGENT]", e);

		}
		
		return receiveMessage;
	}
	
	private String pasingSMS(Bundle bundle) {
		String receiveMessage = "";
		
		if (bundle != null) {

			final Object[] pdusObj = (Object[]) bundle.get("pdus");
			StringBuilder sb = new StringBuilder();
			
			for (final Object pdu : pdusObj) {
				SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
				sb.append(message.getDisplayMessageBody());
			}
			
			receiveMessage = sb.toString();
		}
		
		Log.d("[CBS_AGENT]", "[SMS to String] " + receiveMessage);
		
		return receiveMessage;
	}

	/**
	 * 
	 * 내부 APP Alarm Event 수신 RepushEvent 등 동일 APP 내부간 Alarm 암 이당
	 * 
	 * @param intent
	 */
	private void receivedAppAPPEvent(Intent intent) {
		new OnReceivedSelfAlarm(context).excute(intent);
	}
	
	/**
	 * CBS 수신 이벤트 관련 처리
	 * @param intent
	 * @param action
	 */
	private void receivedCBSMsg(Intent intent, String action) {
		AbstractOnReceivedCBS addMessage = new OnReceivedCBS(context);
		String receiveMessage = "";
		
		switch (action) {
		// CBS 수신
		case "android.provider.Telephony.SMS_CB_RECEIVED":
			receiveMessage = pasingCBS(intent.getExtras());
			break;
			// SMS 수신
		case "android.provider.Telephony.SMS_RECEIVED":
			receiveMessage = pasingSMS(intent.getExtras());
			break;
		default:
			break;
		}
		
		try {
			OptionHandler opto = new OptionHandler(context);
			
			if (!opto.getOption().getUseCampaign()) {
				FileLog.d("[CBS_AGENT]", "UseCampaign : " + opto.getOption().getUseCampaign());
			} else if (!"".equals(receiveMessage)) {				
				Log.d("[CBS_AGENT]", "receive message = " + receiveMessage);

				CBSMessage cbsMessage = MessageConvertor.stringToCbsMsg(receiveMessage);
				FileLog.d("[CBS_AGENT]", cbsMessage.toJSONString());
				
				if(!checkIdleModeToWakeUp(cbsMessage.toJSONString())) {
					addMessage.excute(cbsMessage);
				}
			}
			
		} catch(Exception e) {
			FileLog.e("[CBS_AGENT]", e);
		}
		
	}
	
	/**
	 * Intent 수신
	 * @param intent
	 */
	public void onReceive(Intent intent) {
		String action = intent.getAction();
		Log.d("[CBS_AGENT]", "onReceive : " + action);
		
		switch (action) {
		// 내부 APP Alarm event 발생
		case "ACTION.EVENT.CBSService":
			receivedAppAPPEvent(intent);
			break;
		// CBS 수신 이벤트
		case "android.provider.Telephony.SMS_CB_RECEIVED":
			receivedCBSMsg(intent, action);
			break;
		// SMS 수신 이벤트
		case "android.provider.Telephony.SMS_RECEIVED":
			receivedCBSMsg(intent, action);
			break;
		default:
			break;
		}

	}
}
