/*
 * A key-value facade over SharedPreferences. It holds one default static instance and can also
 * make separate instances for named preference files. Every getter and setter first checks that
 * the key is non-blank and that a preferences object is attached. Reads return the caller's
 * default on an invalid key or any exception. Writes commit synchronously and report success as a
 * boolean.
 */
package com.skt.smartbill.network.session.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.skt.smartbill.network.session.log.SLOG;

public class SharedPrefManager {
	
	/**
	 * Shared default instance; the named-file overload never stores into it.
	 */
	private static SharedPrefManager instance = null;
	private SharedPreferences sharedPreferences = null;
	
	/**
	 * Always replaces the instance, but SharedPrefCreator's cache means it still wraps the same
	 * default file.
	 */
	public static void initContext(Context context) {
		if(instance != null){
			instance = null;
		}
		instance = new SharedPrefManager();
		instance.setSharedPreferences(SharedPrefCreator.getSharedPreference(context));
	}
	
	/**
	 * Lazily creates the default instance on first use; later Context arguments are ignored.
	 */
	public static SharedPrefManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPrefManager();
			instance.setSharedPreferences(SharedPrefCreator.getSharedPreference(context));
		}
		return instance;
	}
	
	/**
	 * Each call with a real name returns a new, unshared instance; a null or blank name returns
	 * the default singleton instead.
	 */
	public static SharedPrefManager getInstance(Context context , String prefsName ) {
		
		if(prefsName == null || prefsName.trim().length() < 1) { return getInstance(context); }
		
		SharedPrefManager instance = new SharedPrefManager();
		instance.setSharedPreferences(SharedPrefCreator.getSharedPreference(context , prefsName));
		
		return instance;
	}
	
	
	

	/**
	 * Removes every key in the attached file; returns false when no preferences are attached or
	 * the commit throws.
	 */
	public boolean clearSharedValue() {
		
		if(sharedPreferences == null) { return false; }
		
		try {
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.clear();
			spe.commit();
			return true;
		} catch (Exception e1) {			 
			return false;
		}
		
	}
	
	/**
	 * A value stored under another type makes SharedPreferences throw ClassCastException, which
	 * yields defValue here.
	 */
	public boolean getSharedValueByBoolean(String sharedKey , boolean defValue) {
		
		if(!isKeyValid(sharedKey)) { return defValue; }
			
		try { return sharedPreferences.getBoolean(sharedKey, defValue); }
		catch (Exception e1) { return defValue; }
		
	}

	public float getSharedValueByFloat(String sharedKey , float defValue) {
		
		if(!isKeyValid(sharedKey)) { return defValue; }
		
		try { return sharedPreferences.getFloat(sharedKey, defValue); }
		catch (Exception e1) { return defValue; }
		
	}

	/**
	 * Reads an int and widens it to the long return type.
	 */
	public long getSharedValueByInt(String sharedKey , int defValue) {
		
		if(!isKeyValid(sharedKey)) { return defValue; }
		
		try { return sharedPreferences.getInt(sharedKey, defValue); }
		catch (Exception e1) { return defValue; }
		
	}

	public long getSharedValueByLong(String sharedKey , long defValue) {
		
		if(!isKeyValid(sharedKey)) { return defValue; }
		
		try {return sharedPreferences.getLong(sharedKey, defValue);}
		catch (Exception e1) {return defValue;}
		
	}

	public String getSharedValueByString(String sharedKey , String defValue) {
		
		SLOG.debug(">> getSharedValueByString");
		SLOG.debug("++ strKey: "+sharedKey);
		
		if(!isKeyValid(sharedKey)) { return defValue; }

		try { return sharedPreferences.getString(sharedKey, defValue); }
		catch (Exception e1) { e1.printStackTrace(); return defValue; }
		
	}

	
	/**
	 * commit() writes to disk on the calling thread before returning.
	 */
	public boolean setSharedValueByBoolean(String sharedKey, boolean value) {
		
		if(!isKeyValid(sharedKey)) { return false; }
		
		try {			
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.putBoolean(sharedKey, value);
			spe.commit();
			return true;
		} catch (Exception e1){			
			return false;
		}
		
	}

	public boolean setSharedValueByFloat(String sharedKey, float value) {
		
		if(!isKeyValid(sharedKey)) { return false; }
		
		try {
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.putFloat(sharedKey, value);
			spe.commit();
			return true;			
		} catch (Exception e1){			
			return false;
		}
		
	}

	public boolean setSharedValueByInt(String sharedKey, int value) {
		
		if(!isKeyValid(sharedKey)) { return false; }
		
		try {
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.putInt(sharedKey, value);
			spe.commit();
			return true;			
		} catch (Exception e1){			
			return false;
		}
		
	}

	public boolean setSharedValueByLong(String sharedKey, long value) {
		
		if(!isKeyValid(sharedKey)) { return false; }
		
		try {
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.putLong(sharedKey, value);
			spe.commit();
			return true;			
		} catch (Exception e1) {
			return false;
		}
		
	}

	public boolean setSharedValueByString(String sharedKey, String value) {
		
		SLOG.debug(">> setSharedValueByString");
		SLOG.debug("++ strSharedKey: "+sharedKey);
		SLOG.debug("++ strValue: "+value);
		
		if(!isKeyValid(sharedKey)) { return false; }

		try {
			SharedPreferences.Editor spe = sharedPreferences.edit();
			spe.putString(sharedKey, value);			
			spe.commit();
			return true;		
		} catch (Exception e1) { return false; }		
		
	}

	/**
	 * Also guards against a manager with no preferences attached, so every caller falls back
	 * instead of throwing on null.
	 */
	private boolean isKeyValid(String strSharedKey) {
		if(strSharedKey == null || strSharedKey.trim().length() < 1) { return false; }
		return sharedPreferences != null;
	}

	private void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;				
	}

}
