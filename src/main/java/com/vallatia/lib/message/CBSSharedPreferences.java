package com.vallatia.lib.message;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The agent's own preferences: received messages as JSON text under their campaign key, the option
 * and the last notified key.
 */
public class CBSSharedPreferences {
	private static final String NAME = "cbs_agent";

	private final SharedPreferences pref;

	public CBSSharedPreferences(Context context) {
		this.pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing is stored under the key or the text is no JSON object.
	 */
	public JSONObject getJson(String key) {
		String str = pref.getString(key, null);
		if (str == null || str.isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return null;
		}
	}

	public String getString(String key, String def) {
		return pref.getString(key, def);
	}

	public void putString(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		pref.edit().remove(key).commit();
	}
}
