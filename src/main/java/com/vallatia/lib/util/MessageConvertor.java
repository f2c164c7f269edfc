package com.vallatia.lib.util;

import com.vallatia.lib.codec.LVcodec;
import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.APPAlarmMessage;
import com.vallatia.lib.message.CBSMessage;

import org.json.JSONObject;

/**
 * Turns received text and alarm messages into CBSMessage objects and notification messages.
 */
public class MessageConvertor {
	private MessageConvertor() {
	}

	/**
	 * A broadcast message is a run of LV records ("length:value", lengths in EUC-KR bytes) in the
	 * order k, a, T, m, d, w, b, B, s, v, t, imgUrl. The due time d is an Order64 time id
	 * (TimeUtil.getTimeFromId), the waiting time w is in milliseconds and the target t a number.
	 * Fields left out at the end keep their defaults.
	 */
	public static CBSMessage stringToCbsMsg(String str) {
		CBSMessage msg = new CBSMessage();
		String[] v;
		try {
			v = LVcodec.decode(str.getBytes(Common.CHAR_SET), Common.CHAR_SET);
		} catch (Exception e) {
			FileLog.w(Common.TAG, e);
			v = new String[0];
		}
		if (v.length > 0) msg.setCampaignKey(v[0]);
		if (v.length > 1) msg.setAppID(v[1]);
		if (v.length > 2) msg.setType(v[2]);
		if (v.length > 3) msg.setMessage(v[3]);
		if (v.length > 4 && !v[4].isEmpty()) msg.setDueTime(TimeUtil.getTimeFromId(v[4]));
		if (v.length > 5 && !v[5].isEmpty()) msg.setWaitTimeMs(Long.parseLong(v[5]));
		if (v.length > 6) msg.setRu(v[6]);
		if (v.length > 7) msg.setDu(v[7]);
		if (v.length > 8) msg.setSamplingType(v[8]);
		if (v.length > 9) msg.setVersion(v[9]);
		if (v.length > 10 && !v[10].isEmpty()) msg.setReceiveTarget(Integer.parseInt(v[10]));
		if (v.length > 11) msg.setImgUrl(v[11]);
		return msg;
	}

	/**
	 * Reads back a message stored by CBSMessage.toJSONObject.
	 */
	public static CBSMessage jsonToCbsMsg(JSONObject j) {
		CBSMessage msg = new CBSMessage();
		msg.setCampaignKey(j.optString(CBSMessage.KEY_CAMPAIGN_KEY, null));
		msg.setAppID(j.optString(CBSMessage.KEY_APP_ID, null));
		msg.setType(j.optString(CBSMessage.KEY_MESSAGE_TYPE, ""));
		msg.setMessage(j.optString(CBSMessage.KEY_MESSAGE, null));
		msg.setDueTime(j.optLong(CBSMessage.KEY_DUE_TIME));
		msg.setWaitTimeMs(j.optLong(CBSMessage.KEY_WAITING_TIME));
		msg.setRu(j.optString(CBSMessage.KEY_RU_ID, null));
		msg.setDu(j.optString(CBSMessage.KEY_DU_ID, null));
		msg.setSamplingType(j.optString(CBSMessage.KEY_SAMPLING, ""));
		msg.setVersion(j.optString(CBSMessage.KEY_APP_VERSION, ""));
		msg.setReceivTime(j.optLong(CBSMessage.KEY_MESSAGE_RECIVE_TIME, -1));
		msg.setReceiveTarget(j.optInt(CBSMessage.KEY_TARGET));
		msg.setImgUrl(j.optString(CBSMessage.KEY_IMAGE_URL, ""));
		msg.setReceiveCellID(j.optString(CBSMessage.KEY_MESSAGE_RECEIVE_CELL, ""));
		return msg;
	}

	/**
	 * The alarm carries the message as JSON text under "Message"; the alarm's key wins.
	 */
	public static CBSMessage appAlarmMessageToCBSMessage(APPAlarmMessage alarm) {
		CBSMessage msg;
		try {
			msg = jsonToCbsMsg(new JSONObject(alarm.getMessage()));
		} catch (Exception e) {
			FileLog.w(Common.TAG, e);
			msg = new CBSMessage();
		}
		if (alarm.getCampaignKey() != null && !alarm.getCampaignKey().isEmpty()) {
			msg.setCampaignKey(alarm.getCampaignKey());
		}
		return msg;
	}

	/**
	 * The re-push alarm carries ResponseContent.toJson() under "Message": it already has k, m and
	 * imgUrl; the alarm's key wins.
	 */
	public static JSONObject appAlarmMessageToRePushNotiMessage(APPAlarmMessage alarm) {
		JSONObject json;
		try {
			json = new JSONObject(alarm.getMessage());
			if (alarm.getCampaignKey() != null && !alarm.getCampaignKey().isEmpty()) {
				json.put(CBSMessage.KEY_CAMPAIGN_KEY, alarm.getCampaignKey());
			}
		} catch (Exception e) {
			FileLog.w(Common.TAG, e);
			json = new JSONObject();
		}
		return json;
	}
}
