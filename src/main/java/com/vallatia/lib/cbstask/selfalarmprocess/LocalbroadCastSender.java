/*
 * A process-wide singleton that sends in-app local broadcasts for message events. Received
 * messages go out as a JSON string under ACTION_ON_RECEVICE_MSG, and removals go out as a bare key
 * under ACTION_ON_REMOVE_MSG. Each send is also logged.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallatia.lib.log.FileLog;

import org.json.JSONObject;

public class LocalbroadCastSender {
	
	/**
	 * This is volatile so the double-checked lock in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile LocalbroadCastSender uniqueInstanse;
	
	private LocalbroadCastSender() {
		
	}
	
	public static LocalbroadCastSender getInstance() {
		// The unlocked first check skips synchronization once the instance exists, and the second
		// check inside the lock stops two racing threads from each creating one.
		if( uniqueInstanse == null ) {
			synchronized( LocalbroadCastSender.class ) {
				if( uniqueInstanse == null ) {
					uniqueInstanse = new LocalbroadCastSender();
				}
			}
		}
		return uniqueInstanse;
	}
	
	private void sendToAppAlarm(Context context, JSONObject message) {
		Intent intent = new Intent("com.vallatia.lib.ACTION_ON_RECEVICE_MSG");
		intent.putExtra("Message", message.toString());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		FileLog.d("[CBS_AGENT]" , "[SET_LOCALBROADCAST] Type="+"OnReceive"+", Message="+message.toString());
	}
	
	public void sendCBSReceiveMessage(Context context, String key , String message) {
		JSONObject json = new JSONObject();
		// If a put fails, the error is logged and the JSON is still broadcast with whatever fields
		// were added.
		try {
			json.put("Key", key);
			json.put("Message", message);
			
		} catch(Exception e) {
			FileLog.e("[CBS_AGENT]", e);
		}
		sendToAppAlarm(context, json);
	}
	
	public void sendCBSReceiveMessageWithImage(Context context , JSONObject msgWithImg) {
		JSONObject json = new JSONObject();
		try {
			// Fields k and m become Key and Message. If either is missing, getString throws, the
			// catch logs it, and the partly filled JSON is still sent.
			json.put("Key", msgWithImg.getString("k"));
			json.put("Message", msgWithImg.getString("m"));
			
			// imgUrl is copied only when it is present and not blank after trimming, so blank URLs
			// are dropped.
			if( msgWithImg.has("imgUrl") && msgWithImg.getString("imgUrl").trim().length() > 0 ) {
				json.put("imgUrl", msgWithImg.getString("imgUrl"));
			}
		} catch(Exception e) {
			FileLog.e("[CBS_AGENT]", e);
		}
		sendToAppAlarm(context, json);
	}
	
	public void sendCBSRemoveMessage(Context context, String key) {
		Intent intent = new Intent("com.vallatia.lib.ACTION_ON_REMOVE_MSG");
		intent.putExtra("Key", key);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		FileLog.d("[CBS_AGENT]" , "[SET_LOCALBROADCAST] Type="+"OnRemove"+", key="+key);
	}
}
