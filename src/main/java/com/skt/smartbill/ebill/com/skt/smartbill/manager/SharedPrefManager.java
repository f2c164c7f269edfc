/*
 * Wraps one SharedPreferences file with typed getters and setters that do not throw for a bad key
 * or a failed read or write. Getters fall back to the caller's default, and setters return false.
 * isKeyValid is the shared gate: it rejects blank keys and a missing preferences object. The
 * unnamed getInstance keeps one shared instance on the default file, while a named file gets a
 * fresh wrapper on each call. setupDefaults seeds a fixed set of string keys only when they are
 * missing.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SharedPrefCreator;

public class SharedPrefManager {
	
	
	private static SharedPrefManager instance;
	
	private SharedPreferences preferences;
	
	/**
	 * Only the first call's context is used to open the preferences; later ctx values are ignored.
	 */
	public static SharedPrefManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new SharedPrefManager();
			instance.setPreferences(SharedPrefCreator.getSharedPreference(ctx));
		}		
		
		return instance;
	}
	
	/**
	 * A null or blank name returns the shared default instance; any other name builds a new
	 * wrapper that is not cached.
	 */
	public static SharedPrefManager getInstance(Context ctx, String strFileName) {
		SharedPrefManager result = null;
		if (strFileName == null || strFileName.trim().length() < 1) {
			result = getInstance(ctx);
		}
		else {
			result = new SharedPrefManager();
			result.setPreferences(SharedPrefCreator.getSharedPreference(ctx, strFileName));			
		}
		return result;
	}
	
	/**
	 * Removes every key in this file, including those seeded by setupDefaults. Returns false when
	 * there are no preferences or the commit throws.
	 */
	public boolean clearSharedValue() {
		boolean ret = false;
		if (preferences == null) {
			return false;
		}
		
		try {
			Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * A read that throws, such as a ClassCastException when the key holds another type, returns
	 * defValue.
	 */
	public boolean getSharedValueByBoolean(String strSharedKey, boolean defValue) {
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = defValue;
		}
		else {
			try {
				ret = preferences.getBoolean(strSharedKey, defValue);
			} catch (Exception e) {
				ret = defValue;
			}
		}
		return ret;
	}
	
	public float getSharedValueByFloat(String strSharedKey, float defValue) {
		float ret = 0.0f;
		if (isKeyValid(strSharedKey) == false) {
			ret = defValue;
		}
		else {
			try {
				ret = preferences.getFloat(strSharedKey, defValue);
			} catch (Exception e) {
				ret = defValue;
			}
		}
		return ret;
	}
	
	/**
	 * Reads an int and widens it to long, so the result always lies in int range.
	 */
	public long getSharedValueByInt(String strSharedKey, int defValue) {
		long ret = 0;
		if (isKeyValid(strSharedKey) == false) {
			ret = (long)defValue;
		}
		else {
			try {
				ret = preferences.getInt(strSharedKey, defValue);
			} catch (Exception e) {
				ret = (long)defValue;
			}
		}
		return ret;
	}
	
	public long getSharedValueByLong(String strSharedKey, long defValue) {
		long ret = 0;
		if (isKeyValid(strSharedKey) == false) {
			ret = defValue;
		}
		else {
			try {
				ret = preferences.getLong(strSharedKey, defValue);
			} catch (Exception e) {
				ret = defValue;
			}
		}
		return ret;
	}
	
	public String getSharedValueByString(String strSharedKey, String defValue) {
		LOG.debug(">> getSharedValueByString");
		LOG.debug("++ strKey: " + strSharedKey);
		
		String ret = "";
		if (isKeyValid(strSharedKey) == false) {
			ret = defValue;
		}
		else {
			try {
				ret = preferences.getString(strSharedKey, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				ret = defValue;
			}
		}
		return ret;
	}
	
	/**
	 * commit writes synchronously on the calling thread. The result is true when the edit ran
	 * without an exception.
	 */
	public boolean setSharedValueByBoolean(String strSharedKey, boolean value) {
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = false;
		}
		else {
			try {
				Editor editor = preferences.edit();
				editor.putBoolean(strSharedKey, value);
				editor.commit();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}			
		}
		return ret;
	}
	
	public boolean setSharedValueByFloat(String strSharedKey, float value) {
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = false;
		}
		else {
			try {
				Editor editor = preferences.edit();
				editor.putFloat(strSharedKey, value);
				editor.commit();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}			
		}
		return ret;
	}
	
	public boolean setSharedValueByInt(String strSharedKey, int value) {
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = false;
		}
		else {
			try {
				Editor editor = preferences.edit();
				editor.putInt(strSharedKey, value);
				editor.commit();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}			
		}
		return ret;
	}
	
	public boolean setSharedValueByLong(String strSharedKey, long value) {
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = false;
		}
		else {
			try {
				Editor editor = preferences.edit();
				editor.putLong(strSharedKey, value);
				editor.commit();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}			
		}
		return ret;
	}
	
	/**
	 * Logs the key and value, then stores them the same way as the other setters.
	 */
	public boolean setSharedValueByString(String strSharedKey, String value) {
		LOG.debug(">> setSharedValueByString");
		LOG.debug("++ strSharedKey: " + strSharedKey);
		LOG.debug("++ strValue: " + value);
		boolean ret = false;
		if (isKeyValid(strSharedKey) == false) {
			ret = false;
		}
		else {
			try {
				Editor editor = preferences.edit();
				editor.putString(strSharedKey, value);
				editor.commit();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}			
		}
		return ret;		
	}

	
	/**
	 * Rejects null or whitespace-only keys, such as "  ", and also fails when preferences is null,
	 * which keeps every getter and setter away from a null dereference.
	 */
	private boolean isKeyValid(String key) {
		boolean ret = false;
		
		if (key == null || key.trim().length() < 1) {
			ret = false;
		}
		else {
			if (preferences != null) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	private void setPreferences(SharedPreferences pref) {
		preferences = pref;
	}
	
	/**
	 * Adds only keys that are missing, so stored values survive repeated calls, and writes them
	 * all in one commit. There is no null check here, so preferences must already be set or a
	 * NullPointerException is thrown.
	 */
	public void setupDefaults() {
		LOG.debug(">> setupDefaults");
		
		Editor editor = preferences.edit();
		if (preferences.contains("jn_join") == false) {
			editor.putString("jn_join", "N");
		}

		if (preferences.contains("jn_lock") == false) {
			editor.putString("jn_lock", "N");
		}

		if (preferences.contains("jn_review") == false) {
			editor.putString("jn_review", "N");
		}
		
		if (preferences.contains("req_svc_num") == false) {
			editor.putString("req_svc_num", "N");
		}
		
		if (preferences.contains("plan_am_schedule") == false) {
			editor.putString("plan_am_schedule", "0");
		}
		if (preferences.contains("plan_am_count") == false) {
			editor.putString("plan_am_count", "0");
		}
		if (preferences.contains("plan_am_check") == false) {
			editor.putString("plan_am_check", "N");
		}
		if (preferences.contains("plan_am_date") == false) {
			editor.putString("plan_am_date", "0");
		}
		
		if (preferences.contains("co_cl_cd") == false) {
			editor.putString("co_cl_cd", "N");
		}
		if (preferences.contains("svc_num") == false) {
			editor.putString("svc_num", "N");
		}
		if (preferences.contains("sel_co_cl") == false) {
			editor.putString("sel_co_cl", "N");
		}
		if (preferences.contains("sel_rep_svc_mgmt") == false) {
			editor.putString("sel_rep_svc_mgmt", "N");
		}
		editor.commit();
	}

}
