package com.vallatia.lib.util;

import android.content.Context;

import com.vallatia.lib.common.Common;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.set.ReceiveTarget;

/**
 * Decides whether a received message is for this app and this user: it names a campaign, its app
 * (when given) is this app, the app is at least its version (when given), it has not expired, its
 * target meets the user's target, and the same campaign was not received before.
 */
public class CBSMessageVerifyChecker {
	private final Context context;

	public CBSMessageVerifyChecker(Context context) {
		this.context = context;
	}

	private boolean fail(String why) {
		FileLog.d(Common.TAG, "[VERIFY_FAIL] " + why);
		return false;
	}

	public boolean check(CBSMessage msg) {
		String key = msg.getCampaignKey();
		if (key == null || key.isEmpty()) {
			return fail("no campaign key");
		}
		String appId = msg.getAppName();
		if (appId != null && !appId.isEmpty() && !appId.equals(DeviceInfo.getAppName(context))) {
			return fail("other app : " + appId);
		}
		String version = msg.getVersion();
		if (version != null && !version.isEmpty()) {
			try {
				if (StringUtil.compareVersionNames(DeviceInfo.getAppVersion(context), version) < 0) {
					return fail("app version lower than " + version);
				}
			} catch (NumberFormatException e) {
				return fail("bad version : " + version);
			}
		}
		if (msg.getDueTime() > 0 && msg.getDueTime() < System.currentTimeMillis()) {
			return fail("expired : " + key);
		}
		ReceiveTarget mine = new OptionHandler(context).getOption().getReceiveTarget();
		int target = msg.getReceiveTarget();
		if (mine.hasData() && target != 0) {
			boolean sex = (target & ReceiveTarget.REMOVE_AGE_MASK & mine.getInt()) != 0;
			boolean age = (target & ReceiveTarget.REMOVE_SEX_MASK & mine.getInt()) != 0;
			if (!sex || !age) {
				return fail("not a target : " + target);
			}
		}
		if (new CBSSharedPreferences(context).getJson(key) != null) {
			return fail("already received : " + key);
		}
		return true;
	}
}
