/*
 * Supplies SharedPreferences for the app, keyed by the package name unless a name is given.
 */
package com.skt.smartbill.network.session.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefCreator {

	private static SharedPrefCreator instance = null;
	/**
	 * Cached for the process; the first Context passed decides the file, and later calls reuse it.
	 */
	private static SharedPreferences sharedPreferences = null;

	private SharedPrefCreator(Context context) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
		}
	}
	
	public static SharedPreferences getSharedPreference(Context context) {
		if (instance == null) { instance = new SharedPrefCreator(context); }
		return sharedPreferences;
	}
	
	/**
	 * Not cached; a null or blank name falls back to the package-named file.
	 */
	public static SharedPreferences getSharedPreference(Context context , String prefsName) {
		
		if(prefsName == null || prefsName.trim().length() < 1) { prefsName = context.getApplicationInfo().packageName; }
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
}
